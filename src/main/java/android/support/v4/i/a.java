package android.support.v4.i;

// The array map; j locks on this class while it shares its cached arrays.
class a {
}
