// Thin class: the short name androidx.room.g_2 for the served androidx.room.InvalidationTracker
// (Room 2.2.5); a(..) is createLiveData(..).
package androidx.room;

import androidx.lifecycle.LiveData;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class g_2 extends InvalidationTracker {
    public g_2(RoomDatabase database, Map<String, String> shadowTablesMap,
            Map<String, Set<String>> viewTables, String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
    }

    public <T> LiveData<T> a(String[] tableNames, boolean inTransaction, Callable<T> computeFunction) {
        return createLiveData(tableNames, inTransaction, computeFunction);
    }
}
