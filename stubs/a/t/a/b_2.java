// Thin class: the short name a.t.a.b_2 for androidx.sqlite.db.SupportSQLiteDatabase (sqlite 2.1.0).
// b(sql) is query(sql); wrap() gives a real database this name, handing every call on to it.
package a.t.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public interface b_2 extends SupportSQLiteDatabase {
    /**
     * SupportSQLiteDatabase has no b; here it is query(sql) with no bind arguments.
     */
    default Cursor b(String sql) {
        return query(sql);
    }

    /**
     * Not part of SupportSQLiteDatabase: null comes back as null and a database already of this
     * type comes back as itself, so wrapping never nests; any other database gets an object that
     * hands every call on to it unchanged.
     */
    static b_2 wrap(final SupportSQLiteDatabase real) {
        if (real == null || real instanceof b_2) {
            return (b_2) real;
        }
        return new b_2() {
            @Override public SupportSQLiteStatement compileStatement(String sql) { return real.compileStatement(sql); }
            @Override public void beginTransaction() { real.beginTransaction(); }
            @Override public void beginTransactionNonExclusive() { real.beginTransactionNonExclusive(); }
            @Override public void beginTransactionWithListener(SQLiteTransactionListener l) { real.beginTransactionWithListener(l); }
            @Override public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener l) { real.beginTransactionWithListenerNonExclusive(l); }
            @Override public void endTransaction() { real.endTransaction(); }
            @Override public void setTransactionSuccessful() { real.setTransactionSuccessful(); }
            @Override public boolean inTransaction() { return real.inTransaction(); }
            @Override public boolean isDbLockedByCurrentThread() { return real.isDbLockedByCurrentThread(); }
            @Override public boolean yieldIfContendedSafely() { return real.yieldIfContendedSafely(); }
            @Override public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) { return real.yieldIfContendedSafely(sleepAfterYieldDelay); }
            @Override public int getVersion() { return real.getVersion(); }
            @Override public void setVersion(int version) { real.setVersion(version); }
            @Override public long getMaximumSize() { return real.getMaximumSize(); }
            @Override public long setMaximumSize(long numBytes) { return real.setMaximumSize(numBytes); }
            @Override public long getPageSize() { return real.getPageSize(); }
            @Override public void setPageSize(long numBytes) { real.setPageSize(numBytes); }
            @Override public Cursor query(String query) { return real.query(query); }
            @Override public Cursor query(String query, Object[] bindArgs) { return real.query(query, bindArgs); }
            @Override public Cursor query(SupportSQLiteQuery query) { return real.query(query); }
            @Override public Cursor query(SupportSQLiteQuery query, CancellationSignal signal) { return real.query(query, signal); }
            @Override public long insert(String table, int conflictAlgorithm, ContentValues values) { return real.insert(table, conflictAlgorithm, values); }
            @Override public int delete(String table, String whereClause, Object[] whereArgs) { return real.delete(table, whereClause, whereArgs); }
            @Override public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) { return real.update(table, conflictAlgorithm, values, whereClause, whereArgs); }
            @Override public void execSQL(String sql) { real.execSQL(sql); }
            @Override public void execSQL(String sql, Object[] bindArgs) { real.execSQL(sql, bindArgs); }
            @Override public boolean isReadOnly() { return real.isReadOnly(); }
            @Override public boolean isOpen() { return real.isOpen(); }
            @Override public boolean needUpgrade(int newVersion) { return real.needUpgrade(newVersion); }
            @Override public String getPath() { return real.getPath(); }
            @Override public void setLocale(Locale locale) { real.setLocale(locale); }
            @Override public void setMaxSqlCacheSize(int cacheSize) { real.setMaxSqlCacheSize(cacheSize); }
            @Override public void setForeignKeyConstraintsEnabled(boolean enable) { real.setForeignKeyConstraintsEnabled(enable); }
            @Override public boolean enableWriteAheadLogging() { return real.enableWriteAheadLogging(); }
            @Override public void disableWriteAheadLogging() { real.disableWriteAheadLogging(); }
            @Override public boolean isWriteAheadLoggingEnabled() { return real.isWriteAheadLoggingEnabled(); }
            @Override public List<Pair<String, String>> getAttachedDbs() { return real.getAttachedDbs(); }
            @Override public boolean isDatabaseIntegrityOk() { return real.isDatabaseIntegrityOk(); }
            @Override public void close() throws IOException { real.close(); }
        };
    }
}
