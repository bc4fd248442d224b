package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import data.DeviceCredentials;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/** 本机的设备凭证、识别码，以及对机智云的签名请求。 */
public final class DeviceRegistry {
    public static DeviceCredentials cached;

    /** The cached credentials, else those stored in the preferences; null unless complete. */
    public static DeviceCredentials loadCredentials(Context context) {
        if (cached != null) {
            return cached;
        }
        SharedPreferences preferences = context.getSharedPreferences("device_credentials", Context.MODE_PRIVATE);
        DeviceCredentials credentials = new DeviceCredentials(preferences.getString("product_key", null), preferences.getString("device_id", null), preferences.getString("device_mac", null), preferences.getString("device_auth", null));
        if (!credentials.isComplete()) {
            return null;
        }
        cached = credentials;
        return credentials;
    }

    public static String identityCode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String sign(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** A GET on the agent cloud, signed as DeviceSetupTask signs its PUT; fails unless msg is "OK". */
    public static JSONObject getJson(DeviceCredentials credentials, Object tag, String path) throws Exception {
        String nonce = String.valueOf(System.currentTimeMillis()) + RandomKt.nextInt(Random.Default, new IntRange(100, 999));
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://agent.gizwitsapi.com" + path);
        requestBuilder.header("X-Sign-Method", "md5");
        requestBuilder.header("X-Sign-Nonce", nonce);
        requestBuilder.header("X-Sign-Token", sign(credentials.productKey + "," + credentials.deviceMac + "," + credentials.deviceAuth + "," + nonce));
        requestBuilder.tag(Object.class, tag);
        try (Response response = HttpClients.get().newCall(requestBuilder.build()).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (body.length() == 0) {
                throw new IllegalStateException("HTTP " + response.code() + " 无响应体");
            }
            JSONObject json = new JSONObject(body);
            if (!json.optString("msg").equals("OK")) {
                throw new IllegalStateException("机智云返回：" + json.optString("msg"));
            }
            return json;
        }
    }
}
