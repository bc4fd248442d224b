// Stand-in for the shrunk Kotlin string helpers: startsWith with ignoreCase.
package K1;

public final class l_2 {
    public static boolean a0(String s, String prefix, boolean ignoreCase) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
