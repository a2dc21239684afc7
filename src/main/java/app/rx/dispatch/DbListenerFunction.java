/*
 * Carries one int into either a database call or a player-listener call. apply hands it and the
 * target, cast to SupportSQLiteDatabase, to one of three AutoClosingSupportSQLiteDatabase helpers
 * chosen by kind. invokeListener hands it to ExoPlayerImpl.g whatever the kind.
 */
package app.rx.dispatch;

import androidx.arch.core.util.Function;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.Player;

public final class DbListenerFunction implements Function, BasePlayer.ListenerInvocation {
    public final int argument;

    public final int kind;

    public DbListenerFunction(final int argument, final int kind) {
        this.kind = kind;
        // Every branch stores the argument unchanged, so kind only changes which helper apply
        // calls.
        switch (kind) {
            case 0:
                this.argument = argument;
                break;
            case 1:
                this.argument = argument;
                break;
            case 2:
                this.argument = argument;
                break;
            default:
                this.argument = argument;
                break;
        }
    }

    @Override
    public Object apply(final Object target) {
        // Kind 0 selects i0, kind 1 selects k0, and any other kind, such as 2, selects Y.
        switch (kind) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.i0(this.argument, (SupportSQLiteDatabase) target);
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.k0(this.argument, (SupportSQLiteDatabase) target);
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.Y(this.argument, (SupportSQLiteDatabase) target);
        }
    }

    @Override
    public void invokeListener(final Player.EventListener listener) {
        ExoPlayerImpl.g(this.argument, listener);
    }
}
