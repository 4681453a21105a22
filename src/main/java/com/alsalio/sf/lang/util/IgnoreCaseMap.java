/*
 * Makes a concurrent map whose String keys match regardless of case by upper-casing the key in
 * each overridden put, get, containsKey, remove, replace and putIfAbsent call. Keys that go
 * through these methods are stored in upper case. equals compares against any Map using the same
 * upper-cased keys.
 */
package com.alsalio.sf.lang.util;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 忽略Key大小写的Map
 */
public class IgnoreCaseMap<V> extends ConcurrentHashMap<String, V> {

    private static final long serialVersionUID = 1772645323487130770L;

    @Override
    public V put(String key, V value) {
        // Upper-casing on the way in is what lets get("abc") find a value put under "ABC". A null
        // key fails in getKey with NullPointerException.
        return super.put(getKey(key), value);
    }

    @Override
    public V get(Object key) {
        return super.get(getKey(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(getKey(key));
    }

    @Override
    public V remove(Object key) {
        return super.remove(getKey(key));
    }

    @Override
    public boolean remove(Object key, Object value) {
        return super.remove(getKey(key), value);
    }

    @Override
    public V replace(String key, V value) {
        return super.replace(getKey(key), value);
    }

    @Override
    public boolean replace(String key, V oldValue,
                           V newValue) {
        return super.replace(getKey(key), oldValue, newValue);
    }

    @Override
    public V putIfAbsent(String key, V value) {
        return super.putIfAbsent(getKey(key), value);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof Map)) {
            return false;
        }
        Map<String, V> m = (Map<String, V>) o;
        if (m.size() != size()) {
            return false;
        }
        // Looks up entries in the other map under the upper-cased key, so that map matches only if
        // it also holds upper-case keys: a HashMap with "abc" is not equal to this map holding
        // "ABC". A ClassCastException or NullPointerException during lookup counts as not equal.
        try {
            Iterator<Entry<String, V>> i = entrySet().iterator();
            while (i.hasNext()) {
                Entry<String, V> e = i.next();
                String key = getKey(e.getKey());
                V value = e.getValue();
                // A null value matches only when the key is present in the other map with a null
                // value.
                if (value == null) {
                    if (!(m.get(key) == null && m.containsKey(key))) {
                        return false;
                    }
                } else {
                    if (!value.equals(m.get(key))) {
                        return false;
                    }
                }
            }
        } catch (ClassCastException unused) {
            return false;
        } catch (NullPointerException unused) {
            return false;
        }

        return true;
    }

    /**
     * Upper-cases with the default locale. A non-String key throws ClassCastException.
     */
    private String getKey(Object key) {
        return ((String) key).toUpperCase();
    }

}
