// Stand-in for shrunk helpers: a media type from text (OkHttp), and Kotlin's close-after-use.
package W1;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.MediaType;

public final class l_2 {
    public static O1.s_2 j(String text) {
        return new O1.s_2(MediaType.get(text));
    }

    public static void c(Closeable closeable, Throwable thrown) throws IOException {
        if (thrown == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            thrown.addSuppressed(closeFailure);
        }
    }
}
