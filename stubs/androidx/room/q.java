// Thin class: the short name androidx.room.q for the served androidx.room.SharedSQLiteStatement
// (Room 2.2.5): c() is createQuery(), a() is acquire(), a(statement) is release(statement).
package androidx.room;

public abstract class q extends SharedSQLiteStatement {
    public q(RoomDatabase database) {
        super(database);
    }

    public abstract String c();

    @Override
    protected String createQuery() {
        return c();
    }

    public a.t.a.f_2 a() {
        return a.t.a.f_2.wrap(acquire());
    }

    public void a(a.t.a.f_2 statement) {
        release(statement.unwrap());
    }
}
