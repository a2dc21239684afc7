/*
 * Holds one value for seven callback interfaces and forwards it, with each callback's arguments,
 * to static helpers or methods of the owning library classes. Each constructor fixes both kind and
 * the runtime type of value, and each interface method assumes one of those types. So only the
 * matching method is usable: String or Locale with apply, Exception or MissingSchemeDataException
 * with sendTo, the two factories with createAdaptiveTrackSelection, Format with getScore,
 * DownloadManager with onRequirementsStateChanged, DefaultDrmSessionManager with
 * onSessionReleased, and FlacStreamMetadata with timeUsToTargetTime.
 */
package app.rx.dispatch;

import androidx.arch.core.util.Function;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSession;
import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.util.EventDispatcher;
import com.google.android.exoplayer2.util.FlacStreamMetadata;

import java.util.Locale;

public final class DbValueFunction implements Function, EventDispatcher.Event, DefaultDrmSession.ReleaseCallback,
        BinarySearchSeeker.SeekTimestampConverter, MediaCodecUtil.ScoreProvider, RequirementsWatcher.Listener,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory {
    /**
     * Held as Object, so every method casts it back; a non-null value of the wrong type fails that
     * cast with ClassCastException.
     */
    public final Object value;

    /**
     * Set by the constructor overload: 0 String, 1 Locale, 2 Exception, 3
     * MissingSchemeDataException, 4 DefaultDrmSessionManager, 5 FlacStreamMetadata, 6 Format, 7
     * DownloadManager, 8 fixed factory, 9 random factory. Only apply, createAdaptiveTrackSelection
     * and sendTo read it.
     */
    public final int kind;

    public DbValueFunction(final Format value) {
        this.kind = 6;
        this.value = value;
    }

    public DbValueFunction(final DefaultDrmSessionManager.MissingSchemeDataException value) {
        this.kind = 3;
        this.value = value;
    }

    public DbValueFunction(final DefaultDrmSessionManager value) {
        this.kind = 4;
        this.value = value;
    }

    public DbValueFunction(final DownloadManager value) {
        this.kind = 7;
        this.value = value;
    }

    public DbValueFunction(final FixedTrackSelection.Factory value) {
        this.kind = 8;
        this.value = value;
    }

    public DbValueFunction(final RandomTrackSelection.Factory value) {
        this.kind = 9;
        this.value = value;
    }

    public DbValueFunction(final FlacStreamMetadata value) {
        this.kind = 5;
        this.value = value;
    }

    public DbValueFunction(final Exception value) {
        this.kind = 2;
        this.value = value;
    }

    public DbValueFunction(final String value) {
        this.kind = 0;
        this.value = value;
    }

    public DbValueFunction(final Locale value) {
        this.kind = 1;
        this.value = value;
    }

    @Override
    public Object apply(final Object target) {
        // Kind 0 sends the String to E; the default branch serves kind 1 and sends the Locale to
        // o.
        switch (kind) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.E((String) this.value, (SupportSQLiteDatabase) target);
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.o((Locale) this.value, (SupportSQLiteDatabase) target);
        }
    }

    @Override
    public TrackSelection createAdaptiveTrackSelection(final TrackSelection.Definition definition) {
        // Kind 8 goes to the fixed factory's helper; the default branch serves kind 9 with the
        // random factory.
        switch (kind) {
            case 8:
                return FixedTrackSelection.Factory.a((FixedTrackSelection.Factory) this.value, definition);
            default:
                return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.value, definition);
        }
    }

    @Override
    public int getScore(final Object codecInfo) {
        // Works only for the Format constructor; the returned int is whatever MediaCodecUtil.c
        // computes for this format and codec.
        return MediaCodecUtil.c((Format) this.value, (MediaCodecInfo) codecInfo);
    }

    @Override
    public void onRequirementsStateChanged(final RequirementsWatcher watcher, final int stateFlags) {
        DownloadManager.a((DownloadManager) this.value, watcher, stateFlags);
    }

    @Override
    public void onSessionReleased(final DefaultDrmSession session) {
        DefaultDrmSessionManager.a((DefaultDrmSessionManager) this.value, session);
    }

    @Override
    public void sendTo(final Object listener) {
        // Kind 2 pairs the stored Exception with the listener through DefaultDrmSession.a; the
        // default branch serves kind 3 through DefaultDrmSessionManager.b.
        switch (kind) {
            case 2:
                DefaultDrmSession.a((Exception) this.value, (DefaultDrmSessionEventListener) listener);
                return;
            default:
                DefaultDrmSessionManager.b((DefaultDrmSessionManager.MissingSchemeDataException) this.value, (DefaultDrmSessionEventListener) listener);
                return;
        }
    }

    @Override
    public long timeUsToTargetTime(final long timeUs) {
        // Turns a time in microseconds into the sample number that the stored FlacStreamMetadata
        // reports for it.
        return ((FlacStreamMetadata) this.value).getSampleNumber(timeUs);
    }
}
