// Stand-in for the shrunk OkHttp request, wrapping okhttp3.Request.
package O1;

import okhttp3.Request;

public final class z_2 {
    public final Request request;

    public z_2(Request request) {
        this.request = request;
    }
}
