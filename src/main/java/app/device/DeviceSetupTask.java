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
    public final int kind;
    public final MainActivity activity;

    public DeviceSetupTask(MainActivity mainActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Every throwable goes through rethrow, so IOException and JSONException reach the caller
        // unchanged.
        try {
            CharSequence obj2;
            switch (this.kind) {
                case 0:
                    Object tag = this.activity.requests.tag;
                    MainActivity mainActivity = this.activity;
                    DeviceCredentials deviceCredentialsLoadCredentials = DeviceRegistry.loadCredentials(mainActivity);
                    if (deviceCredentialsLoadCredentials == null) {
                        Log.d("AssistantLog", "本机还没有设备凭证，向后台申请（识别码 " + DeviceRegistry.identityCode(mainActivity) + "）");
                        // A provisioning base that fails the HTTPS check stops setup with
                        // SetupException before anything is sent.
                        if (!"https://api.example".startsWith("https://")) {
                            throw new SetupException("凭证下发接口必须是 HTTPS");
                        }
                        // The identity code, package name, device model and app version are what
                        // the backend uses to match this device.
                        String string = new JSONObject().put("identity", DeviceRegistry.identityCode(mainActivity)).put("app_id", mainActivity.getPackageName()).put("model", Build.MODEL).put("app_version", "2.0").toString();
                        Request.Builder requestBuilder = new Request.Builder();
                        StringBuilder sb = new StringBuilder();
                        char[] cArr2 = {'/'};
                        // 去掉地址末尾的 '/'
                        int iLastIndex = "https://api.example".length();
                        while (true) {
                            iLastIndex--;
                            if (iLastIndex < 0) {
                                obj2 = "";
                                break;
                            }
                            char cCharAt = "https://api.example".charAt(iLastIndex);
                            int length = cArr2.length;
                            int i2 = 0;
                            while (true) {
                                if (i2 >= length) {
                                    i2 = -1;
                                    break;
                                }
                                if (cCharAt == cArr2[i2]) {
                                    break;
                                }
                                i2++;
                            }
                            if (i2 < 0) {
                                obj2 = "https://api.example".subSequence(0, iLastIndex + 1);
                                break;
                            }
                        }
                        requestBuilder.url(sb.append(obj2).append("/v1/devices/provision").toString());
                        requestBuilder.method("POST", RequestBody.create(string, MediaType.get("application/json; charset=utf-8")));
                        requestBuilder.tag(Object.class, tag);
                        Response responseExecute = HttpClients.get().newCall(requestBuilder.build()).execute();
                        String strString;
                        // Any failure here reaches closeFinally with the response before it
                        // propagates. The success path makes the same call with null.
                        try {
                            ResponseBody responseBody = responseExecute.body();
                            strString = responseBody != null ? responseBody.string() : null;
                            // A missing body counts as empty. A failing HTTP status is reported
                            // before an empty body.
                            if (strString == null) {
                                strString = "";
                            }
                            if (!responseExecute.isSuccessful()) {
                                throw new IOException("领取接口 HTTP " + responseExecute.code());
                            }
                            if (strString.length() == 0) {
                                throw new IOException("领取接口没有响应");
                            }
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseableKt.closeFinally(responseExecute, th);
                                throw th2;
                            }
                        }
                        CloseableKt.closeFinally(responseExecute, null);
                        JSONObject jSONObject = null;
                        // A parse error is dropped here and reported as "not JSON".
                        try {
                            jSONObject = new JSONObject(strString);
                        } catch (Exception unused) {
                        }
                        if (jSONObject == null) {
                            throw new IOException("领取接口返回的不是 JSON");
                        }
                        // A missing code reads as -1 and so fails. Code 4031 becomes a
                        // SetupException carrying the server's msg, or a default text if msg is
                        // empty. Any other nonzero code becomes an IOException.
                        int iOptInt = jSONObject.optInt("code", -1);
                        if (iOptInt == 4031) {
                            Log.d("AssistantLog", "领取接口：这台机器还没登记");
                            String strOptString = jSONObject.optString("msg");
                            throw new SetupException(strOptString.length() == 0 ? "这台机器还没登记" : strOptString);
                        }
                        if (iOptInt != 0) {
                            throw new IOException("领取接口返回 " + iOptInt);
                        }
                        JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("data");
                        if (jSONObjectOptJSONObject == null) {
                            throw new SetupException("后台下发的凭证不完整");
                        }
                        String strOptString2 = jSONObjectOptJSONObject.optString("product_key");
                        String strOptString3 = jSONObjectOptJSONObject.optString("device_id");
                        String strOptString4 = jSONObjectOptJSONObject.optString("device_mac");
                        String strOptString5 = jSONObjectOptJSONObject.optString("device_auth");
                        // Missing keys come back from optString as "". Rejecting such credentials
                        // is left to isComplete.
                        DeviceCredentials deviceCredentials = new DeviceCredentials(strOptString2, strOptString3, strOptString4, strOptString5);
                        if (!deviceCredentials.isComplete()) {
                            throw new SetupException("后台下发的凭证不完整");
                        }
                        // Credentials are cached and persisted only after passing the completeness
                        // check. apply() writes the preferences asynchronously.
                        DeviceRegistry.cached = deviceCredentials;
                        mainActivity.getSharedPreferences("device_credentials", Context.MODE_PRIVATE).edit().putString("product_key", strOptString2).putString("device_id", strOptString3).putString("device_mac", strOptString4).putString("device_auth", strOptString5).apply();
                        Log.d("AssistantLog", "设备凭证已存到本机（设备 " + strOptString3 + "）");
                        deviceCredentialsLoadCredentials = deviceCredentials;
                    }
                    Object tag2 = this.activity.requests.tag;
                    String strTrim = "安全妈妈".strip();
                    String str = (String) deviceCredentialsLoadCredentials.deviceId;
                    // With an empty target name, the lookup and switch are skipped and only the
                    // current agent is read.
                    if (strTrim.length() > 0) {
                        // The first entry whose processed name equals the target wins. Null
                        // entries are skipped. A missing data array ends in the "not found" error.
                        JSONArray jSONArrayOptJSONArray = DeviceRegistry.getJson(deviceCredentialsLoadCredentials, tag2, "/v3/devices/" + str + "/agents").optJSONArray("data");
                        JSONObject obj = null;
                        if (jSONArrayOptJSONArray != null) {
                            int length2 = jSONArrayOptJSONArray.length();
                            int i3 = 0;
                            while (true) {
                                if (i3 >= length2) {
                                    obj = null;
                                    break;
                                }
                                JSONObject jSONObjectOptJSONObject2 = jSONArrayOptJSONArray.optJSONObject(i3);
                                if (jSONObjectOptJSONObject2 != null) {
                                    String strOptString6 = jSONObjectOptJSONObject2.optString("name");
                                    if (strOptString6.strip().equals(strTrim)) {
                                        obj = jSONObjectOptJSONObject2;
                                        break;
                                    }
                                }
                                i3++;
                            }
                        }
                        if (obj == null) {
                            throw new IllegalStateException("机智云上没有叫「" + strTrim + "」的智能体");
                        }
                        String strOptString7 = obj.optString("id");
                        if (strOptString7.length() == 0) {
                            throw new IllegalStateException("「" + strTrim + "」没有编号");
                        }
                        JSONObject jSONObjectOptJSONObject3 = DeviceRegistry.getJson(deviceCredentialsLoadCredentials, tag2, "/v3/devices/" + str + "/agent").optJSONObject("data");
                        String strOptString8 = jSONObjectOptJSONObject3 != null ? jSONObjectOptJSONObject3.optString("id") : null;
                        if (strOptString8 == null) {
                            strOptString8 = "";
                        }
                        // If the target is already the current agent, no PUT is sent and the voice
                        // is left alone. A missing current agent yields "", which never matches
                        // the non-empty target id.
                        if (strOptString8.equals(strOptString7)) {
                            Log.d("AssistantLog", "已经是「" + strTrim + "」，不改声音");
                        } else {
                            // A voice id is required only when switching.
                            JSONObject jSONObjectOptJSONObject4 = obj.optJSONObject("voice");
                            String strOptString9 = jSONObjectOptJSONObject4 != null ? jSONObjectOptJSONObject4.optString("id") : null;
                            String str2 = strOptString9 != null ? strOptString9 : "";
                            if (str2.length() == 0) {
                                throw new IllegalStateException("「" + strTrim + "」没有配声音");
                            }
                            String string2 = new JSONObject().put("agent_id", strOptString7).put("voice_id", str2).toString();
                            String str3 = "/v3/devices/" + str + "/agent";
                            // 签名随机串：毫秒时间戳 + 100..999 的随机数
                            StringBuilder nonceBuilder = new StringBuilder().append(System.currentTimeMillis());
                            // For example, millis 1234 and a draw of 567 give the nonce "1234567".
                            IntRange range = new IntRange(100, 999);
                            Random random = Random.Default;
                            int randomValue;
                            try {
                                randomValue = RandomKt.nextInt(random, range);
                            } catch (IllegalArgumentException e) {
                                throw new NoSuchElementException(e.getMessage());
                            }
                            String str4 = nonceBuilder.append(randomValue).toString();
                            // The signed string is product_key, device_mac, device_auth and nonce
                            // joined by commas. The same nonce must go out in X-Sign-Nonce so the
                            // server can recompute the token.
                            String strSign = DeviceRegistry.sign(((String) deviceCredentialsLoadCredentials.productKey) + "," + ((String) deviceCredentialsLoadCredentials.deviceMac) + "," + ((String) deviceCredentialsLoadCredentials.deviceAuth) + "," + str4);
                            RequestBody requestBody = RequestBody.create(string2, MediaType.get("application/json; charset=utf-8"));
                            Request.Builder requestBuilder2 = new Request.Builder();
                            requestBuilder2.url("https://agent.gizwitsapi.com" + str3);
                            requestBuilder2.header("X-Sign-Method", "md5");
                            requestBuilder2.header("X-Sign-Nonce", str4);
                            requestBuilder2.header("X-Sign-Token", strSign);
                            requestBuilder2.method("PUT", requestBody);
                            requestBuilder2.tag(Object.class, tag2);
                            Response responseExecute2 = HttpClients.get().newCall(requestBuilder2.build()).execute();
                            // The status is kept only for logging and error text. Success is
                            // decided by msg equal to "OK", not by the status.
                            int i4 = responseExecute2.code();
                            try {
                                ResponseBody responseBody2 = responseExecute2.body();
                                String strString2 = responseBody2 != null ? responseBody2.string() : null;
                                if (strString2 == null) {
                                    strString2 = "";
                                }
                                Log.d("AssistantLog", "PUT " + str3 + " -> " + i4 + " " + strString2);
                                if (strString2.length() == 0) {
                                    throw new IllegalStateException("HTTP " + i4 + " 无响应体");
                                }
                                // A non-JSON body throws JSONException here and is handled like
                                // any other failure.
                                JSONObject jSONObject3 = new JSONObject(strString2);
                                if (!jSONObject3.optString("msg").equals("OK")) {
                                    throw new IllegalStateException("机智云返回：" + jSONObject3.optString("msg"));
                                }
                            } catch (Throwable th3) {
                                try {
                                    throw th3;
                                } catch (Throwable th4) {
                                    CloseableKt.closeFinally(responseExecute2, th3);
                                    throw th4;
                                }
                            }
                            CloseableKt.closeFinally(responseExecute2, null);
                            Log.d("AssistantLog", "已切到「" + strTrim + "」");
                        }
                    }
                    // The agent is re-read after any switch, so the session name reflects the
                    // final state. A missing name becomes "".
                    JSONObject jSONObjectOptJSONObject5 = DeviceRegistry.getJson(deviceCredentialsLoadCredentials, tag2, "/v3/devices/" + str + "/agent").optJSONObject("data");
                    String strOptString10 = jSONObjectOptJSONObject5 != null ? jSONObjectOptJSONObject5.optString("name") : null;
                    if (strOptString10 == null) {
                        strOptString10 = "";
                    }
                    // data, coze_websocket, config and chat_config are mandatory, and a missing
                    // one throws JSONException. bot_id and access_token must be non-empty.
                    // voice_id, conversation_id and user_id may be "".
                    JSONObject jSONObject4 = DeviceRegistry.getJson(deviceCredentialsLoadCredentials, tag2, "/v3/devices/" + str + "/agent/websocket").getJSONObject("data").getJSONObject("coze_websocket");
                    JSONObject jSONObject5 = jSONObject4.getJSONObject("config");
                    JSONObject jSONObject6 = jSONObject5.getJSONObject("chat_config");
                    String strOptString11 = jSONObject4.optString("bot_id");
                    String strOptString12 = jSONObject4.optString("access_token");
                    if (strOptString11.length() == 0) {
                        throw new IllegalStateException("扣子凭证不完整");
                    }
                    if (strOptString12.length() == 0) {
                        throw new IllegalStateException("扣子凭证不完整");
                    }
                    String strOptString13 = jSONObject4.optString("voice_id");
                    String strOptString14 = jSONObject6.optString("conversation_id");
                    String strOptString15 = jSONObject6.optString("user_id");
                    return new VoiceSession(strOptString10, strOptString11, strOptString12, strOptString13, strOptString14, strOptString15);
                default:
                    return Boolean.valueOf(this.activity.getResources().getBoolean(R.bool.reverseLinear));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** 不声明受检异常，原样抛出。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
