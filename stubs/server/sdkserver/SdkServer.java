/*
 * Stand-in for the game's SDK server (the host network.ApiClient posts to), for runs and tests only.
 * It listens on 127.0.0.1 on a free port; point the client at it with the system property
 * player.api.url = url(). It reads the form the client posts (sign, service, data = JSON text),
 * checks the sign with the loginKey of the appId it was made with (appId + service + sorted
 * "k=v" pairs joined by "&" + loginKey, URL-encoded, MD5), and answers every service the client
 * sends in the envelope the client reads: {"state":{"code":1|0,"msg":..},"data":{..}}.
 * Everything is computed from the requests it received: users registered, codes sent, sessions,
 * orders. An order stays unpaid unless a test calls markPaid(orderId).
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class SdkServer {

    public static class User {
        public String uid, username, passwd, mobile, trueName, sid;
        public int adult;
    }

    public static class Order {
        public String orderId, username, price, payChannel, cpOrder;
        public boolean paid;
    }

    /** One request as received: its service name and its data fields. */
    public static class Received {
        public final String service;
        public final Map<String, String> data;

        Received(String service, Map<String, String> data) {
            this.service = service;
            this.data = data;
        }
    }

    public final String appId, loginKey;
    public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Received> received = new CopyOnWriteArrayList<>();
    /** Channel key -> display name, as sdk.pay.getPayState lists them. */
    public final Map<String, String> payChannels = new LinkedHashMap<>();
    /** 1: users must have a real name (and be adult) to pay; sent with every login. */
    public int trueNameSwitch = 1;
    public String serviceQq = "800000000";
    /** true: order replies carry the order's numeric id, which sends WeChat pay to the in-app page. */
    public boolean inAppWebPay;
    /** The payState sdk.pay.getPayState answers; only 1 lets the player pay. */
    public int payState = 1;
    /** While set, replies wait until a test counts it down, so a screen can be checked before any reply. */
    public volatile CountDownLatch hold;
    /** The HTTP status of every reply, and, while set, the text every request is answered with instead. */
    public volatile int status = 200;
    public volatile String rawReply;

    private final Map<String, String> resetAllowed = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001, nextOrder = 1;
    private HttpServer server;

    public SdkServer(String appId, String loginKey) {
        this.appId = appId;
        this.loginKey = loginKey;
        payChannels.put("wxpay", "微信");
        payChannels.put("alipay", "支付宝");
    }

    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** A user as if registered earlier (user name + password). */
    public synchronized User addUser(String username, String password) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.username = username;
        user.passwd = md5(password);
        users.put(username, user);
        return user;
    }

    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** Data of the last request received for this service, or null. */
    public Map<String, String> last(String service) {
        Map<String, String> data = null;
        for (Received r : received) if (r.service.equals(service)) data = r.data;
        return data;
    }

    private void handle(HttpExchange exchange) {
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String service = form.get("service");
            if (hold != null) hold.await();
            Map<String, String> data = new Gson().fromJson(form.get("data"), new TypeToken<Map<String, String>>() {}.getType());
            if (service == null || data == null) {
                reply = fail("参数错误");
            } else {
                received.add(new Received(service, data));
                reply = !sign(service, data).equalsIgnoreCase(String.valueOf(form.get("sign")))
                        ? fail("签名错误") : answer(service, data);
            }
        } catch (Exception e) {
            reply = fail("参数错误");
        }
        if (rawReply != null) reply = rawReply;
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception ignored) {
        }
    }

    private String sign(String service, Map<String, String> data) throws Exception {
        if (!appId.equals(data.get("subChannel"))) return "";
        StringBuilder text = new StringBuilder(appId).append(service);
        String and = "";
        for (Map.Entry<String, String> e : new TreeMap<>(data).entrySet()) {
            text.append(and).append(e.getKey()).append('=').append(e.getValue());
            and = "&";
        }
        return md5(URLEncoder.encode(text.append(loginKey).toString(), "UTF-8"));
    }

    private synchronized String answer(String service, Map<String, String> d) {
        JsonObject out = new JsonObject();
        User user = users.get(d.get("username"));
        switch (service) {
            case "sdk.game.initsdk":
                return ok(out);
            case "sdk.faq.getQQInfoForgetPass":
                out.addProperty("qq", serviceQq);
                return ok(out);
            case "sdk.user.reg":
                if (empty(d.get("username")) || empty(d.get("passwd"))) return fail("用户名或密码不能为空");
                if (user != null) return fail("用户名已存在");
                addUser(d.get("username"), "").passwd = d.get("passwd");
                out.addProperty("username", d.get("username"));
                return ok(out);
            case "sdk.user.code":
                if (empty(d.get("mobile")) || !d.get("mobile").matches("1\\d{10}")) return fail("手机号格式错误");
                codes.put(d.get("mobile"), String.format("%06d", random.nextInt(1000000)));
                return ok(out);
            case "sdk.user.mobileReg":
                if (!codeMatches(d)) return fail("验证码错误");
                if (user != null || mobileUser(d.get("mobile")) != null) return fail("手机号已被注册");
                User added = addUser(d.get("mobile"), "");
                added.passwd = d.get("passwd");
                added.mobile = d.get("mobile");
                codes.remove(d.get("mobile"));
                out.addProperty("username", added.username);
                return ok(out);
            case "sdk.user.checkUserMobileCode":
                if (user == null || !d.get("mobile").equals(user.mobile)) return fail("账号与手机号不匹配");
                if (!codeMatches(d)) return fail("验证码错误");
                codes.remove(d.get("mobile"));
                resetAllowed.put(user.username, d.get("mobile"));
                return ok(out);
            case "sdk.user.updatePwd":
                if (user == null || resetAllowed.remove(user.username) == null) return fail("请先验证手机号");
                user.passwd = d.get("passwd");
                return ok(out);
            case "sdk.user.login":
                if (user == null) return fail("用户不存在");
                if (!user.passwd.equalsIgnoreCase(String.valueOf(d.get("passwd")))) return fail("密码错误");
                user.sid = UUID.randomUUID().toString().replace("-", "");
                out.addProperty("uid", user.uid);
                out.addProperty("user_name", user.username);
                out.addProperty("nick_name", user.username);
                out.addProperty("playUrl", url() + "play?uid=" + user.uid);
                out.addProperty("sid", user.sid);
                out.addProperty("extension", "");
                out.addProperty("trueName", user.trueName);
                out.addProperty("trueNameSwitch", trueNameSwitch);
                out.addProperty("adult", user.adult);
                out.addProperty("isOldUser", 0);
                out.addProperty("isBindMobile", user.mobile == null ? 0 : 1);
                return ok(out);
            case "sdk.game.enterGame":
                if (session(d) == null) return fail("用户未登录");
                return ok(out);
            case "sdk.pay.getPayState":
                if (session(d) == null) return fail("用户未登录");
                out.addProperty("payState", payState);
                out.add("payChannel", new Gson().toJsonTree(payChannels));
                return ok(out);
            case "sdk.pay.getAppOrder":
                User payer = session(d);
                if (payer == null || !payer.username.equals(d.get("username"))) return fail("用户未登录");
                if (!payChannels.containsKey(d.get("payChannel"))) return fail("不支持的支付方式");
                try {
                    if (Double.parseDouble(d.get("price")) <= 0) return fail("金额错误");
                } catch (Exception e) {
                    return fail("金额错误");
                }
                Order order = new Order();
                int id = nextOrder++;
                order.orderId = appId + "-" + id;
                order.username = payer.username;
                order.price = d.get("price");
                order.payChannel = d.get("payChannel");
                order.cpOrder = d.get("cpOrder");
                orders.put(order.orderId, order);
                out.addProperty("order_id", order.orderId);
                if (inAppWebPay) out.addProperty("id", id);
                out.addProperty("payURL", url() + "wxpay?order_id=" + order.orderId);
                out.addProperty("payData", "app_id=" + appId + "&out_trade_no=" + order.orderId
                        + "&total_amount=" + order.price + "&subject=" + d.get("goodsName"));
                return ok(out);
            case "sdk.pay.query":
                Order query = orders.get(d.get("order_id"));
                if (query == null) return fail("订单不存在");
                if (!query.paid) return fail("订单未支付");
                out.addProperty("order_id", query.orderId);
                return ok(out);
            case "sdk.h5.getGiftCode":
                if (user == null) return fail("用户不存在");
                out.addProperty("code", md5(user.uid + d.get("game_id") + d.get("gift_id")).substring(0, 12).toUpperCase());
                return ok(out);
            default:
                return fail("未知服务:" + service);
        }
    }

    private boolean codeMatches(Map<String, String> d) {
        String code = codes.get(d.get("mobile"));
        return code != null && code.equals(d.get("code"));
    }

    private User mobileUser(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    /** The user whose live session the request carries (uid + sid), or null. */
    private User session(Map<String, String> d) {
        for (User u : users.values()) {
            if (u.uid.equals(d.get("uid")) && u.sid != null && u.sid.equals(d.get("sid"))) return u;
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String ok(JsonObject data) {
        return envelope(1, "请求成功", data);
    }

    private static String fail(String msg) {
        return envelope(0, msg, new JsonObject());
    }

    private static String envelope(int code, String msg, JsonObject data) {
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("msg", msg);
        JsonObject out = new JsonObject();
        out.add("state", state);
        out.add("data", data);
        return out.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
