/*
 * Wraps a listener and an int argument in a Runnable, so the pair can be posted and later handed
 * to a static helper of the listener's class. The constructor overload fixes type, which run()
 * uses to cast listener back.
 */
package dispatch;

import com.google.android.exoplayer2.AudioFocusManager;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class ListenerRunnable implements Runnable {
  public final Object listener;
  public final int argument;
  public final int type;

  public ListenerRunnable(AudioFocusManager.AudioFocusListener listener, int argument) {
    type = 0;
    this.listener = listener;
    this.argument = argument;
  }

  public ListenerRunnable(AudioRendererEventListener.EventDispatcher listener, int argument) {
    type = 1;
    this.listener = listener;
    this.argument = argument;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        AudioFocusManager.AudioFocusListener.a((AudioFocusManager.AudioFocusListener) listener, argument);
        return;
      // Type 1 lands here, and so would any value other than 0.
      default:
        AudioRendererEventListener.EventDispatcher.c((AudioRendererEventListener.EventDispatcher) listener, argument);
        return;
    }
  }
}
