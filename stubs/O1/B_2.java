// Stand-in for the shrunk OkHttp request body, wrapping okhttp3.RequestBody.
package O1;

import okhttp3.RequestBody;

public final class B_2 {
    public final RequestBody body;

    public B_2(RequestBody body) {
        this.body = body;
    }
}
