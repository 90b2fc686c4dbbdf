// Thin class: the short name a.t.a.c_2 for androidx.sqlite.db.SupportSQLiteOpenHelper (sqlite 2.1.0),
// with its Configuration (b_2), Configuration.Builder (b_2.a_2) and Factory (c). Each hands on to the real one.
package a.t.a;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface c_2 extends SupportSQLiteOpenHelper {
    /** getWritableDatabase(), under its short name. */
    default a.t.a.b_2 a() {
        // SupportSQLiteOpenHelper has no a(); this wraps whatever getWritableDatabase returns,
        // adding no opening or caching of its own.
        return a.t.a.b_2.wrap(getWritableDatabase());
    }

    static c_2 wrap(final SupportSQLiteOpenHelper real) {
        if (real instanceof c_2) {
            return (c_2) real;
        }
        return new c_2() {
            @Override public String getDatabaseName() { return real.getDatabaseName(); }
            @Override public void setWriteAheadLoggingEnabled(boolean enabled) { real.setWriteAheadLoggingEnabled(enabled); }
            @Override public SupportSQLiteDatabase getWritableDatabase() { return real.getWritableDatabase(); }
            @Override public SupportSQLiteDatabase getReadableDatabase() { return real.getReadableDatabase(); }
            @Override public void close() { real.close(); }
        };
    }

    /** SupportSQLiteOpenHelper.Configuration: a(context) is builder(context). */
    final class b_2 {
        private b_2() {
        }

        public static a_2 a(Context context) {
            return new a_2(SupportSQLiteOpenHelper.Configuration.builder(context));
        }

        /** SupportSQLiteOpenHelper.Configuration.Builder: a(name), a(callback), a() = build(). */
        public static final class a_2 {
            private final SupportSQLiteOpenHelper.Configuration.Builder real;

            a_2(SupportSQLiteOpenHelper.Configuration.Builder real) {
                this.real = real;
            }

            public a_2 a(String name) {
                real.name(name);
                return this;
            }

            public a_2 a(SupportSQLiteOpenHelper.Callback callback) {
                real.callback(callback);
                return this;
            }

            public SupportSQLiteOpenHelper.Configuration a() {
                return real.build();
            }
        }
    }

    /** SupportSQLiteOpenHelper.Factory: a(configuration) is create(configuration). */
    final class c {
        private final SupportSQLiteOpenHelper.Factory real;

        public c(SupportSQLiteOpenHelper.Factory real) {
            this.real = real;
        }

        public c_2 a(SupportSQLiteOpenHelper.Configuration configuration) {
            return wrap(real.create(configuration));
        }
    }
}
