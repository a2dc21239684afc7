// Stand-in for the YouTube Android Player API's YouTubePlayer: the player a YouTubePlayerView hands to its listener.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void loadVideo(String videoId);

    void setShowFullscreenButton(boolean show);
}
