// Stand-in for the shrunk Kotlin default random source.
package F1;

public final class d_2 {
    public static final c_2 a = new c_2();
}
