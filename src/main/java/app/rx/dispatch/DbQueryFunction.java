/*
 * Stateless callbacks identified by a kind code: each public constant wraps one code, and the
 * interface method a caller uses decides which codes are meaningful. Codes 0 to 17 serve apply,
 * which runs one read or action on a SupportSQLiteDatabase (0 to 12) or a SupportSQLiteStatement
 * (13 to 17) and returns the result as an Object. Codes 18 and 19 serve invokeListener on a player
 * listener, 20 to 24 serve sendTo on a DRM session event listener, and 25 to 29 serve
 * createExtractors.
 */
package app.rx.dispatch;

import androidx.arch.core.util.Function;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.util.EventDispatcher;

public final class DbQueryFunction implements Function, BasePlayer.ListenerInvocation, EventDispatcher.Event, ExtractorsFactory {
    /**
     * Each constant is built once and shared; another instance built with the same code behaves
     * the same, since kind is the only state.
     */
    public static final DbQueryFunction DATABASE_OPEN =
            new DbQueryFunction(0);

    public static final DbQueryFunction VERSION =
            new DbQueryFunction(1);

    public static final DbQueryFunction IN_TRANSACTION =
            new DbQueryFunction(2);

    public static final DbQueryFunction READ_ONLY =
            new DbQueryFunction(3);

    public static final DbQueryFunction MAXIMUM_SIZE =
            new DbQueryFunction(4);

    public static final DbQueryFunction ATTACHED_DBS =
            new DbQueryFunction(5);

    public static final DbQueryFunction DB_LOCKED =
            new DbQueryFunction(6);

    public static final DbQueryFunction PAGE_SIZE =
            new DbQueryFunction(7);

    public static final DbQueryFunction YIELD_CONTENDED =
            new DbQueryFunction(8);

    public static final DbQueryFunction PATH =
            new DbQueryFunction(9);

    public static final DbQueryFunction INTEGRITY_OK =
            new DbQueryFunction(10);

    public static final DbQueryFunction YIELD_CONTENDED_STATEMENT =
            new DbQueryFunction(11);

    public static final DbQueryFunction DATABASE_CLOSE =
            new DbQueryFunction(12);

    public static final DbQueryFunction STATEMENT_CLOSE =
            new DbQueryFunction(13);

    public static final DbQueryFunction EXECUTE_INSERT =
            new DbQueryFunction(14);

    public static final DbQueryFunction QUERY_STRING =
            new DbQueryFunction(15);

    public static final DbQueryFunction EXECUTE_UPDATE =
            new DbQueryFunction(16);

    public static final DbQueryFunction QUERY_LONG =
            new DbQueryFunction(17);

    public static final DbQueryFunction LISTENER_NOTIFY =
            new DbQueryFunction(18);

    public static final DbQueryFunction SEEK_PROCESSED =
            new DbQueryFunction(19);

    public static final DbQueryFunction DRM_KEYS_RESTORED =
            new DbQueryFunction(20);

    public static final DbQueryFunction DRM_KEYS_LOADED =
            new DbQueryFunction(21);

    public static final DbQueryFunction DRM_SESSION_RELEASED =
            new DbQueryFunction(22);

    public static final DbQueryFunction DRM_KEYS_RESTORED_ALT =
            new DbQueryFunction(23);

    public static final DbQueryFunction DRM_SESSION_ACQUIRED =
            new DbQueryFunction(24);

    public static final DbQueryFunction EXTRACTORS_AMR =
            new DbQueryFunction(25);

    public static final DbQueryFunction EXTRACTORS_FLAC =
            new DbQueryFunction(26);

    public static final DbQueryFunction EXTRACTORS_FLV =
            new DbQueryFunction(27);

    public static final DbQueryFunction EXTRACTORS_MATROSKA =
            new DbQueryFunction(28);

    public static final DbQueryFunction EXTRACTORS_MP3 =
            new DbQueryFunction(29);

    /**
     * Selects the branch in every interface method and never changes after construction.
     */
    public final int kind;

    public DbQueryFunction(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(final Object target) {
        // Primitive results such as getVersion's int or inTransaction's boolean are autoboxed to
        // fit the Object return type; for example, VERSION applied to a database at version 3
        // returns Integer 3.
        switch (kind) {
            case 0:
                // Kinds 0 and 12 go through static helpers of AutoClosingSupportSQLiteDatabase
                // instead of calling a method on the database directly.
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.j0((SupportSQLiteDatabase) target);
            case 1:
                return ((SupportSQLiteDatabase) target).getVersion();
            case 2:
                return ((SupportSQLiteDatabase) target).inTransaction();
            case 3:
                return ((SupportSQLiteDatabase) target).isReadOnly();
            case 4:
                return ((SupportSQLiteDatabase) target).getMaximumSize();
            case 5:
                return ((SupportSQLiteDatabase) target).getAttachedDbs();
            case 6:
                return ((SupportSQLiteDatabase) target).isDbLockedByCurrentThread();
            case 7:
                return ((SupportSQLiteDatabase) target).getPageSize();
            // Kinds 8 and 11 make the same call, so YIELD_CONTENDED and YIELD_CONTENDED_STATEMENT
            // give the same result for the same database.
            case 8:
                return ((SupportSQLiteDatabase) target).yieldIfContendedSafely();
            case 9:
                return ((SupportSQLiteDatabase) target).getPath();
            case 10:
                return ((SupportSQLiteDatabase) target).isDatabaseIntegrityOk();
            case 11:
                return ((SupportSQLiteDatabase) target).yieldIfContendedSafely();
            case 12:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.h0((SupportSQLiteDatabase) target);
            // From kind 13 on, the target must be a SupportSQLiteStatement; a non-null database
            // passed here fails the cast with ClassCastException.
            case 13:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement.f((SupportSQLiteStatement) target);
            case 14:
                return ((SupportSQLiteStatement) target).executeInsert();
            case 15:
                return ((SupportSQLiteStatement) target).simpleQueryForString();
            case 16:
                return ((SupportSQLiteStatement) target).executeUpdateDelete();
            // The default branch serves kind 17 and returns the statement's single long result
            // boxed as a Long.
            default:
                return ((SupportSQLiteStatement) target).simpleQueryForLong();
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Kinds 25 to 28 pick the AMR, FLAC, FLV and Matroska helpers; the default branch serves
        // kind 29 and returns whatever Mp3Extractor.a returns.
        switch (kind) {
            case 25:
                return AmrExtractor.a();
            case 26:
                return FlacExtractor.a();
            case 27:
                return FlvExtractor.a();
            case 28:
                return MatroskaExtractor.a();
            default:
                return Mp3Extractor.a();
        }
    }

    @Override
    public void invokeListener(final Player.EventListener listener) {
        // Kind 18 hands the listener to ExoPlayerImpl.b; the default branch serves kind 19 and
        // calls onSeekProcessed on the listener directly.
        switch (kind) {
            case 18:
                ExoPlayerImpl.b(listener);
                break;
            default:
                listener.onSeekProcessed();
                break;
        }
    }

    @Override
    public void sendTo(final Object listener) {
        // Each DRM constant maps to one callback on a DefaultDrmSessionEventListener.
        // DRM_KEYS_RESTORED and DRM_KEYS_RESTORED_ALT (20 and 23) reach the same callback, and the
        // default branch is what DRM_SESSION_ACQUIRED (24) relies on.
        switch (kind) {
            case 20:
                ((DefaultDrmSessionEventListener) listener).onDrmKeysRestored();
                break;
            case 21:
                ((DefaultDrmSessionEventListener) listener).onDrmKeysLoaded();
                break;
            case 22:
                ((DefaultDrmSessionEventListener) listener).onDrmSessionReleased();
                break;
            case 23:
                ((DefaultDrmSessionEventListener) listener).onDrmKeysRestored();
                break;
            default:
                ((DefaultDrmSessionEventListener) listener).onDrmSessionAcquired();
                break;
        }
    }
}
