// Thin class: the short name androidx.room.m for the served androidx.room.RoomSQLiteQuery (Room 2.2.5),
// whose constructor is private, so this holds one: b(sql, n) is acquire(sql, n), f() is release().
package androidx.room;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class m implements SupportSQLiteQuery, SupportSQLiteProgram {
    public final RoomSQLiteQuery real;

    private m(RoomSQLiteQuery real) {
        this.real = real;
    }

    public static m b(String query, int argumentCount) {
        return new m(RoomSQLiteQuery.acquire(query, argumentCount));
    }

    public void f() {
        real.release();
    }

    @Override public String getSql() { return real.getSql(); }
    @Override public int getArgCount() { return real.getArgCount(); }
    @Override public void bindTo(SupportSQLiteProgram statement) { real.bindTo(statement); }
    @Override public void bindNull(int index) { real.bindNull(index); }
    @Override public void bindLong(int index, long value) { real.bindLong(index, value); }
    @Override public void bindDouble(int index, double value) { real.bindDouble(index, value); }
    @Override public void bindString(int index, String value) { real.bindString(index, value); }
    @Override public void bindBlob(int index, byte[] value) { real.bindBlob(index, value); }
    @Override public void clearBindings() { real.clearBindings(); }
    @Override public void close() { real.close(); }
}
