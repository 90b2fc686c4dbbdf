// Thin class: the short name a.e.e_2 for the served androidx.collection.LruCache (collection 1.1.0):
// b(key) is get, a(key, value) is put, and the subclass's b(key, value) is sizeOf.
package a.e;

import androidx.collection.LruCache;

public class e_2<K, V> extends LruCache<K, V> {
    public e_2(int maxSize) {
        super(maxSize);
    }

    public V b(K key) {
        return get(key);
    }

    public V a(K key, V value) {
        return put(key, value);
    }

    protected int b(K key, V value) {
        return 1;
    }

    @Override
    protected int sizeOf(K key, V value) {
        return b(key, value);
    }
}
