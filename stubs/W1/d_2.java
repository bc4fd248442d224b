// Stand-in for the shrunk window bars controller.
package W1;

public abstract class d_2 {
    /** Light status bars. */
    public abstract void I(boolean light);

    /** Light navigation bars. */
    public abstract void H(boolean light);

    /** Hides the system bars. */
    public abstract void u();

    /** The hidden bars come back on a swipe, transiently. */
    public abstract void J();
}
