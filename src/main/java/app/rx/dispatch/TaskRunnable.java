/*
 * Runnable that holds one target object and, when run, performs one action on it, chosen by the
 * constructor overload used. Each overload records its own kind from 0 to 7 with the target, and
 * run casts the target back to that type, so through these constructors kind and target type
 * always agree. Three kinds call an instance method on the target; the other five pass it to a
 * static method of its class.
 */
package app.rx.dispatch;

import androidx.room.InvalidationTracker;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView;

public final class TaskRunnable implements Runnable {
    /**
     * Typed as Object so one field serves all eight overloads; run casts it back according to
     * kind.
     */
    public final Object target;

    /**
     * Final and set only by the constructors, so each instance always runs the same action.
     */
    public final int kind;

    public TaskRunnable(final InvalidationTracker target) {
        this.kind = 0;
        this.target = target;
    }

    public TaskRunnable(final DownloadHelper target) {
        this.kind = 1;
        this.target = target;
    }

    public TaskRunnable(final DownloadService.ForegroundNotificationUpdater target) {
        this.kind = 2;
        this.target = target;
    }

    public TaskRunnable(final AdsLoader target) {
        this.kind = 3;
        this.target = target;
    }

    public TaskRunnable(final HlsSampleStreamWrapper.Callback target) {
        this.kind = 4;
        this.target = target;
    }

    public TaskRunnable(final SsMediaSource target) {
        this.kind = 5;
        this.target = target;
    }

    public TaskRunnable(final DefaultTimeBar target) {
        this.kind = 6;
        this.target = target;
    }

    public TaskRunnable(final SphericalGLSurfaceView target) {
        this.kind = 7;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0, 3 and 4 call the target's own method, so a null target there throws
        // NullPointerException; the default branch serves kind 7.
        switch (kind) {
            case 0:
                ((InvalidationTracker) this.target).onAutoCloseCallback();
                break;
            case 1:
                DownloadHelper.a((DownloadHelper) this.target);
                break;
            case 2:
                DownloadService.ForegroundNotificationUpdater.a((DownloadService.ForegroundNotificationUpdater) this.target);
                break;
            case 3:
                ((AdsLoader) this.target).stop();
                break;
            case 4:
                ((HlsSampleStreamWrapper.Callback) this.target).onPrepared();
                break;
            case 5:
                SsMediaSource.a((SsMediaSource) this.target);
                break;
            case 6:
                DefaultTimeBar.a((DefaultTimeBar) this.target);
                break;
            default:
                SphericalGLSurfaceView.a((SphericalGLSurfaceView) this.target);
                break;
        }
    }
}
