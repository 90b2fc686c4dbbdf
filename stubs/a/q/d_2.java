// Thin class: the short name a.q.d_2 for the served androidx.paging.DataSource (paging 2.1.2), kept as the
// holder of its Factory (a_2), whose a() is create().
package a.q;

import androidx.paging.DataSource;

public final class d_2 {
    private d_2() {
    }

    /** DataSource.Factory: a() is create(). */
    public abstract static class a_2<K, V> extends DataSource.Factory<K, V> {
        public abstract DataSource<K, V> a();

        @Override
        public DataSource<K, V> create() {
            return a();
        }
    }
}
