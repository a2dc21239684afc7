/*
 * Bundles app version, cache size, data directory size, OS version and device name as five
 * strings. The sizes are held as text, not numbers, so any units or formatting come from whoever
 * sets them.
 */
package com.ixsano.model.data;

public class AppSizeInfoModel
{
    private String appVersion;

    /**
     * Stored exactly as given; no parsing or unit conversion happens here.
     */
    private String cacheSize;

    private String dataDirSize;

    private String osVersion;

    private String device;

    public String getAppVersion ()
    {
        return appVersion;
    }

    public void setAppVersion (String appVersion)
    {
        this.appVersion = appVersion;
    }

    public String getCacheSize ()
    {
        return cacheSize;
    }

    public void setCacheSize (String cacheSize)
    {
        this.cacheSize = cacheSize;
    }

    public String getDataDirSize ()
    {
        return dataDirSize;
    }

    public void setDataDirSize (String dataDirSize)
    {
        this.dataDirSize = dataDirSize;
    }

    public String getOsVersion ()
    {
        return osVersion;
    }

    public void setOsVersion (String osVersion)
    {
        this.osVersion = osVersion;
    }

    public String getDevice ()
    {
        return device;
    }

    public void setDevice (String device)
    {
        this.device = device;
    }
}
