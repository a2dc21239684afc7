/*
 * Holds a video card's header and title, a channel or playlist id string, a button label with its
 * DynamicCardsCTA, and an ordered map of VideoListDataModel entries keyed by string. Apart from
 * the map's starting value, every field is plain getter and setter storage.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.modules.youtubeVideos.models.VideoListDataModel;

import java.util.LinkedHashMap;

public class OTYoutubeVideoCard extends DynamicCardsBaseRow{

    private String headerText;
    private  String titleText;
    private String channel_playlist_id;
    private String buttonText;
    private DynamicCardsCTA buttonCTA;
    /**
     * Starts as an empty map, so getVideoDataHashmap returns a non-null map unless
     * setVideoDataHashmap is given null; the getter hands out this same map, so entries added
     * through it stay on the card.
     */
    private LinkedHashMap<String, VideoListDataModel> videoDataHashmap = new LinkedHashMap<>();

    public DynamicCardsCTA getButtonCTA() {
        return buttonCTA;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getChannel_playlist_id() {
        return channel_playlist_id;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getTitleText() {
        return titleText;
    }

    public LinkedHashMap<String, VideoListDataModel> getVideoDataHashmap() {
        return videoDataHashmap;
    }

    public void setButtonCTA(DynamicCardsCTA buttonCTA) {
        this.buttonCTA = buttonCTA;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setChannel_playlist_id(String channel_playlist_id) {
        this.channel_playlist_id = channel_playlist_id;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Replaces the whole map reference rather than merging into the existing entries.
     */
    public void setVideoDataHashmap(LinkedHashMap<String, VideoListDataModel> videoDataHashmap) {
        this.videoDataHashmap = videoDataHashmap;
    }
}
