// Thin class: the short name a.q.g_2 for the served androidx.paging.PagedList (paging 2.1.2). PagedList
// cannot be subclassed here, so its users name the real type; this is kept as the holder of
// BoundaryCallback (c_2): a() is onZeroItemsLoaded, b(item) onItemAtFrontLoaded, a(item) onItemAtEndLoaded.
package a.q;

import androidx.paging.PagedList;

public final class g_2 {
    private g_2() {
    }

    public abstract static class c_2<T> extends PagedList.BoundaryCallback<T> {
        /**
         * These are abstract, unlike the library's empty default callbacks.
         */
        public abstract void a();

        public abstract void b(T itemAtFront);

        public abstract void a(T itemAtEnd);

        @Override
        public void onZeroItemsLoaded() {
            a();
        }

        @Override
        public void onItemAtFrontLoaded(T itemAtFront) {
            b(itemAtFront);
        }

        @Override
        public void onItemAtEndLoaded(T itemAtEnd) {
            a(itemAtEnd);
        }
    }
}
