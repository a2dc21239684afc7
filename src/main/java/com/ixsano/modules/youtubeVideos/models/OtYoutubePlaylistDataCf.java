/*
 * Public-field container for one playlist's cached response: timing fields, error and message
 * text, and its list of OtYouTubePlayListItem entries.
 */
package com.ixsano.modules.youtubeVideos.models;

import java.util.List;

public class OtYoutubePlaylistDataCf {
	public String expiry;
	public long max_age;
	public long c_time;
	public String errorCode;
	public String responseMessage;
	public String errorMessage;
	public List<OtYouTubePlayListItem> playListItems;
}
