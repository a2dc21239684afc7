/*
 * Response container for the playlist section: cache timing, error and message strings, a nested
 * map of OtYouTubePlayLists, and a list of items. The fields are public and also have accessors,
 * so direct access and the accessors read and write the same state.
 */
package com.ixsano.modules.youtubeVideos.models;

import java.util.List;
import java.util.Map;

public class OtYoutubePlaylistsData {
	public String expiry;
	public long max_age;
	public long c_time;
	public String errorCode;
	public String responseMessage;
	public String errorMessage;
	/**
	 * Two levels of string keys lead to a list of playlists; the setter stores the given map
	 * itself rather than a copy, and this class fixes no meaning for the keys.
	 */
	public Map<String, Map<String, List<OtYouTubePlayLists>>> youtubePlayList;
	/**
	 * The live videos, in the order the server lists them; null when the data has none.
	 */
	public List<OtYouTubePlayListItem> playListItems;

	public long getC_time() {
		return c_time;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getExpiry() {
		return expiry;
	}

	public long getMax_age() {
		return max_age;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public Map<String, Map<String, List<OtYouTubePlayLists>>> getYoutubePlayList() {
		return youtubePlayList;
	}

	/**
	 * c_time and max_age are longs and expiry is text; this class does no arithmetic or comparison
	 * with any of them.
	 */
	public void setC_time(long c_time) {
		this.c_time = c_time;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setMax_age(long max_age) {
		this.max_age = max_age;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public void setYoutubePlayList(
			Map<String, Map<String, List<OtYouTubePlayLists>>> youtubePlayList) {
		this.youtubePlayList = youtubePlayList;
	}
}
