// Stand-in for the shrunk Kotlin int range: both ends included.
package H1;

public final class c_2 {
    public final int first;
    public final int last;
    public final int step;

    public c_2(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
