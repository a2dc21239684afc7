// Stand-in for the YouTube Android Player API's YouTubePlayerView: a plain player host that shows which video it holds.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;
    private String videoId;
    private boolean showFullscreenButton = true;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screen = new TextView(context);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Hands a player bound to this view to the listener; there is no player service to refuse the key. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        listener.onInitializationSuccess(this, new HostedPlayer(), false);
    }

    /** The id of the video last loaded into this view, or null. */
    public String getVideoId() {
        return videoId;
    }

    public boolean isFullscreenButtonShown() {
        return showFullscreenButton;
    }

    private class HostedPlayer implements YouTubePlayer {
        @Override
        public void loadVideo(String id) {
            videoId = id;
            screen.setText(id);
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            showFullscreenButton = show;
        }
    }
}
