// Stand-in for the shrunk Kotlin string helpers: trim, returning a CharSequence.
package K1;

public final class d_2 {
    public static CharSequence r0(String s) {
        return s.strip();
    }
}
