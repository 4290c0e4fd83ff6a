package android.support.v4.i;

import java.util.Map;

/**
 * Map backed by parallel arrays: entry n has its hash at f[n], its key at g[2n] and its value at
 * g[2n+1]. Entries with equal hashes sit next to each other, and the lookups rely on that.
 */
public class j<K, V>
{
    // base capacity of the recycled arrays
    private static final int j = 4;
    // most arrays kept in each cache
    private static final int k = 10;
    private static final boolean a = false;
    private static final String i_2 = "ArrayMap";
    // recycled arrays of capacity 4 and their count
    static Object b[] = null;
    static int c = 0;
    // recycled arrays of capacity 8 and their count
    static Object d_3[] = null;
    static int e = 0;
    // keys and values, interleaved
    Object g[];
    // sorted key hashes
    int f[];
    // number of entries
    int h;

    // index of the key with the given hash, or the complement of where it would go
    int a(Object obj, int i)
    {
        int j;
        int k;
        j = h;
        if (j == 0) {
            k = -1;
        } else {
            k = d.a(f, j, i);
            // A hash match can be a different key with the same hash, so the run of equal hashes
            // is scanned in both directions.
            if (k >= 0 && !obj.equals(g[k << 1])) {
                int l;
                for (l = k + 1; l < j && f[l] == i; l++) {
                    if (obj.equals(g[l << 1]))
                        return l;
                }

                for (int i1 = k - 1; i1 >= 0 && f[i1] == i; i1--) {
                    if (obj.equals(g[i1 << 1]))
                        return i1;
                }

                // On a miss, the insertion point is just past the run of equal hashes. For
                // example, hashes [3,5,5,7] with hash 5 absent give l = 3, and the method returns
                // ~3 = -4.
                k = ~l;
            }
        }
        return k;
    }

    // same as a(Object, int) for the null key
    int a()
    {
        int i = h;
        int j;
        int k;
        if (i == 0) {
            j = -1;
        } else {
            // A null key is stored with hash 0 and is matched by comparing the stored key with
            // null.
            j = d.a(f, i, 0);
            if (j >= 0 && g[j << 1] != null) {
                for (k = j + 1; k < i && f[k] == 0; k++) {
                    if (g[k << 1] == null)
                        return k;
                }

                for (int l = j - 1; l >= 0 && f[l] == 0; l--) {
                    if (g[l << 1] == null)
                        return l;
                }

                j = ~k;
            }
        }
        return j;
    }

    /**
     * Linear search over the value slots, which are the odd indexes of g. Returns the entry index
     * or -1; slot 5 gives entry 2.
     */
    int a(Object obj)
    {
        int i;
        int j;
        int k;
        i = 1;
        j = h * 2;
        k = -1;
        Object array[] = g;
        if (obj != null) {
            for (i = 1; i < j; i += 2) {
                if (obj.equals(array[i])) {
                    k = i >> 1;
                    break;
                }
            }
        } else {
            while (i < j)  {
                if (array[i] == null) {
                    k = i >> 1;
                    break;
                }
                i += 2;
            }
        }
        return k;
    }

    // takes arrays from the cache when possible, else allocates them
    private void e(int i)
    {
        if (i == 8) {
            // The caches are static and shared by every map, so taking an array from them happens
            // under the lock.
            synchronized (a.class) {
                if (d_3 != null) {
                    // A cached array holds the next cached array in slot 0 and its hash array in
                    // slot 1. Both slots are cleared before the array is handed out.
                    Object cached[] = d_3;
                    g = cached;
                    d_3 = (Object[])cached[0];
                    f = (int[])cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    e -= 1;
                    return;
                }
            }
        } else
        if (i == 4) {
            synchronized (a.class) {
                if (b != null) {
                    Object cached[] = b;
                    g = cached;
                    b = (Object[])cached[0];
                    f = (int[])cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    c -= 1;
                    return;
                }
            }
        }
        // Only sizes 4 and 8 are cached. Any other size, or an empty cache, allocates fresh
        // arrays.
        f = new int[i];
        g = new Object[i << 1];
    }

    // returns the arrays to the cache if there is room
    private static void a(int hashes[], Object array[], int i)
    {
        // Only arrays of capacity 4 or 8 are kept, at most 10 of each. Other arrays are simply
        // dropped.
        if (hashes.length == 8) {
            synchronized (a.class) {
                if (e < 10) {
                    array[0] = d_3;
                    array[1] = hashes;
                    // Clears every slot from 2 up to twice the entry count, so a cached array
                    // keeps no references to old entries. Slots 0 and 1 carry the chain.
                    for (int j = (i << 1) - 1; j >= 2; j--)
                        array[j] = null;

                    d_3 = array;
                    e += 1;
                }
            }
        } else
        if (hashes.length == 4) {
            synchronized (a.class) {
                if (c < 10) {
                    array[0] = b;
                    array[1] = hashes;
                    for (int k = (i << 1) - 1; k >= 2; k--)
                        array[k] = null;

                    b = array;
                    c += 1;
                }
            }
        }
    }

    public j()
    {
        f = d.a;
        g = d.c;
        h = 0;
    }

    public j(int i)
    {
        // Capacity 0 reuses the same arrays as the no-argument constructor instead of allocating.
        if (i == 0) {
            f = d.a;
            g = d.c;
        } else {
            e(i);
        }
        h = 0;
    }

    public j(j arraymap)
    {
        this();
        if (arraymap != null)
            a(arraymap);
    }

    public void clear()
    {
        if (h != 0) {
            // The arrays go to the cache before the fields are reset, so this map must not use
            // them afterwards.
            a(f, g, h);
            f = d.a;
            g = d.c;
            h = 0;
        }
    }

    /**
     * Grows the storage to hold at least i entries. It never shrinks.
     */
    public void a(int i)
    {
        if (f.length < i) {
            int hashes[] = f;
            Object array[] = g;
            e(i);
            if (h > 0) {
                System.arraycopy(hashes, 0, f, 0, h);
                System.arraycopy(array, 0, g, 0, h << 1);
            }
            // The old arrays are recycled only after their contents are copied, because recycling
            // clears them.
            a(hashes, array, h);
        }
    }

    public boolean containsKey(Object obj)
    {
        boolean flag = true;
        if (obj == null) {
            if (a() < 0)
                flag = false;
        } else
        if (a(obj, obj.hashCode()) < 0)
            flag = false;
        return flag;
    }

    public boolean containsValue(Object obj)
    {
        return a(obj) >= 0;
    }

    public V get(Object obj)
    {
        int i;
        V value;
        if (obj == null)
            i = a();
        else
            i = a(obj, obj.hashCode());
        if (i >= 0)
            value = (V) g[1 + (i << 1)];
        else
            value = null;
        return value;
    }

    /**
     * No range check: i must be in 0..size()-1.
     */
    public K b(int i)
    {
        return (K) g[i << 1];
    }

    public V c(int i)
    {
        return (V) g[1 + (i << 1)];
    }

    /**
     * Replaces the value of entry i and returns the old value. The key and the hash are left as
     * they are.
     */
    public V a(int i, V obj)
    {
        int j = 1 + (i << 1);
        Object old = g[j];
        g[j] = obj;
        return (V) old;
    }

    public boolean isEmpty()
    {
        boolean flag;
        if (h <= 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public V put(K key, V value)
    {
        int i;
        int j;
        int k;
        int l;
        Object old;
        if (key == null) {
            i = 0;
            k = a();
        } else {
            i = key.hashCode();
            k = a(key, i);
        }
        if (k >= 0) {
            int i2 = 1 + (k << 1);
            old = g[i2];
            g[i2] = value;
        } else {
            l = ~k;
            // Growth rule: under 4 entries grow to 4, 4 to 7 grow to 8, and from 8 up grow by
            // half. For example, 8 becomes 12 and 12 becomes 18.
            if (h >= f.length) {
                if (h >= 8)
                    j = h + (h >> 1);
                else
                if (h >= 4)
                    j = 8;
                else
                    j = 4;
                int hashes[] = f;
                Object array[] = g;
                e(j);
                if (f.length > 0) {
                    System.arraycopy(hashes, 0, f, 0, hashes.length);
                    System.arraycopy(array, 0, g, 0, array.length);
                }
                a(hashes, array, h);
            }
            // Shifts the later entries right by one to open slot l, which keeps equal hashes
            // together.
            if (l < h) {
                System.arraycopy(f, l, f, l + 1, h - l);
                System.arraycopy(g, l << 1, g, l + 1 << 1, h - l << 1);
            }
            f[l] = i;
            g[l << 1] = key;
            g[1 + (l << 1)] = value;
            h = 1 + h;
            old = null;
        }
        return (V) old;
    }

    public void a(j<? extends K, ? extends V> arraymap)
    {
        int i = arraymap.h;
        a(i + h);
        // A non-empty map must merge entry by entry. An empty one can copy the source arrays
        // directly, because capacity was ensured just above.
        if (h != 0) {
            for (int j = 0; j < i; j++)
                put(arraymap.b(j), arraymap.c(j));

        } else
        if (i > 0) {
            System.arraycopy(arraymap.f, 0, f, 0, i);
            System.arraycopy(arraymap.g, 0, g, 0, i << 1);
            h = i;
        }
    }

    public V remove(Object obj)
    {
        int i;
        V value;
        if (obj == null)
            i = a();
        else
            i = a(obj, obj.hashCode());
        if (i >= 0)
            value = d(i);
        else
            value = null;
        return value;
    }

    /**
     * Removes entry i and returns its value. Removing the only remaining entry hands the arrays to
     * the cache.
     */
    public V d(int i)
    {
        Object obj = g[1 + (i << 1)];
        if (h <= 1) {
            a(f, g, h);
            f = d.a;
            g = d.c;
            h = 0;
        } else
        if (f.length <= 8 || h >= f.length / 3) {
            h = -1 + h;
            if (i < h) {
                System.arraycopy(f, i + 1, f, i, h - i);
                System.arraycopy(g, 2 + (i << 1), g, i << 1, h - i << 1);
            }
            // The freed last slots are set to null so the map does not keep removed objects alive.
            g[h << 1] = null;
            g[1 + (h << 1)] = null;
        } else {
            // shrink the arrays when they are mostly empty
            int j;
            // New capacity is 1.5 times the count before removal, and at least 8. For example, 11
            // entries in 36 slots shrink to 16.
            if (h > 8)
                j = h + (h >> 1);
            else
                j = 8;
            int hashes[] = f;
            Object array[] = g;
            e(j);
            h = -1 + h;
            if (i > 0) {
                System.arraycopy(hashes, 0, f, 0, i);
                System.arraycopy(array, 0, g, 0, i << 1);
            }
            if (i < h) {
                System.arraycopy(hashes, i + 1, f, i, h - i);
                System.arraycopy(array, 2 + (i << 1), g, i << 1, h - i << 1);
            }
        }
        return (V) obj;
    }

    public int size()
    {
        return h;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if (this != obj) {
            if (obj instanceof Map) {
                Map map = (Map)obj;
                if (size() != map.size()) {
                    flag = false;
                } else {
                    try {
                        for (int i = 0; i < h; i++) {
                            Object key = b(i);
                            Object value = c(i);
                            Object other = map.get(key);
                            if (value == null) {
                                // A null value matches only when the other map holds the key
                                // mapped to null, not when the key is absent.
                                if (other != null || !map.containsKey(key)) {
                                    flag = false;
                                    break;
                                }
                            } else
                            if (!value.equals(other)) {
                                flag = false;
                                break;
                            }
                        }

                    }
                    catch (NullPointerException ex) {
                        // A map that rejects this key type or null keys throws here, and that
                        // counts as not equal.
                        flag = false;
                    }
                    catch (ClassCastException ex) {
                        flag = false;
                    }
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public int hashCode()
    {
        int hashes[] = f;
        Object array[] = g;
        int i = 1;
        int j = 0;
        int k = 0;
        while (j < h)  {
            int l;
            if (array[i] == null)
                l = 0;
            else
                l = array[i].hashCode();
            // The stored hash is the key's hashCode, or 0 for null. This adds up key hash XOR
            // value hash, the sum the Map contract defines.
            k += l ^ hashes[j];
            i += 2;
            j++;
        }
        return k;
    }

    public String toString()
    {
        String s;
        if (isEmpty()) {
            s = "{}";
        } else {
            // The initial capacity guesses 28 characters per entry.
            StringBuilder stringbuilder = new StringBuilder(28 * h);
            stringbuilder.append('{');
            for (int i = 0; i < h; i++) {
                if (i > 0)
                    stringbuilder.append(", ");
                Object key = b(i);
                // Appending the map itself would recurse without end, so a placeholder is printed
                // instead.
                if (key != this)
                    stringbuilder.append(key);
                else
                    stringbuilder.append("(this Map)");
                stringbuilder.append('=');
                Object value = c(i);
                if (value != this)
                    stringbuilder.append(value);
                else
                    stringbuilder.append("(this Map)");
            }

            stringbuilder.append('}');
            s = stringbuilder.toString();
        }
        return s;
    }
}
