// Stand-in for the shrunk OkHttp client, wrapping okhttp3.OkHttpClient. When the system property
// backend.url is set, every request goes to that base instead (scheme, host and port replaced, path kept).
package O1;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class w_2 {
    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        String base = System.getProperty("backend.url");
        if (base != null) {
            HttpUrl to = HttpUrl.get(base);
            HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }).build();
}
