package app.device;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 全应用共用的一个 HTTP 客户端。When the system property backend.url is set, every request goes to
 * that base instead (scheme, host and port replaced, path kept).
 */
public final class HttpClients {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        String base = System.getProperty("backend.url");
        if (base != null) {
            HttpUrl to = HttpUrl.get(base);
            HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }).build();

    public static OkHttpClient get() {
        return CLIENT;
    }
}
