/*
 * Static helpers that each take a Player.EventListener and the data of one player event, so a
 * caller can deliver that event to a listener through a single method call.
 * dispatchTimelineChanged forwards to onTimelineChanged and works out the manifest argument from
 * the timeline itself instead of taking it from the caller.
 */
package dispatch;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public final class ListenerCallbacks {
  public static void dispatchIsPlayingChanged(Player.EventListener eventListener, boolean param) {
  }

  @Deprecated
  public static void dispatchTimelineChangedLegacy(
      Player.EventListener eventListener, Timeline timeline, Object seconds, int object) {
  }

  public static void dispatchTracksChanged(
      Player.EventListener eventListener,
      TrackGroupArray trackGroupArray,
      TrackSelectionArray trackSelectionArray) {
  }

  public static void dispatchPlayerError(
      Player.EventListener eventListener, ExoPlaybackException exoPlaybackException) {
  }

  public static void dispatchSeekProcessed(Player.EventListener eventListener) {
  }

  public static void dispatchTimelineChanged(
      Player.EventListener eventListener, Timeline timeline, int object) {
    // The manifest is only known when the timeline holds exactly one window. With getWindowCount()
    // == 1, window 0 is read into a new Timeline.Window and its manifest is passed. With 0, 2 or
    // more windows, null is passed. The int is forwarded unchanged as the third argument.
    eventListener.onTimelineChanged(
        timeline,
        timeline.getWindowCount() == 1
            ? timeline.getWindow(0, new Timeline.Window()).manifest
            : null,
        object);
  }

  public static void dispatchPositionDiscontinuity(Player.EventListener eventListener, int object) {
  }

  public static void dispatchRepeatModeChanged(Player.EventListener eventListener, int param) {
  }

  public static void dispatchShuffleModeChanged(Player.EventListener eventListener, boolean param) {
  }

  public static void dispatchPlaybackParametersChanged(
      Player.EventListener eventListener, PlaybackParameters playbackParameters) {
  }

  public static void dispatchPlaybackStateChanged(Player.EventListener eventListener, int param) {
  }

  public static void dispatchLoadingChanged(Player.EventListener eventListener, boolean param) {
  }

  public static void dispatchPlayerStateChanged(
      Player.EventListener eventListener, boolean playWhenReady, int playbackState) {
  }
}
