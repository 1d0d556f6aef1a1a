// Stand-in for the Baidu game SDK's BDGameSDKSetting (settings of its sign-in and billing service,
// not rebuilt): app key and app id, kept as given; domain and orientation are taken and not used.
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum Domain { DEBUG, RELEASE }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    private String appKey;
    private int appId;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setDomain(Domain domain) {
    }

    public void setOrientation(Orientation orientation) {
    }

    public String getAppKey() {
        return appKey;
    }

    public int getAppID() {
        return appId;
    }
}
