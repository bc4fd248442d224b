// Stand-in for the shrunk Kotlin random source, handing on to java.util.Random.
package F1;

import java.util.Random;

public class c_2 {
    private final Random random = new Random();

    public int nextInt(int from, int until) {
        return random.nextInt(from, until);
    }
}
