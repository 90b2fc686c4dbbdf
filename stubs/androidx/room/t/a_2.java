// Thin class: the short name androidx.room.t.a_2 for the served androidx.room.paging.LimitOffsetDataSource
// (Room 2.2.5); a(cursor) is convertRows(cursor).
package androidx.room.t;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.m;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.List;

public abstract class a_2<T> extends LimitOffsetDataSource<T> {
    protected a_2(RoomDatabase db, m query, boolean inTransaction, String... tables) {
        super(db, query.real, inTransaction, tables);
    }

    protected abstract List<T> a(Cursor cursor);

    @Override
    protected List<T> convertRows(Cursor cursor) {
        return a(cursor);
    }
}
