/*
 * Mutable description of one playlist, with plain accessors and no validation. Instances sit in
 * the lists inside OtYoutubePlaylistsData.youtubePlayList, grouped under two string keys.
 */
package com.ixsano.modules.youtubeVideos.models;

public class OtYouTubePlayLists {
	/**
	 * Integer flag that defaults to 0 when never set; this class gives no meaning to particular
	 * values.
	 */
	private int appEnable;
	private String description;
	private String displayName;
	private String playListName;
	private String playlistId;
	private String thumbnail;
	private int sNo;

	public int getAppEnable() {
		return appEnable;
	}

	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPlayListName() {
		return playListName;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * The accessor names keep the lower-case s of sNo, so tools that derive property names from
	 * getters see them as written.
	 */
	public int getsNo() {
		return sNo;
	}

	public void setAppEnable(int appEnable) {
		this.appEnable = appEnable;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setPlayListName(String playListName) {
		this.playListName = playListName;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setsNo(int sNo) {
		this.sNo = sNo;
	}
}
