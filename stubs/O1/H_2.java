// Stand-in for the shrunk OkHttp response body, wrapping okhttp3.ResponseBody.
package O1;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class H_2 {
    private final ResponseBody body;

    public H_2(ResponseBody body) {
        this.body = body;
    }

    public String D() throws IOException {
        return body.string();
    }
}
