// Thin class: the short name androidx.room.a_2 for the served androidx.room.DatabaseConfiguration
// (Room 2.2.5): a = the open-helper factory, b = context, c = database name.
package androidx.room;

import android.content.Context;

public final class a_2 {
    public final a.t.a.c_2.c a;
    public final Context b;
    public final String c;
    final DatabaseConfiguration real;

    a_2(DatabaseConfiguration real) {
        this.real = real;
        this.a = new a.t.a.c_2.c(real.sqliteOpenHelperFactory);
        this.b = real.context;
        this.c = real.name;
    }
}
