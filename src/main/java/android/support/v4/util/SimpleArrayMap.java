/*
 * Keeps a hash-ordered key/value map in plain arrays, trading O(log n) lookups and O(n) inserts
 * and removals for low memory use. Each lookup binary-searches the hash array, then walks the run
 * of equal hashes to find the key by equals. Each insert or removal shifts the tail of both arrays
 * so the hashes stay sorted. Arrays of capacity 4 and 8 are recycled through static caches that
 * every instance shares, so allocArrays and freeArrays lock on one class object. The null key is
 * stored with hash 0.
 */
package android.support.v4.util;

import java.util.Map;

/**
 * Map backed by parallel arrays: entry n has its hash at mHashes[n], its key at mArray[2n] and its
 * value at mArray[2n+1]. Entries with equal hashes sit next to each other, and the lookups rely on
 * that.
 */
public class SimpleArrayMap<K, V>
{
    // base capacity of the recycled arrays
    private static final int BASE_SIZE = 4;
    // most arrays kept in each cache
    private static final int CACHE_SIZE = 10;
    private static final boolean DEBUG = false;
    private static final String TAG = "ArrayMap";
    // recycled arrays of capacity 4 and their count
    static Object mBaseCache[] = null;
    static int mBaseCacheSize = 0;
    // recycled arrays of capacity 8 and their count
    static Object mTwiceBaseCache[] = null;
    static int mTwiceBaseCacheSize = 0;
    // keys and values, interleaved
    Object mArray[];
    // sorted key hashes
    int mHashes[];
    // number of entries
    int mSize;

    // index of the key with the given hash, or the complement of where it would go
    int indexOf(Object key, int hash)
    {
        int size;
        int index;
        size = mSize;
        // An empty map returns -1, which is ~0, so an insert goes at position 0.
        if (size == 0) {
            index = -1;
        } else {
            // A negative result here already encodes the insertion point, and the method returns
            // it unchanged.
            index = ContainerHelpers.binarySearch(mHashes, size, hash);
            // The hash matched, but another key with the same hash may sit there, so the run of
            // equal hashes is searched both ways.
            if (index >= 0 && !key.equals(mArray[index << 1])) {
                int end;
                // When this loop ends without a match, end is the first index past the run, which
                // becomes the insertion point below.
                for (end = index + 1; end < size && mHashes[end] == hash; end++) {
                    if (key.equals(mArray[end << 1]))
                        return end;
                }

                // The binary search can land anywhere in the run, so entries before index are
                // checked too.
                for (int i = index - 1; i >= 0 && mHashes[i] == hash; i--) {
                    if (key.equals(mArray[i << 1]))
                        return i;
                }

                // On a miss, the insertion point is just past the run of equal hashes. For
                // example, hashes [3,5,5,7] with hash 5 absent give end = 3, and the method returns
                // ~3 = -4.
                index = ~end;
            }
        }
        return index;
    }

    // same as indexOf(Object, int) for the null key
    int indexOfNull()
    {
        int size = mSize;
        int index;
        int end;
        if (size == 0) {
            index = -1;
        } else {
            index = ContainerHelpers.binarySearch(mHashes, size, 0);
            // A null key is found by its key slot being null, not by equals.
            if (index >= 0 && mArray[index << 1] != null) {
                for (end = index + 1; end < size && mHashes[end] == 0; end++) {
                    if (mArray[end << 1] == null)
                        return end;
                }

                for (int i = index - 1; i >= 0 && mHashes[i] == 0; i--) {
                    if (mArray[i << 1] == null)
                        return i;
                }

                // As in indexOf, a miss inserts just past the run of hash-0 entries.
                index = ~end;
            }
        }
        return index;
    }

    /**
     * Linear search over the value slots, which are the odd indexes of mArray. Returns the entry
     * index or -1; slot 5 gives entry 2.
     */
    int indexOfValue(Object value)
    {
        int i;
        int end;
        int index;
        i = 1;
        end = mSize * 2;
        index = -1;
        Object array[] = mArray;
        // Non-null values are matched with equals, and a null value is matched by a null slot.
        if (value != null) {
            for (i = 1; i < end; i += 2) {
                if (value.equals(array[i])) {
                    index = i >> 1;
                    break;
                }
            }
        } else {
            while (i < end)  {
                if (array[i] == null) {
                    index = i >> 1;
                    break;
                }
                i += 2;
            }
        }
        return index;
    }

    // takes arrays from the cache when possible, else allocates them
    private void allocArrays(int size)
    {
        // Only capacities 4 and 8 are served from the caches; any other size is always freshly
        // allocated.
        if (size == 8) {
            // The caches are static and shared by all maps, so taking from them and returning to
            // them lock on the same object.
            synchronized (ArrayMap.class) {
                if (mTwiceBaseCache != null) {
                    Object cached[] = mTwiceBaseCache;
                    // A cached array is the head of a linked stack: its slot 0 holds the next
                    // cached array and its slot 1 holds the matching hash array.
                    mArray = cached;
                    mTwiceBaseCache = (Object[])cached[0];
                    mHashes = (int[])cached[1];
                    // Clearing both link slots leaves the reused key/value array holding only
                    // nulls.
                    cached[1] = null;
                    cached[0] = null;
                    mTwiceBaseCacheSize -= 1;
                    return;
                }
            }
        } else
        if (size == BASE_SIZE) {
            synchronized (ArrayMap.class) {
                if (mBaseCache != null) {
                    Object cached[] = mBaseCache;
                    mArray = cached;
                    mBaseCache = (Object[])cached[0];
                    mHashes = (int[])cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    mBaseCacheSize -= 1;
                    return;
                }
            }
        }
        // The key/value array is twice size because each entry takes two slots.
        mHashes = new int[size];
        mArray = new Object[size << 1];
    }

    // returns the arrays to the cache if there is room
    private static void freeArrays(int hashes[], Object array[], int size)
    {
        // The cache is chosen by the real capacity of the arrays, not by the size argument.
        if (hashes.length == 8) {
            synchronized (ArrayMap.class) {
                // Once a cache holds CACHE_SIZE arrays, later arrays of that capacity are left to
                // the garbage collector.
                if (mTwiceBaseCacheSize < CACHE_SIZE) {
                    array[0] = mTwiceBaseCache;
                    array[1] = hashes;
                    // Entries past slot 1 are nulled so a cached array keeps no keys or values
                    // alive; for size 3 this clears slots 5 down to 2.
                    for (int j = (size << 1) - 1; j >= 2; j--)
                        array[j] = null;

                    mTwiceBaseCache = array;
                    mTwiceBaseCacheSize += 1;
                }
            }
        } else
        if (hashes.length == BASE_SIZE) {
            synchronized (ArrayMap.class) {
                if (mBaseCacheSize < CACHE_SIZE) {
                    array[0] = mBaseCache;
                    array[1] = hashes;
                    for (int k = (size << 1) - 1; k >= 2; k--)
                        array[k] = null;

                    mBaseCache = array;
                    mBaseCacheSize += 1;
                }
            }
        }
    }

    public SimpleArrayMap()
    {
        // The shared empty arrays give a capacity of 0, so the first put grows the map to 4.
        mHashes = ContainerHelpers.EMPTY_INTS;
        mArray = ContainerHelpers.EMPTY_OBJECTS;
        mSize = 0;
    }

    public SimpleArrayMap(int capacity)
    {
        if (capacity == 0) {
            mHashes = ContainerHelpers.EMPTY_INTS;
            mArray = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            // Only a capacity of exactly 4 or 8 can come from the caches.
            allocArrays(capacity);
        }
        mSize = 0;
    }

    public SimpleArrayMap(SimpleArrayMap arraymap)
    {
        // Starting empty lets putAll copy the source arrays directly instead of putting entries
        // one at a time.
        this();
        if (arraymap != null)
            putAll(arraymap);
    }

    public void clear()
    {
        // A map with no entries keeps whatever capacity it has.
        if (mSize != 0) {
            // The arrays are offered to the cache before the fields drop them.
            freeArrays(mHashes, mArray, mSize);
            mHashes = ContainerHelpers.EMPTY_INTS;
            mArray = ContainerHelpers.EMPTY_OBJECTS;
            mSize = 0;
        }
    }

    /**
     * Grows the storage to hold at least minimumCapacity entries. It never shrinks.
     */
    public void ensureCapacity(int minimumCapacity)
    {
        if (mHashes.length < minimumCapacity) {
            // allocArrays overwrites mHashes and mArray, so the old arrays are saved first to be
            // copied and then freed.
            int hashes[] = mHashes;
            Object array[] = mArray;
            allocArrays(minimumCapacity);
            if (mSize > 0) {
                System.arraycopy(hashes, 0, mHashes, 0, mSize);
                System.arraycopy(array, 0, mArray, 0, mSize << 1);
            }
            freeArrays(hashes, array, mSize);
        }
    }

    public boolean containsKey(Object key)
    {
        boolean flag = true;
        if (key == null) {
            if (indexOfNull() < 0)
                flag = false;
        } else
        if (indexOf(key, key.hashCode()) < 0)
            flag = false;
        return flag;
    }

    public boolean containsValue(Object value)
    {
        return indexOfValue(value) >= 0;
    }

    public V get(Object key)
    {
        int index;
        V value;
        if (key == null)
            index = indexOfNull();
        else
            index = indexOf(key, key.hashCode());
        // The value of entry index sits at slot 2*index+1.
        if (index >= 0)
            value = (V) mArray[1 + (index << 1)];
        else
            value = null;
        return value;
    }

    /**
     * No range check: index must be in 0..size()-1.
     */
    public K keyAt(int index)
    {
        return (K) mArray[index << 1];
    }

    /**
     * Like keyAt, this has no range check, so index must be below size().
     */
    public V valueAt(int index)
    {
        return (V) mArray[1 + (index << 1)];
    }

    /**
     * Replaces the value of entry index and returns the old value. The key and the hash are left as
     * they are.
     */
    public V setValueAt(int index, V value)
    {
        int slot = 1 + (index << 1);
        Object old = mArray[slot];
        mArray[slot] = value;
        return (V) old;
    }

    public boolean isEmpty()
    {
        boolean flag;
        if (mSize <= 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public V put(K key, V value)
    {
        int hash;
        int capacity;
        int index;
        int insertIndex;
        Object old;
        // Null keys are hashed as 0, so they share a run with keys whose hashCode is 0.
        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOf(key, hash);
        }
        // For an existing key only the value changes, and the old value is returned.
        if (index >= 0) {
            int slot = 1 + (index << 1);
            old = mArray[slot];
            mArray[slot] = value;
        } else {
            insertIndex = ~index;
            if (mSize >= mHashes.length) {
                // Growth rule: 8 or more entries grow by half (12 gives 18), 4 to 7 entries grow
                // to 8, and fewer grow to 4.
                if (mSize >= 8)
                    capacity = mSize + (mSize >> 1);
                else
                if (mSize >= BASE_SIZE)
                    capacity = 8;
                else
                    capacity = BASE_SIZE;
                int hashes[] = mHashes;
                Object array[] = mArray;
                allocArrays(capacity);
                if (mHashes.length > 0) {
                    // The old arrays are full here, so copying their whole length copies every
                    // entry.
                    System.arraycopy(hashes, 0, mHashes, 0, hashes.length);
                    System.arraycopy(array, 0, mArray, 0, array.length);
                }
                // The old arrays go back to the cache only if they have capacity 4 or 8.
                freeArrays(hashes, array, mSize);
            }
            // Shifts the later entries right by one to open slot insertIndex, which keeps equal
            // hashes together.
            if (insertIndex < mSize) {
                System.arraycopy(mHashes, insertIndex, mHashes, insertIndex + 1, mSize - insertIndex);
                // The shifts bind after the sums, so the source is 2*insertIndex, the destination
                // 2*(insertIndex+1), and the length 2*(mSize-insertIndex). Inserting at 1 with 3
                // entries moves slots 2..5 to 4..7.
                System.arraycopy(mArray, insertIndex << 1, mArray, insertIndex + 1 << 1, mSize - insertIndex << 1);
            }
            mHashes[insertIndex] = hash;
            mArray[insertIndex << 1] = key;
            mArray[1 + (insertIndex << 1)] = value;
            mSize = 1 + mSize;
            // A new key returns null, the same as replacing a value that was null.
            old = null;
        }
        return (V) old;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> arraymap)
    {
        int count = arraymap.mSize;
        // This reserves room for the case where no key is shared with the source.
        ensureCapacity(count + mSize);
        if (mSize != 0) {
            // A map that is not empty merges key by key, so equal keys are replaced and the hash
            // order holds.
            for (int j = 0; j < count; j++)
                put(arraymap.keyAt(j), arraymap.valueAt(j));

        } else
        if (count > 0) {
            // An empty map can copy the raw arrays, because the source hashes are already sorted.
            System.arraycopy(arraymap.mHashes, 0, mHashes, 0, count);
            System.arraycopy(arraymap.mArray, 0, mArray, 0, count << 1);
            mSize = count;
        }
    }

    public V remove(Object key)
    {
        int index;
        V value;
        if (key == null)
            index = indexOfNull();
        else
            index = indexOf(key, key.hashCode());
        if (index >= 0)
            value = removeAt(index);
        else
            value = null;
        return value;
    }

    /**
     * Removes entry index and returns its value. Removing the only remaining entry hands the arrays
     * to the cache.
     */
    public V removeAt(int index)
    {
        // The value is read before the arrays are freed or shifted.
        Object value = mArray[1 + (index << 1)];
        // Removing the last entry resets the map to the shared empty arrays.
        if (mSize <= 1) {
            freeArrays(mHashes, mArray, mSize);
            mHashes = ContainerHelpers.EMPTY_INTS;
            mArray = ContainerHelpers.EMPTY_OBJECTS;
            mSize = 0;
        } else
        if (mHashes.length <= 8 || mSize >= mHashes.length / 3) {
            // Decrementing first makes mSize the index of the old last entry, which the shift and
            // the nulling below use.
            mSize = -1 + mSize;
            if (index < mSize) {
                System.arraycopy(mHashes, index + 1, mHashes, index, mSize - index);
                System.arraycopy(mArray, 2 + (index << 1), mArray, index << 1, mSize - index << 1);
            }
            // The vacated last slot pair is nulled so the map holds no stale reference.
            mArray[mSize << 1] = null;
            mArray[1 + (mSize << 1)] = null;
        } else {
            // shrink the arrays when they are mostly empty
            int capacity;
            // The new capacity comes from the size before removal. With capacity 30 and 9 entries,
            // 9 is below 10, so the arrays shrink, and since 9 > 8 the new capacity is 13.
            if (mSize > 8)
                capacity = mSize + (mSize >> 1);
            else
                capacity = 8;
            int hashes[] = mHashes;
            Object array[] = mArray;
            allocArrays(capacity);
            mSize = -1 + mSize;
            // Entries before index are copied unchanged, and the entries after it are then copied
            // one place left.
            if (index > 0) {
                System.arraycopy(hashes, 0, mHashes, 0, index);
                System.arraycopy(array, 0, mArray, 0, index << 1);
            }
            if (index < mSize) {
                System.arraycopy(hashes, index + 1, mHashes, index, mSize - index);
                System.arraycopy(array, 2 + (index << 1), mArray, index << 1, mSize - index << 1);
            }
        }
        return (V) value;
    }

    public int size()
    {
        return mSize;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        // The same object is equal without any checks.
        if (this != obj) {
            if (obj instanceof Map) {
                Map map = (Map)obj;
                if (size() != map.size()) {
                    flag = false;
                } else {
                    try {
                        for (int i = 0; i < mSize; i++) {
                            Object key = keyAt(i);
                            Object value = valueAt(i);
                            Object other = map.get(key);
                            // A null value matches only if the other map holds the key itself with
                            // a null value, not merely a missing key.
                            if (value == null) {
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
        int hashes[] = mHashes;
        Object array[] = mArray;
        int i = 1;
        int j = 0;
        int result = 0;
        while (j < mSize)  {
            int valueHash;
            if (array[i] == null)
                valueHash = 0;
            else
                valueHash = array[i].hashCode();
            // Each entry adds its key hash XOR its value hash, as Map.hashCode requires; a null
            // value counts as 0, and the sum does not depend on entry order.
            result += valueHash ^ hashes[j];
            i += 2;
            j++;
        }
        return result;
    }

    public String toString()
    {
        String s;
        if (isEmpty()) {
            s = "{}";
        } else {
            // 28 characters per entry is only an initial capacity; the builder grows as needed.
            StringBuilder stringbuilder = new StringBuilder(28 * mSize);
            stringbuilder.append('{');
            for (int i = 0; i < mSize; i++) {
                if (i > 0)
                    stringbuilder.append(", ");
                Object key = keyAt(i);
                // A map that contains itself prints a marker instead of recursing without end.
                if (key != this)
                    stringbuilder.append(key);
                else
                    stringbuilder.append("(this Map)");
                stringbuilder.append('=');
                Object value = valueAt(i);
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
