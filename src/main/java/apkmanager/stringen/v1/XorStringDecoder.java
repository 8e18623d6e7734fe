/*
 * Four static string pass-throughs. The crypt and logging code call them wherever it needs an
 * algorithm name or a log prefix. The two subclasses add no members.
 */
package apkmanager.stringen.v1;

/**
 * The hidden-string runtime. Every method hands its argument back unchanged: nothing is decoded.
 */
public class XorStringDecoder {

    public static String decodeString(String value) {
        return value;
    }

    public static String FullDecodeString(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String _se_v1(String value) {
        return value;
    }
}
