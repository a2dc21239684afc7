/*
 * Gson target for a topic sync reply: an integer result plus a map from string keys to Topic
 * objects, read from the topic_info JSON field.
 */
package com.ixsano.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SyncTopicsResonseData
{
    private int result;

    /**
     * Stays null when the reply has no topic_info key, because Gson leaves absent fields unset.
     */
    @SerializedName("topic_info")
    private Map<String, Topic> topicMap;


    public int getResult()
    {
        return result;
    }

    public Map<String, Topic> getTopicMap()
    {
        return topicMap;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public void setTopicMap(Map<String, Topic> topicMap)
    {
        this.topicMap = topicMap;
    }
}
