/*
 * Mutable holder for one playlist entry's video data, with every field a String behind a plain
 * getter and setter and no checks, so any field stays null until set. It is the element type of
 * the playListItems lists carried by OtYoutubePlaylistDataCf and OtYoutubePlaylistsData.
 */
package com.ixsano.modules.youtubeVideos.models;

public class OtYouTubePlayListItem {
	private String channelId;
	private String description;
	/**
	 * Kept as text and never parsed into a time span here, so callers must format or parse it
	 * themselves.
	 */
	private String duration;
	private String liveBroadcastContent;
	private String playlistId;
	private String status;
	/**
	 * A single string despite the plural name; any structure inside it is left to whoever reads
	 * it.
	 */
	private String thumbnails;
	private String title;
	private String videoId;
	/**
	 * Publish time kept as raw text, not a Date.
	 */
	private String videoPublishedAt;

	public String getChannelId() {
		return channelId;
	}

	public String getDescription() {
		return description;
	}

	public String getDuration() {
		return duration;
	}

	public String getLiveBroadcastContent() {
		return liveBroadcastContent;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public String getStatus() {
		return status;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getVideoPublishedAt() {
		return videoPublishedAt;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setLiveBroadcastContent(String liveBroadcastContent) {
		this.liveBroadcastContent = liveBroadcastContent;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setVideoPublishedAt(String videoPublishedAt) {
		this.videoPublishedAt = videoPublishedAt;
	}
}
