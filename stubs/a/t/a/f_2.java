// Thin class: the short name a.t.a.f_2 for androidx.sqlite.db.SupportSQLiteStatement (sqlite 2.1.0).
// Room hands real statements to the app's bind code; wrap() gives them this name, unwrap() hands back
// the same real statement (SharedSQLiteStatement.release compares identity).
package a.t.a;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

public interface f_2 extends SupportSQLiteStatement {
    /**
     * unwrap is not in SupportSQLiteStatement: a class implementing this type directly hands back
     * itself, while the object from wrap hands back the statement it holds, so identity checks see
     * the statement Room made.
     */
    default SupportSQLiteStatement unwrap() {
        return this;
    }

    static f_2 wrap(final SupportSQLiteStatement real) {
        if (real instanceof f_2) {
            return (f_2) real;
        }
        return new f_2() {
            @Override public SupportSQLiteStatement unwrap() { return real; }
            @Override public void execute() { real.execute(); }
            @Override public int executeUpdateDelete() { return real.executeUpdateDelete(); }
            @Override public long executeInsert() { return real.executeInsert(); }
            @Override public long simpleQueryForLong() { return real.simpleQueryForLong(); }
            @Override public String simpleQueryForString() { return real.simpleQueryForString(); }
            @Override public void bindNull(int index) { real.bindNull(index); }
            @Override public void bindLong(int index, long value) { real.bindLong(index, value); }
            @Override public void bindDouble(int index, double value) { real.bindDouble(index, value); }
            @Override public void bindString(int index, String value) { real.bindString(index, value); }
            @Override public void bindBlob(int index, byte[] value) { real.bindBlob(index, value); }
            @Override public void clearBindings() { real.clearBindings(); }
            @Override public void close() throws IOException { real.close(); }
        };
    }
}
