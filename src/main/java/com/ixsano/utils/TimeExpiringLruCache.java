/*
 * Wraps an access-ordered LinkedHashMap whose removeEldestEntry drops the least recently accessed
 * entry once size exceeds maxSize, and stamps each entry with a deadline on the elapsed-realtime
 * clock. Expired entries are removed only when get reaches them; put and remove report an expired
 * previous value as null. Every public method synchronizes on the instance.
 */
package com.ixsano.utils;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most maxSize entries that also forgets each entry expiryMillis after it was put.
 * When full, the least recently used entry goes first.
 */
public class TimeExpiringLruCache<K, V> {

    private final int maxSize;
    private final long expiryMillis;
    private final LinkedHashMap<K, Entry<V>> map;

    private static final class Entry<V> {
        final V value;
        final long expiresAt;

        Entry(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    public TimeExpiringLruCache(int maxSize, long expiryMillis) {
        this.maxSize = maxSize;
        this.expiryMillis = expiryMillis;
        // The true flag orders by access, so get moves an entry to the newest end and eviction
        // follows use, not insertion.
        this.map = new LinkedHashMap<K, Entry<V>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Entry<V>> eldest) {
                return size() > TimeExpiringLruCache.this.maxSize;
            }
        };
    }

    private boolean expired(Entry<V> entry) {
        // elapsedRealtime is unaffected by wall-clock changes; an entry put at 10,000 ms with
        // expiryMillis 5,000 expires at 15,000.
        return SystemClock.elapsedRealtime() >= entry.expiresAt;
    }

    public synchronized V get(K key) {
        Entry<V> entry = map.get(key);
        if (entry == null) {
            return null;
        }
        if (expired(entry)) {
            map.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized boolean containsKey(K key) {
        return get(key) != null;
    }

    public synchronized V put(K key, V value) {
        Entry<V> previous = map.put(key, new Entry<V>(value, SystemClock.elapsedRealtime() + expiryMillis));
        return previous == null || expired(previous) ? null : previous.value;
    }

    public synchronized V remove(K key) {
        Entry<V> previous = map.remove(key);
        return previous == null || expired(previous) ? null : previous.value;
    }

    public synchronized void clear() {
        map.clear();
    }

    public synchronized int size() {
        // Counts expired entries not yet removed, so it can exceed the number of live values.
        return map.size();
    }

    @Override
    public synchronized String toString() {
        return "TimeExpiringLruCache[size=" + map.size() + ", maxSize=" + maxSize + ", expiryMillis=" + expiryMillis + "]";
    }
}
