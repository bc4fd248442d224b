// Stand-in for the shrunk OkHttp request builder, handing on to okhttp3.Request.Builder.
package O1;

import okhttp3.Request;

public final class y_2 {
    private final Request.Builder builder = new Request.Builder();

    public y_2(int unused) {
    }

    public void w(String url) {
        builder.url(url);
    }

    public void l(String name, String value) {
        builder.header(name, value);
    }

    public void m(String method, B_2 body) {
        builder.method(method, body.body);
    }

    @SuppressWarnings("unchecked")
    public void u(Class<?> type, Object tag) {
        builder.tag((Class<Object>) type, tag);
    }

    public z_2 a() {
        return new z_2(builder.build());
    }
}
