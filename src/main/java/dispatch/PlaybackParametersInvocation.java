/*
 * Wraps PlaybackParameters as a ListenerInvocation, where type picks which static ExoPlayerImpl
 * helper receives the parameters and the listener on invocation.
 */
package dispatch;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

public final class PlaybackParametersInvocation implements BasePlayer.ListenerInvocation {
  public final PlaybackParameters parameters;
  public final int type;

  public PlaybackParametersInvocation(PlaybackParameters parameters, int type) {
    this.type = type;
    this.parameters = parameters;
  }

  @Override
  public final void invokeListener(Player.EventListener listener) {

    switch (type) {
      case 0:
        ExoPlayerImpl.a(parameters, listener);
        return;
      // Only type 0 reaches ExoPlayerImpl.a. Any other value, not just 1, calls f.
      default:
        ExoPlayerImpl.f(parameters, listener);
        return;
    }
  }
}
