/*
 * Holds the update check's answer: the version string, an update flag and where to download the
 * new version.
 */
package com.dorvono.merchant.bean;

/**
 * The newest released version, as the update check answers it.
 */
public class AppVersion extends Entity {

    private String clientVersion;
    /**
     * Kept as a plain int as received; it reads 0 until set.
     */
    private int isCoerceUpdate;
    private String downloadUrl;

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getIsCoerceUpdate() {
        return isCoerceUpdate;
    }

    public void setIsCoerceUpdate(int isCoerceUpdate) {
        this.isCoerceUpdate = isCoerceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
