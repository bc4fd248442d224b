// Stand-in for the shrunk Kotlin function-object base class: a plain base with a no-arg constructor.
package E1;

public abstract class f {
}
