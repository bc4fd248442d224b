// Stand-in for the shrunk OkHttp media type, wrapping okhttp3.MediaType.
package O1;

import java.util.regex.Pattern;

import okhttp3.MediaType;

public final class s_2 {
    public static final Pattern d = Pattern.compile("([^/\\s;]+)/([^/\\s;]+)");
    public final MediaType type;

    public s_2(MediaType type) {
        this.type = type;
    }
}
