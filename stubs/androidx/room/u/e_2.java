// Thin class: the short name androidx.room.u.e_2 for the served androidx.room.util.TableInfo (Room 2.2.5),
// with Column (a_2), ForeignKey (b_2) and Index (d_2). Each holds the real object, and equality and text
// are the real ones (the real equals compares classes, so these cannot be subclasses).
package androidx.room.u;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class e_2 {
    /**
     * TableInfo makes name, columns, foreignKeys and indices public fields; this stub keeps the
     * table private, exposing only equality, hash and text.
     */
    private final TableInfo real;

    private e_2(TableInfo real) {
        this.real = real;
    }

    public e_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<d_2> indices) {
        Map<String, TableInfo.Column> realColumns = new HashMap<>();
        for (Map.Entry<String, a_2> column : columns.entrySet()) {
            realColumns.put(column.getKey(), column.getValue().real);
        }
        Set<TableInfo.ForeignKey> realForeignKeys = new HashSet<>();
        for (b_2 foreignKey : foreignKeys) {
            realForeignKeys.add(foreignKey.real);
        }
        Set<TableInfo.Index> realIndices = new HashSet<>();
        for (d_2 index : indices) {
            realIndices.add(index.real);
        }
        this.real = new TableInfo(name, realColumns, realForeignKeys, realIndices);
    }

    /** read(db, tableName) */
    public static e_2 a(SupportSQLiteDatabase db, String tableName) {
        return new e_2(TableInfo.read(db, tableName));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof e_2 && real.equals(((e_2) o).real);
    }

    @Override
    public int hashCode() {
        return real.hashCode();
    }

    @Override
    public String toString() {
        return real.toString();
    }

    /** TableInfo.Column */
    public static final class a_2 {
        /**
         * Unlike TableInfo.Column, this holder, like b_2 and d_2, defines no equals, so two like
         * columns compare by identity.
         */
        final TableInfo.Column real;

        public a_2(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.real = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
        }
    }

    /** TableInfo.ForeignKey */
    public static final class b_2 {
        final TableInfo.ForeignKey real;

        public b_2(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
            this.real = new TableInfo.ForeignKey(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }
    }

    /** TableInfo.Index */
    public static final class d_2 {
        final TableInfo.Index real;

        public d_2(String name, boolean unique, List<String> columns) {
            this.real = new TableInfo.Index(name, unique, columns);
        }
    }
}
