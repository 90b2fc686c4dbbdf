// Thin class: the short name androidx.room.b_2 for the served androidx.room.EntityDeletionOrUpdateAdapter
// (Room 2.2.5): c() is createQuery(), a(statement, value) is bind(..), a(value) is handle(value).
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class b_2<T> extends EntityDeletionOrUpdateAdapter<T> {
    public b_2(RoomDatabase database) {
        super(database);
    }

    public abstract String c();

    public abstract void a(a.t.a.f_2 statement, T value);

    @Override
    protected String createQuery() {
        return c();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, T value) {
        a(a.t.a.f_2.wrap(statement), value);
    }

    public int a(T entity) {
        return handle(entity);
    }
}
