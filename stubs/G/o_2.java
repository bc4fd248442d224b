// Stand-in for the shrunk string concatenation helpers.
package G;

public final class o_2 {
    public static String e(int number, String prefix) {
        return prefix + number;
    }

    public static String g(String a, String b, String c) {
        return a + b + c;
    }
}
