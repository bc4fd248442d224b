// Stand-in for the shrunk OkHttp response, wrapping okhttp3.Response.
package O1;

import java.io.Closeable;

import okhttp3.Response;

public final class E_2 implements Closeable {
    private final Response response;
    public final int d;
    public final H_2 g;

    public E_2(Response response) {
        this.response = response;
        this.d = response.code();
        this.g = response.body() == null ? null : new H_2(response.body());
    }

    public boolean r() {
        return response.isSuccessful();
    }

    @Override
    public void close() {
        response.close();
    }
}
