// Thin class: the short name a.q.e_2 for the served androidx.paging.LivePagedListBuilder (paging 2.1.2),
// which is final, so this holds one: a(callback) is setBoundaryCallback, a() is build().
package a.q;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

public final class e_2<K, V> {
    private final LivePagedListBuilder<K, V> real;

    public e_2(DataSource.Factory<K, V> dataSourceFactory, int pageSize) {
        real = new LivePagedListBuilder<>(dataSourceFactory, pageSize);
    }

    public e_2<K, V> a(PagedList.BoundaryCallback<V> boundaryCallback) {
        real.setBoundaryCallback(boundaryCallback);
        return this;
    }

    public LiveData<PagedList<V>> a() {
        return real.build();
    }
}
