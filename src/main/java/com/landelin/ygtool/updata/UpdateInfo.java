package com.landelin.ygtool.updata;

/**
 * The newest app version as the server's version.xml describes it; see VersionInfoParser.
 */
public class UpdateInfo {

    private int versionCode;
    private String versionName;
    private String url;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The address of the apk to download.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The same apk address as getUrl.
     */
    public String getDownloadUrl() {
        return url;
    }

    /**
     * The text shown in the update dialog.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
