// Stand-in for the phone's connected network (Robolectric's default network is not connected):
// a Robolectric shadow of ConnectivityManager, registered in robolectric.properties, that starts
// with a connected Wi-Fi network as the active one, so the app sees a network from its first
// moment. Everything else is Robolectric's ShadowConnectivityManager.
package stubs.host;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@Implements(ConnectivityManager.class)
public class ShadowConnectedNetwork extends ShadowConnectivityManager {

    public ShadowConnectedNetwork() {
        setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
