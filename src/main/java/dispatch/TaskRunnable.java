/*
 * Packs a receiver object and one argument into a Runnable, so work for player, download, ads,
 * view, bandwidth and renderer classes can be posted and run later. Each constructor overload
 * stores its pair together with a fixed kind code. run() switches on that code, casts both fields
 * back to the types that overload accepted and calls the matching static helper. Because the
 * fields are final and set only together with kind, the casts in run() always match the
 * constructor that was used.
 */
package dispatch;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.ExoPlayerImplInternal;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventDispatcher;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskRunnable implements Runnable {
  /**
   * Receiver passed as the first argument to the helper; it is typed Object so one class can hold
   * every variant.
   */
  public final Object server;
  /**
   * Argument passed second; its real type depends on kind.
   */
  public final Object message;
  /**
   * A code from 0 to 13 chosen by the constructor. The codes are not in the order the constructors
   * are declared, so look each code up in its constructor rather than by position.
   */
  public final int kind;

  public TaskRunnable(
          CopyOnWriteArrayList<BasePlayer.ListenerHolder> server, BasePlayer.ListenerInvocation message
  ) {
    kind = 0;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(ExoPlayerImplInternal server, PlayerMessage message) {
    kind = 1;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(AudioRendererEventListener.EventDispatcher server, Format message) {
    kind = 2;
    this.server = server;
    this.message = message;
  }

  /**
   * This overload shares its server type with the next one, and only the message type separates
   * kind 4 (Callback) from kind 3 (IOException). A null literal as message therefore needs a cast
   * to pick one overload.
   */
  public TaskRunnable(DownloadHelper server, DownloadHelper.Callback message) {
    kind = 4;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(DownloadHelper server, IOException message) {
    kind = 3;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(DownloadService.DownloadManagerHelper server, DownloadService message) {
    kind = 5;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(AdsMediaSource.AdPrepareErrorListener server, IOException message) {
    kind = 7;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(AdsMediaSource.ComponentListener server, AdPlaybackState message) {
    kind = 8;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(AdsMediaSource server, AdsMediaSource.ComponentListener message) {
    kind = 6;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(SphericalGLSurfaceView server, SurfaceTexture message) {
    kind = 9;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(
      DefaultBandwidthMeter.ConnectivityActionReceiver server, DefaultBandwidthMeter message) {
    kind = 10;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(EventDispatcher.HandlerAndListener server, EventDispatcher.Event message) {
    kind = 11;
    this.server = server;
    this.message = message;
  }

  /**
   * Kinds 12 and 13 share the server type and differ only by message: a Surface gives 12 and a
   * Format gives 13.
   */
  public TaskRunnable(VideoRendererEventListener.EventDispatcher server, Surface message) {
    kind = 12;
    this.server = server;
    this.message = message;
  }

  public TaskRunnable(VideoRendererEventListener.EventDispatcher server, Format message) {
    kind = 13;
    this.server = server;
    this.message = message;
  }

  @Override
  public final void run() {
    // No null checks are made here or in the constructors, so whatever was stored is handed on
    // unchanged.
    switch (kind) {
      case 0:
        // The generic cast is unchecked and is sound only because kind 0 comes solely from the
        // list constructor.
        ExoPlayerImpl.e((CopyOnWriteArrayList<BasePlayer.ListenerHolder>) server, (BasePlayer.ListenerInvocation) message);
        return;
      case 1:
        ExoPlayerImplInternal.a((ExoPlayerImplInternal) server, (PlayerMessage) message);
        return;
      case 2:
        AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) server, (Format) message);
        return;
      case 3:
        DownloadHelper.c((DownloadHelper) server, (IOException) message);
        return;
      case 4:
        DownloadHelper.d((DownloadHelper) server, (DownloadHelper.Callback) message);
        return;
      case 5:
        DownloadService.DownloadManagerHelper.a((DownloadService.DownloadManagerHelper) server, (DownloadService) message);
        return;
      case 6:
        AdsMediaSource.b((AdsMediaSource) server, (AdsMediaSource.ComponentListener) message);
        return;
      case 7:
        AdsMediaSource.AdPrepareErrorListener.a((AdsMediaSource.AdPrepareErrorListener) server, (IOException) message);
        return;
      case 8:
        AdsMediaSource.ComponentListener.a((AdsMediaSource.ComponentListener) server, (AdPlaybackState) message);
        return;
      case 9:
        SphericalGLSurfaceView.b((SphericalGLSurfaceView) server, (SurfaceTexture) message);
        return;
      case 10:
        DefaultBandwidthMeter.ConnectivityActionReceiver.a((DefaultBandwidthMeter.ConnectivityActionReceiver) server, (DefaultBandwidthMeter) message);
        return;
      case 11:
        EventDispatcher.HandlerAndListener.a((EventDispatcher.HandlerAndListener) server, (EventDispatcher.Event) message);
        return;
      case 12:
        VideoRendererEventListener.EventDispatcher.e((VideoRendererEventListener.EventDispatcher) server, (Surface) message);
        return;
      // Kind 13 is the only code that reaches this branch, since every constructor assigns one of
      // 0 to 13 and codes 0 to 12 have cases above.
      default:
        VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher) server, (Format) message);
        return;
    }
  }
}
