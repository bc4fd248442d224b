// Stand-in for the shrunk OkHttp call: f() executes the request and returns the response.
package S1;

import java.io.IOException;

public final class i_2 {
    private final O1.w_2 client;
    private final O1.z_2 request;

    public i_2(O1.w_2 client, O1.z_2 request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
    }

    public O1.E_2 f() throws IOException {
        return new O1.E_2(client.client.newCall(request.request).execute());
    }
}
