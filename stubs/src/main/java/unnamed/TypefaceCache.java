// Stand-in for a minified cache: a least-recently-used cache of the given size.
package unnamed;

import android.util.LruCache;

public class TypefaceCache<K, V> extends LruCache<K, V> {

    public TypefaceCache(int maxSize) {
        super(maxSize);
    }
}
