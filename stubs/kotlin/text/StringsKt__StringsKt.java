package kotlin.text;

/**
 * Stand-in for a part of Kotlin's string functions, shadowing kotlin-stdlib's, where the class is not public:
 * the tree calls it directly.
 */
public class StringsKt__StringsKt {
    /** The index of the last character, -1 for empty text. */
    public static int getLastIndex(CharSequence text) {
        return text.length() - 1;
    }
}
