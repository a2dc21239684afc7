/*
 * A topic id and name pair that Gson fills from the topic_id and name keys and that Android can
 * pass between components as a Parcelable.
 */
package com.ixsano.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Topic implements Parcelable
{
    @SerializedName("topic_id")
    private String topicId;

    @SerializedName("name")
    private String topicName;

    public String getTopicId()
    {
        return topicId;
    }

    public String getTopicName()
    {
        return topicName;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName)
    {
        this.topicName = topicName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicName);
    }

    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {

        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    public Topic(Parcel in) {

        topicId = in.readString();
        topicName = in.readString();
    }

    /**
     * Empty constructor for Gson and plain creation; both fields stay null until they are set.
     */
    public Topic() {
    }

}
