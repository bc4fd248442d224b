// Stand-in for shrunk Kotlin helpers: a random int in a range.
package A;

public final class i_2 {
    public static int F(F1.c_2 random, H1.c_2 range) {
        if (range.first > range.last) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range.first + ".." + range.last);
        }
        return random.nextInt(range.first, range.last + 1);
    }
}
