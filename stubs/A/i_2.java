// Stand-in for shrunk Kotlin helpers: a random int in a range, and a request body from text (OkHttp).
package A;

import okhttp3.RequestBody;

public final class i_2 {
    public static int F(F1.c_2 random, H1.c_2 range) {
        if (range.first > range.last) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range.first + ".." + range.last);
        }
        return random.nextInt(range.first, range.last + 1);
    }

    public static O1.B_2 q(String text, O1.s_2 mediaType) {
        return new O1.B_2(RequestBody.create(text, mediaType.type));
    }
}
