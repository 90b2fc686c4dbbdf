// Thin class: the short name androidx.room.c_2 for the served androidx.room.EntityInsertionAdapter
// (Room 2.2.5): c() is createQuery(), a(statement, value) is bind(..), a(value) and a(values) insert.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class c_2<T> extends EntityInsertionAdapter<T> {
    public c_2(RoomDatabase database) {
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

    public void a(T entity) {
        insert(entity);
    }

    public void a(Iterable<? extends T> entities) {
        insert(entities);
    }
}
