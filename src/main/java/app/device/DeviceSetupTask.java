/*
 * Builds the voice session the main screen needs. For kind 0 it takes the device credentials from
 * local storage, or gets them with a provisioning POST when none are stored. It then makes sure
 * the device's active agent is the one with the target name, switching agent and voice with a
 * signed PUT when it is not. Finally it reads the agent and its websocket settings into a
 * VoiceSession. Any other kind just returns a boolean resource. Every HTTP call runs synchronously
 * through the shared client and carries the activity's request tag, and every failure, checked or
 * not, leaves invoke through rethrow.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.garrolin.aivoice.MainActivity;
import com.garrolin.aivoice.R;

import data.DeviceCredentials;

import java.io.IOException;
import java.util.NoSuchElementException;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/** 领取设备凭证，切到「安全妈妈」智能体，再取回扣子对话凭证；另一分支读取布尔资源。 */
public final class DeviceSetupTask extends Lambda<Object> implements Function0<Object> {
    /**
     * Selects the branch in invoke: 0 runs the credential and session setup, and every other value
     * reads the reverseLinear resource.
     */
    public final int kind;
    public final MainActivity activity;

    public DeviceSetupTask(MainActivity activity, int kind) {
        // Kotlin's Lambda takes the arity, and 0 matches the no-argument invoke of Function0.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        try {
            CharSequence base;
            switch (this.kind) {
                case 0:
                    // The activity's request tag is read once here and attached to the
                    // provisioning request below.
                    Object tag = this.activity.requests.tag;
                    DeviceCredentials credentials = DeviceRegistry.loadCredentials(this.activity);
                    // Provisioning runs only when no credentials are stored; otherwise the stored
                    // set is used as it is.
                    if (credentials == null) {
                        Log.d("AssistantLog", "本机还没有设备凭证，向后台申请（识别码 " + DeviceRegistry.identityCode(this.activity) + "）");
                        if (!"https://api.example".startsWith("https://")) {
                            throw new SetupException("凭证下发接口必须是 HTTPS");
                        }
                        // The body identifies the device by its identity code, package name,
                        // hardware model and app version.
                        String provisionBody = new JSONObject().put("identity", DeviceRegistry.identityCode(this.activity)).put("app_id", this.activity.getPackageName()).put("model", Build.MODEL).put("app_version", "2.0").toString();
                        Request.Builder requestBuilder = new Request.Builder();
                        StringBuilder sb = new StringBuilder();
                        char[] trimmed = {'/'};
                        // 去掉地址末尾的 '/'
                        int lastIndex = "https://api.example".length();
                        while (true) {
                            lastIndex--;
                            if (lastIndex < 0) {
                                base = "";
                                break;
                            }
                            char ch = "https://api.example".charAt(lastIndex);
                            int length = trimmed.length;
                            int i2 = 0;
                            while (true) {
                                if (i2 >= length) {
                                    i2 = -1;
                                    break;
                                }
                                if (ch == trimmed[i2]) {
                                    break;
                                }
                                i2++;
                            }
                            if (i2 < 0) {
                                base = "https://api.example".subSequence(0, lastIndex + 1);
                                break;
                            }
                        }
                        requestBuilder.url(sb.append(base).append("/v1/devices/provision").toString());
                        requestBuilder.method("POST", RequestBody.create(provisionBody, MediaType.get("application/json; charset=utf-8")));
                        // The tag is stored under the Object.class key, which is where OkHttp's
                        // Request.tag() returns it from.
                        requestBuilder.tag(Object.class, tag);
                        // execute() blocks until the response arrives and throws IOException on
                        // network failure.
                        Response response = HttpClients.get().newCall(requestBuilder.build()).execute();
                        String responseText;
                        // Any failure here reaches closeFinally with the response before it
                        // propagates. The success path makes the same call with null.
                        try {
                            ResponseBody responseBody = response.body();
                            // The body is read fully into a string before the status check, so
                            // error responses are consumed too. A missing body counts as empty.
                            responseText = responseBody != null ? responseBody.string() : null;
                            if (responseText == null) {
                                responseText = "";
                            }
                            if (!response.isSuccessful()) {
                                throw new IOException("领取接口 HTTP " + response.code());
                            }
                            if (responseText.length() == 0) {
                                throw new IOException("领取接口没有响应");
                            }
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseableKt.closeFinally(response, th);
                                throw th2;
                            }
                        }
                        CloseableKt.closeFinally(response, null);
                        JSONObject json = null;
                        // A parse failure is swallowed here and reported below as the not-JSON
                        // IOException.
                        try {
                            json = new JSONObject(responseText);
                        } catch (Exception unused) {
                        }
                        if (json == null) {
                            throw new IOException("领取接口返回的不是 JSON");
                        }
                        // A missing code reads as -1 and falls into the generic IOException below.
                        // Code 4031 becomes a SetupException carrying the server's msg, or a
                        // default text when msg is empty. Any other nonzero code is an
                        // IOException.
                        int code = json.optInt("code", -1);
                        if (code == 4031) {
                            Log.d("AssistantLog", "领取接口：这台机器还没登记");
                            String message = json.optString("msg");
                            throw new SetupException(message.length() == 0 ? "这台机器还没登记" : message);
                        }
                        if (code != 0) {
                            throw new IOException("领取接口返回 " + code);
                        }
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            throw new SetupException("后台下发的凭证不完整");
                        }
                        // Missing fields read as empty strings, and isComplete rejects the set
                        // before anything is stored.
                        String productKey = data.optString("product_key");
                        String deviceId = data.optString("device_id");
                        String deviceMac = data.optString("device_mac");
                        String deviceAuth = data.optString("device_auth");
                        DeviceCredentials provisioned = new DeviceCredentials(productKey, deviceId, deviceMac, deviceAuth);
                        if (!provisioned.isComplete()) {
                            throw new SetupException("后台下发的凭证不完整");
                        }
                        // The new credentials go into the in-memory cache and into the
                        // device_credentials preferences. apply() writes the preferences
                        // asynchronously, so a failed write is not reported here.
                        DeviceRegistry.cached = provisioned;
                        this.activity.getSharedPreferences("device_credentials", Context.MODE_PRIVATE).edit().putString("product_key", productKey).putString("device_id", deviceId).putString("device_mac", deviceMac).putString("device_auth", deviceAuth).apply();
                        Log.d("AssistantLog", "设备凭证已存到本机（设备 " + deviceId + "）");
                        credentials = provisioned;
                    }
                    Object tag2 = this.activity.requests.tag;
                    // Both the target name and each server name are stripped before comparing, so
                    // surrounding whitespace on either side does not block a match.
                    String targetName = "安全妈妈".strip();
                    String deviceId = (String) credentials.deviceId;
                    // An empty target name skips the lookup and the switch and goes straight to
                    // reading the session.
                    if (targetName.length() > 0) {
                        JSONArray agents = DeviceRegistry.getJson(credentials, tag2, "/v3/devices/" + deviceId + "/agents").optJSONArray("data");
                        JSONObject target = null;
                        if (agents != null) {
                            int agentCount = agents.length();
                            int index = 0;
                            // Linear search for the first agent whose name matches. Entries that
                            // are not objects are skipped, and duplicates after the first are
                            // ignored.
                            while (true) {
                                if (index >= agentCount) {
                                    target = null;
                                    break;
                                }
                                JSONObject agent = agents.optJSONObject(index);
                                if (agent != null) {
                                    String agentName = agent.optString("name");
                                    if (agentName.strip().equals(targetName)) {
                                        target = agent;
                                        break;
                                    }
                                }
                                index++;
                            }
                        }
                        if (target == null) {
                            throw new IllegalStateException("机智云上没有叫「" + targetName + "」的智能体");
                        }
                        String targetId = target.optString("id");
                        if (targetId.length() == 0) {
                            throw new IllegalStateException("「" + targetName + "」没有编号");
                        }
                        // The current agent is fetched to avoid a needless switch. A missing data
                        // object or id reads as empty and never equals targetId, which was checked
                        // to be nonempty.
                        JSONObject current = DeviceRegistry.getJson(credentials, tag2, "/v3/devices/" + deviceId + "/agent").optJSONObject("data");
                        String currentId = current != null ? current.optString("id") : null;
                        if (currentId == null) {
                            currentId = "";
                        }
                        if (currentId.equals(targetId)) {
                            Log.d("AssistantLog", "已经是「" + targetName + "」，不改声音");
                        } else {
                            // Switching needs the target's voice id, taken from its voice object;
                            // without one the switch is refused.
                            JSONObject voice = target.optJSONObject("voice");
                            String voiceIdOrNull = voice != null ? voice.optString("id") : null;
                            String voiceId = voiceIdOrNull != null ? voiceIdOrNull : "";
                            if (voiceId.length() == 0) {
                                throw new IllegalStateException("「" + targetName + "」没有配声音");
                            }
                            String switchBody = new JSONObject().put("agent_id", targetId).put("voice_id", voiceId).toString();
                            String agentPath = "/v3/devices/" + deviceId + "/agent";
                            // 签名随机串：毫秒时间戳 + 100..999 的随机数
                            StringBuilder nonceBuilder = new StringBuilder().append(System.currentTimeMillis());
                            // IntRange is inclusive at both ends, so the suffix always has three
                            // digits. A timestamp of 1000 and a draw of 437 give the nonce
                            // "1000437".
                            IntRange range = new IntRange(100, 999);
                            Random random = Random.Default;
                            int randomValue;
                            // nextInt on a range throws IllegalArgumentException only for an empty
                            // range, which 100..999 is not; the exception is mapped to
                            // NoSuchElementException.
                            try {
                                randomValue = RandomKt.nextInt(random, range);
                            } catch (IllegalArgumentException e) {
                                throw new NoSuchElementException(e.getMessage());
                            }
                            String nonce = nonceBuilder.append(randomValue).toString();
                            // The signed string is productKey, deviceMac, deviceAuth and the nonce
                            // joined by commas. The same nonce goes in X-Sign-Nonce and the result
                            // in X-Sign-Token.
                            String token = DeviceRegistry.sign(((String) credentials.productKey) + "," + ((String) credentials.deviceMac) + "," + ((String) credentials.deviceAuth) + "," + nonce);
                            RequestBody requestBody = RequestBody.create(switchBody, MediaType.get("application/json; charset=utf-8"));
                            Request.Builder putBuilder = new Request.Builder();
                            putBuilder.url("https://agent.gizwitsapi.com" + agentPath);
                            putBuilder.header("X-Sign-Method", "md5");
                            putBuilder.header("X-Sign-Nonce", nonce);
                            putBuilder.header("X-Sign-Token", token);
                            putBuilder.method("PUT", requestBody);
                            putBuilder.tag(Object.class, tag2);
                            Response putResponse = HttpClients.get().newCall(putBuilder.build()).execute();
                            // The status is read before the body so it can be logged and reported
                            // even when the body is empty.
                            int status = putResponse.code();
                            try {
                                ResponseBody putResponseBody = putResponse.body();
                                String putResponseText = putResponseBody != null ? putResponseBody.string() : null;
                                if (putResponseText == null) {
                                    putResponseText = "";
                                }
                                Log.d("AssistantLog", "PUT " + agentPath + " -> " + status + " " + putResponseText);
                                if (putResponseText.length() == 0) {
                                    throw new IllegalStateException("HTTP " + status + " 无响应体");
                                }
                                JSONObject putResult = new JSONObject(putResponseText);
                                // Success is judged only by msg being exactly "OK". The HTTP
                                // status is not checked, so a non-2xx reply with msg OK still
                                // passes.
                                if (!putResult.optString("msg").equals("OK")) {
                                    throw new IllegalStateException("机智云返回：" + putResult.optString("msg"));
                                }
                            } catch (Throwable th3) {
                                try {
                                    throw th3;
                                } catch (Throwable th4) {
                                    CloseableKt.closeFinally(putResponse, th3);
                                    throw th4;
                                }
                            }
                            CloseableKt.closeFinally(putResponse, null);
                            Log.d("AssistantLog", "已切到「" + targetName + "」");
                        }
                    }
                    // The agent is read again after any switch, so the session name is that of the
                    // agent now active.
                    JSONObject agentData = DeviceRegistry.getJson(credentials, tag2, "/v3/devices/" + deviceId + "/agent").optJSONObject("data");
                    String sessionName = agentData != null ? agentData.optString("name") : null;
                    if (sessionName == null) {
                        sessionName = "";
                    }
                    // Unlike the optJSONObject calls above, this getJSONObject chain throws
                    // JSONException when data, the websocket block, config or chat_config is
                    // missing.
                    JSONObject coze = DeviceRegistry.getJson(credentials, tag2, "/v3/devices/" + deviceId + "/agent/websocket").getJSONObject("data").getJSONObject("coze_websocket");
                    JSONObject config = coze.getJSONObject("config");
                    JSONObject chatConfig = config.getJSONObject("chat_config");
                    String botId = coze.optString("bot_id");
                    String accessToken = coze.optString("access_token");
                    // Only the bot id and the access token are required; the voice, conversation
                    // and user ids may be empty strings.
                    if (botId.length() == 0) {
                        throw new IllegalStateException("扣子凭证不完整");
                    }
                    if (accessToken.length() == 0) {
                        throw new IllegalStateException("扣子凭证不完整");
                    }
                    String sessionVoiceId = coze.optString("voice_id");
                    String conversationId = chatConfig.optString("conversation_id");
                    String userId = chatConfig.optString("user_id");
                    return new VoiceSession(sessionName, botId, accessToken, sessionVoiceId, conversationId, userId);
                default:
                    // Every kind other than 0 lands here and reads a boolean resource from the
                    // activity.
                    return Boolean.valueOf(this.activity.getResources().getBoolean(R.bool.reverseLinear));
            }
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged, including checked IOException and JSONException,
            // because invoke declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    /** 不声明受检异常，原样抛出。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at the call site, so the
        // compiler accepts any Throwable. The method never returns; its RuntimeException return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
