/*
 * Carries one boolean into two callbacks. apply passes it, with the target cast to
 * SupportSQLiteDatabase, to AutoClosingSupportSQLiteDatabase.g, and invokeListener passes it with
 * the player listener to ExoPlayerImpl.d.
 */
package app.rx.dispatch;

import androidx.arch.core.util.Function;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.Player;

public final class DbFlagFunction implements Function, BasePlayer.ListenerInvocation {
    public final boolean flag;

    public DbFlagFunction(final boolean flag, final int placeholder) {
        this.flag = flag;
    }

    @Override
    public Object apply(final Object target) {
        return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g(this.flag, (SupportSQLiteDatabase) target);
    }

    @Override
    public void invokeListener(final Player.EventListener listener) {
        ExoPlayerImpl.d(this.flag, listener);
    }
}
