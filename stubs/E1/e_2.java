// Stand-in for the shrunk Kotlin intrinsics: null-safe equality.
package E1;

import java.util.Objects;

public final class e_2 {
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
