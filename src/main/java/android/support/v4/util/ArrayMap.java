package android.support.v4.util;

// The array map; SimpleArrayMap locks on this class while it shares its cached arrays.
class ArrayMap {
}
