// Stand-in for the shrunk Kotlin function of no arguments.
package D1;

public interface a_2 {
    Object a();
}
