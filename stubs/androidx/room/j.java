// Thin class: the short name androidx.room.j for the served androidx.room.RoomDatabase (Room 2.2.5).
// The short methods hand on to the real ones; the abstract short ones are what the generated _Impl
// fills in, bridged from the real abstract methods. a_5 and h stand for mDatabase and mCallbacks.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class j extends RoomDatabase {
    /** mDatabase, as the generated code writes it; a(b_2), called right after, copies it over. */
    protected volatile a.t.a.b_2 a_5;
    /** mCallbacks, each under the short names of RoomDatabase.Callback. */
    protected List<b> h;

    @Override
    public void init(DatabaseConfiguration configuration) {
        super.init(configuration);
        if (configuration.callbacks != null) {
            h = new ArrayList<>();
            for (RoomDatabase.Callback callback : configuration.callbacks) {
                h.add(new b(callback));
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return a(new a_2(config));
    }

    protected abstract a.t.a.c_2 a(a_2 configuration);

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return f();
    }

    protected abstract g_2 f();

    @Override
    public void clearAllTables() {
        d();
    }

    public abstract void d();

    /** internalInitInvalidationTracker, also setting mDatabase. */
    protected void a(a.t.a.b_2 db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    public void a() {
        assertNotMainThread();
    }

    public void b() {
        assertNotSuspendingTransaction();
    }

    public void c() {
        beginTransaction();
    }

    public void e() {
        close();
    }

    public void g() {
        endTransaction();
    }

    public g_2 i() {
        return (g_2) getInvalidationTracker();
    }

    public a.t.a.c_2 j() {
        return a.t.a.c_2.wrap(getOpenHelper());
    }

    public void o() {
        setTransactionSuccessful();
    }

    /** RoomDatabase.Callback: a = onCreate, b = onDestructiveMigration, c = onOpen. */
    public static final class b {
        private final RoomDatabase.Callback real;

        b(RoomDatabase.Callback real) {
            this.real = real;
        }

        public void a(a.t.a.b_2 db) {
            real.onCreate(db);
        }

        public void b(a.t.a.b_2 db) {
            real.onDestructiveMigration(db);
        }

        public void c(a.t.a.b_2 db) {
            real.onOpen(db);
        }
    }
}
