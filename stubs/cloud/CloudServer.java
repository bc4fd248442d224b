// Stand-in for the provisioning backend and the agent cloud, which can't be had here: a small HTTP
// server on this machine's loopback. It keeps real state: the devices registered by identity code,
// with credentials generated when registered; the agent catalogue it is started with; and each
// device's current agent (the catalogue's first until switched). Every /v3 call must carry the
// X-Sign-* headers made from that device's credentials.
package cloud;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudServer {
    private static final Pattern DEVICE_PATH = Pattern.compile("/v3/devices/([^/]+)/(agents|agent|agent/websocket)");
    /** Each agent: id, name, voice id, bot id. */
    private final List<String[]> catalogue;
    /** Each device's product key, device id, mac, auth and conversation id. */
    private final Map<String, String[]> byIdentity = new HashMap<>();
    private final Map<String, String[]> byDevice = new HashMap<>();
    private final Map<String, String[]> currentAgent = new HashMap<>();
    /** "METHOD path" of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public CloudServer(String[]... catalogue) throws IOException {
        this.catalogue = List.of(catalogue);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers the identity code; returns its product key, device id, mac and auth. */
    public synchronized String[] register(String identity) {
        String[] device = {hex(16), hex(8), hex(6), hex(16), hex(8)};
        byIdentity.put(identity, device);
        byDevice.put(device[1], device);
        currentAgent.put(device[1], catalogue.get(0));
        return device;
    }

    public synchronized String currentAgentName(String deviceId) {
        return currentAgent.get(deviceId)[1];
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return String.format("%0" + (2 * bytes) + "x", new BigInteger(1, value));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        requests.add(call);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject();
        int status;
        try {
            status = answer(call, body, exchange.getRequestHeaders(), answer);
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject(Map.of("msg", "请求无效：" + e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Fills the answer and returns the HTTP status. */
    private int answer(String call, String body, Headers headers, JSONObject answer) throws Exception {
        if (call.equals("POST /v1/devices/provision")) {
            String[] device = byIdentity.get(new JSONObject(body).optString("identity"));
            if (device == null) {
                answer.put("code", 4031).put("msg", "这台机器没有在后台登记");
                return 200;
            }
            answer.put("code", 0).put("data", new JSONObject().put("product_key", device[0]).put("device_id", device[1]).put("device_mac", device[2]).put("device_auth", device[3]));
            return 200;
        }
        Matcher matcher = DEVICE_PATH.matcher(call.substring(call.indexOf(' ') + 1));
        String[] device = matcher.matches() ? byDevice.get(matcher.group(1)) : null;
        if (device == null) {
            answer.put("msg", "设备不存在");
            return 404;
        }
        String nonce = headers.getFirst("X-Sign-Nonce");
        String text = device[0] + "," + device[2] + "," + device[3] + "," + nonce;
        String token = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        if (nonce == null || !"md5".equals(headers.getFirst("X-Sign-Method")) || !token.equals(headers.getFirst("X-Sign-Token"))) {
            answer.put("msg", "签名错误");
            return 401;
        }
        String[] current = currentAgent.get(device[1]);
        switch (call.substring(0, call.indexOf(' ')) + " " + matcher.group(2)) {
            case "GET agents":
                JSONArray agents = new JSONArray();
                for (String[] agent : catalogue) {
                    agents.put(new JSONObject().put("id", agent[0]).put("name", agent[1]).put("voice", new JSONObject().put("id", agent[2])));
                }
                answer.put("data", agents);
                break;
            case "GET agent":
                answer.put("data", new JSONObject().put("id", current[0]).put("name", current[1]));
                break;
            case "PUT agent":
                JSONObject change = new JSONObject(body);
                String[] agent = catalogue.stream().filter(a -> a[0].equals(change.optString("agent_id"))).findFirst().orElse(null);
                if (agent == null) {
                    answer.put("msg", "智能体不存在");
                    return 404;
                }
                if (catalogue.stream().noneMatch(a -> a[2].equals(change.optString("voice_id")))) {
                    answer.put("msg", "声音不存在");
                    return 400;
                }
                currentAgent.put(device[1], agent);
                break;
            case "GET agent/websocket":
                JSONObject chatConfig = new JSONObject().put("conversation_id", device[4]).put("user_id", device[1]);
                answer.put("data", new JSONObject().put("coze_websocket", new JSONObject().put("bot_id", current[3]).put("voice_id", current[2]).put("access_token", hex(16)).put("config", new JSONObject().put("chat_config", chatConfig))));
                break;
            default:
                answer.put("msg", "不支持的请求");
                return 405;
        }
        answer.put("msg", "OK");
        return 200;
    }
}
