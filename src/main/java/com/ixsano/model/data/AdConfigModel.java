/*
 * Plain holder for ad settings: property and short type strings, a map of type entries, a limit, a
 * start index, a common difference, a series type, and time and expiry values kept as strings.
 * Every value passes through its setter and getter unchanged, with no validation or defaults
 * beyond Java's zero and null.
 */
package com.ixsano.model.data;

import java.util.Map;

public class AdConfigModel
{
    private String adsProperty;

    private String adsShortType;

    /**
     * The map is stored by reference, so later changes made by the caller to the same map also
     * show through getAdsType.
     */
    private Map<String,String> adsType;

    private int limit;

    /**
     * Kept as raw text, not parsed. Any date or time handling of cTime and expiry is up to the
     * code that reads them.
     */
    private String cTime;

    private int startIndex;

    /**
     * Only stored here; no code in this class uses it together with startIndex or seriesType.
     */
    private int commonDifference;

    private int seriesType;

    private String expiry;

    public String getAdsProperty ()
    {
        return adsProperty;
    }

    public void setAdsProperty (String adsProperty)
    {
        this.adsProperty = adsProperty;
    }

    public String getAdsShortType ()
    {
        return adsShortType;
    }

    public void setAdsShortType (String adsShortType)
    {
        this.adsShortType = adsShortType;
    }

    public Map<String,String> getAdsType ()
    {
        return adsType;
    }

    public void setAdsType (Map<String, String> adsType)
    {
        this.adsType = adsType;
    }

    public int getLimit ()
    {
        return limit;
    }

    public void setLimit (int limit)
    {
        this.limit = limit;
    }

    public String getCTime ()
    {
        return cTime;
    }

    public void setCTime (String cTime)
    {
        this.cTime = cTime;
    }

    public int getStartIndex ()
    {
        return startIndex;
    }

    public void setStartIndex (int startIndex)
    {
        this.startIndex = startIndex;
    }

    public int getCommonDifference() {
        return commonDifference;
    }

    public void setCommonDifference(int commonDifference) {
        this.commonDifference = commonDifference;
    }


    public int getSeriesType()
    {
        return seriesType;
    }

    public void setSeriesType(int seriesType)
    {
        this.seriesType = seriesType;
    }

    public String getExpiry ()
    {
        return expiry;
    }

    public void setExpiry (String expiry)
    {
        this.expiry = expiry;
    }

    @Override
    public String toString()
    {
        // Joins the fields into one line for logging. Null strings or a null map print as the word
        // null.
        return "ClassPojo [adsType = "+adsType+", limit = "+limit+", startIndex = "+startIndex+", adsProperty = "+adsProperty+", seriesType = "+seriesType+", adsShortType = "+adsShortType+", cTime = "+cTime+", expiry = "+expiry+"]";
    }
}
