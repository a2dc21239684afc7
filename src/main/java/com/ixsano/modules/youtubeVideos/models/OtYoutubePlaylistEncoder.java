/*
 * Holds a namespace and playlist ID pair with plain accessors; nothing here combines or encodes
 * the two values.
 */
package com.ixsano.modules.youtubeVideos.models;

public class OtYoutubePlaylistEncoder {
	private String namespace;
	private String playListId;

	public String getNamespace() {
		return namespace;
	}

	public String getPlayListId() {
		return playListId;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setPlayListId(String playListId) {
		this.playListId = playListId;
	}

}
