// Stand-in for the game's union server (what network.http.HttpClient posts to), for tests and runs only.
// It listens on 127.0.0.1 at a free port and answers the five services sdk.union.api.ChannelApiClient sends:
// us.info.channel, us.login.check, us.info.user, cp.pay.create and us.pay.checkPay. Each request's sign is
// checked; replies are computed from the requests. A payment check answers unpaid unless a test marks the
// channel's order paid (markPaid). Every request is recorded.
package unionserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;

public class UnionServer {
    public final String appId;
    public final String loginKey;
    /** channelID -> the data answered by us.info.channel */
    public final Map<String, JsonObject> channels = new ConcurrentHashMap<>();
    /** union userID -> the token issued at its last login check */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** channelID + "_" + channel uid -> union userID */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** union orderID -> extension of cp.pay.create */
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    public final List<JsonObject> roles = new CopyOnWriteArrayList<>();
    public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** While set, every request is answered with this text instead. */
    public volatile String rawReply;
    /** (channel uid, channel session id) -> whether the channel's server knows that login */
    private final BiPredicate<String, String> loginCheck;
    private final AtomicInteger sequence = new AtomicInteger(1000);
    private HttpServer server;

    public UnionServer(String appId, String loginKey, BiPredicate<String, String> loginCheck) {
        this.appId = appId;
        this.loginKey = loginKey;
        this.loginCheck = loginCheck;
    }

    public void addChannel(String channelID, String appid, String cpLoginKey) {
        JsonObject extension = new JsonObject();
        extension.addProperty("appid", appid);
        extension.addProperty("cpLoginKey", cpLoginKey);
        JsonObject data = new JsonObject();
        data.addProperty("channelID", channelID);
        data.addProperty("extension", extension.toString());
        channels.put(channelID, data);
    }

    /** The channel's server reported this channel order as paid. */
    public void markPaid(String channelOrderId) {
        paidOrders.add(channelOrderId);
    }

    /** Starts the server and returns its base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public Map<String, String> lastRequest(String service) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (service.equals(requests.get(i).get("service"))) return requests.get(i);
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            requests.add(form);
            body = rawReply != null ? rawReply : answer(form).toString();
        } catch (Exception e) {
            status = 500;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(Map<String, String> form) {
        String service = form.get("service");
        String channelID = form.get("channelID");
        String extension = form.get("extension");
        if (!appId.equals(form.get("appID"))) return reply(0, "应用不存在", null);
        String signText = "service=" + service + "appID=" + appId
                + (channelID != null ? "channelID=" + channelID : "") + "extension=" + extension + loginKey;
        if (!md5(signText).equals(form.get("sign"))) return reply(0, "签名错误", null);
        JsonObject ext = JsonParser.parseString(extension).getAsJsonObject();
        switch (String.valueOf(service)) {
            case "us.info.channel": {
                JsonObject channel = channels.get(channelID);
                if (channel == null) return reply(0, "渠道不存在", null);
                return reply(1, "成功", channel);
            }
            case "us.login.check": {
                JsonObject user = ext.getAsJsonObject("data");
                String uid = user.get("uid").getAsString();
                if (!loginCheck.test(uid, user.get("sid").getAsString())) return reply(0, "登录校验失败", null);
                String userID = users.computeIfAbsent(channelID + "_" + uid, k -> String.valueOf(sequence.incrementAndGet()));
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(userID, token);
                JsonObject data = new JsonObject();
                data.addProperty("userID", userID);
                data.addProperty("sdkUserID", uid);
                data.addProperty("username", channelID + "_" + user.get("user_name").getAsString());
                data.addProperty("sdkUsername", user.get("user_name").getAsString());
                data.addProperty("token_bg", token);
                return reply(1, "成功", data);
            }
            case "us.info.user":
                roles.add(ext);
                return reply(1, "成功", new JsonObject());
            case "cp.pay.create": {
                String orderID = "TR" + sequence.incrementAndGet();
                orders.put(orderID, ext);
                JsonObject data = new JsonObject();
                data.addProperty("orderID", orderID);
                return reply(1, "成功", data);
            }
            case "us.pay.checkPay": {
                String orderID = ext.get("orderID").getAsString();
                if (!paidOrders.contains(orderID)) return reply(0, "订单未支付", null);
                JsonObject data = new JsonObject();
                data.addProperty("orderID", orderID);
                return reply(1, "成功", data);
            }
            default:
                return reply(0, "未知服务", null);
        }
    }

    private static JsonObject reply(int code, String msg, JsonObject data) {
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("state", state);
        if (data != null) reply.add("data", data);
        return reply;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws RuntimeException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
