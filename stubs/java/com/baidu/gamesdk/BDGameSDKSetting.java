// Stand-in for the Baidu game SDK's BDGameSDKSetting (settings of its sign-in and billing service,
// not rebuilt): app key, app id, domain and orientation, kept as given.
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum Domain { DEBUG, RELEASE }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    private String appKey;
    private int appId;
    private Domain domain;
    private Orientation orientation;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getAppID() {
        return appId;
    }
}
