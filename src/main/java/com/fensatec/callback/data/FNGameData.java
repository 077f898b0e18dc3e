/*
 * A plain mutable holder of package facts handed to the game; setters store values as given and
 * getters return them.
 */
package com.fensatec.callback.data;

/**
 * Description of the game package handed to the game.
 */
public class FNGameData {
    private String appName;
    private String packageName;
    /**
     * versionCode is held as a string while targetVersion is an int, so a numeric code must be
     * turned into text before setVersionCode.
     */
    private String versionCode;
    private String versionName;
    /**
     * targetVersion is 0 until it is set.
     */
    private int targetVersion;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(int targetVersion) {
        this.targetVersion = targetVersion;
    }
}
