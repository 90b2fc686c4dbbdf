// Thin class: the short name androidx.room.u.b_2 for the served androidx.room.util.CursorUtil (Room 2.2.5).
package androidx.room.u;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class b_2 {
    private b_2() {
    }

    /** getColumnIndexOrThrow */
    public static int a(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
