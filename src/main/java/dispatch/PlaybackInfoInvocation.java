/*
 * Binds a PlaybackInfoUpdate to a numeric kind so it can be passed as a
 * BasePlayer.ListenerInvocation. When invoked, the kind picks which static helper of
 * PlaybackInfoUpdate receives the update and the listener.
 */
package dispatch;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.Player;

public final class PlaybackInfoInvocation implements BasePlayer.ListenerInvocation {
  public final int kind;
  public final ExoPlayerImpl.PlaybackInfoUpdate update;

  public PlaybackInfoInvocation(ExoPlayerImpl.PlaybackInfoUpdate update, int kind) {
    this.kind = kind;
    // The switch has only a default branch, so update is stored for every kind.
    switch(this.kind) {
      default:
        this.update = update;
    }
  }

  @Override
  public final void invokeListener(Player.EventListener listener) {
    switch (kind) {
      case 0: {
        ExoPlayerImpl.PlaybackInfoUpdate.b(update, listener);
        return;
      }
      case 1: {
        ExoPlayerImpl.PlaybackInfoUpdate.d(update, listener);
        return;
      }
      case 2: {
        ExoPlayerImpl.PlaybackInfoUpdate.a(update, listener);
        return;
      }
      case 3: {
        ExoPlayerImpl.PlaybackInfoUpdate.e(update, listener);
        return;
      }
      case 4: {
        ExoPlayerImpl.PlaybackInfoUpdate.c(update, listener);
        return;
      }
      case 5: {
        ExoPlayerImpl.PlaybackInfoUpdate.g(update, listener);
        return;
      }
      // Kinds 0 to 5 have their own helpers. Any other value, including a negative one, calls f.
      default: {
        ExoPlayerImpl.PlaybackInfoUpdate.f(update, listener);
      }
    }
  }
}
