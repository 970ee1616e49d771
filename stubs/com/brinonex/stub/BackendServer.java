/*
 * Stand-in for the app's backend server (the https://wap.<host>.example/... endpoints), which can't
 * be had. One small HTTP server on the JDK's com.sun.net.httpserver: it answers the app's form posts
 * (application/x-www-form-urlencoded) with the JSON the app reads,
 * {"success":true,"map":{...}} or {"success":false,"errorCode":"...","errorMsg":"..."}
 * (errorCode 9998: no or unknown uid on an endpoint that needs a login; 9999: system error).
 * It works on the data file it ships, backend-data.json beside this class (members, products and
 * their investments, membership levels and coupons), loaded fresh at each start; all changes stay in
 * memory. Requests carry their secrets in "reqStr": JSON encrypted by the app's RSAUtilss with the
 * public key whose private half is config.rsaPrivateKey of the data file. Passwords arrive and are
 * stored as SecurityUtils.MD5AndSHA256 hashes. SMS codes are random, bound to a phone and a use,
 * accepted once, and "sent" by printing them to System.out (the SMS gateway stand-in).
 *
 * This file: HTTP, form parsing, replies, members, SMS codes, RSA, data loading.
 * The endpoints are in AccountEndpoints, ProductEndpoints, WithdrawEndpoints, MemberCenterEndpoints.
 *
 * Start: java com.brinonex.stub.BackendServer [port]   (default 8089; 0 = a free port)
 * In tests: BackendServer s = BackendServer.start(0); s.getPort(); s.lastSmsCode(phone); s.stop();
 */
package com.brinonex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    static final String DATA_FILE = "backend-data.json";
    static final long DAY = 24L * 3600 * 1000;
    /** The app's code fields take 4 characters (maxLength 4 of the custom keypad on every code field). */
    static final int SMS_CODE_DIGITS = 4;

    /** One endpoint: the form fields in, the JSON reply out. Runs under the server's lock. */
    interface Endpoint {
        JSONObject handle(Request request) throws Exception;
    }

    /** A business refusal: becomes {"success":false,"errorCode":code,"errorMsg":message}. */
    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The form fields of one request (query string and body together) and the caller's address. */
    static final class Request {
        final Map<String, String> params;
        final String remoteIp;

        Request(Map<String, String> params, String remoteIp) {
            this.params = params;
            this.remoteIp = remoteIp;
        }

        /** The field's value, trimmed; "" when absent. */
        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    // ---- state (fresh from the data file at each start) ----
    final JSONObject config;
    final Map<String, JSONObject> members = new LinkedHashMap<>();      // by uid
    final Map<String, JSONObject> products = new LinkedHashMap<>();     // by id
    final Map<String, JSONObject> levels = new LinkedHashMap<>();       // by id
    final Map<String, JSONObject> couponTemplates = new LinkedHashMap<>(); // by id
    final JSONObject companies;
    final JSONObject persons;
    final JSONArray investments;
    /** phone + "|" + use -> the code sent and not yet accepted. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** phone -> the last code sent to it. */
    private final Map<String, String> lastSms = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private final PrivateKey privateKey;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private HttpServer http;
    private ExecutorService executor;

    BackendServer(JSONObject data) throws Exception {
        config = data.getJSONObject("config");
        byte[] der = Base64.getMimeDecoder().decode(config.getString("rsaPrivateKey"));
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        for (Object o : data.getJSONArray("levels")) {
            JSONObject level = (JSONObject) o;
            levels.put(level.getString("id"), level);
        }
        for (Object o : data.getJSONArray("couponTemplates")) {
            JSONObject t = (JSONObject) o;
            couponTemplates.put(t.getString("id"), t);
        }
        for (Object o : data.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            m.put("regDate", day(m.getIntValue("regDay")));
            JSONArray coupons = array(m, "coupons");
            for (Object c : coupons) {
                JSONObject owned = (JSONObject) c;
                long addTime = day(owned.getIntValue("addDay"));
                owned.put("addTime", addTime);
                owned.put("expireDate", addTime + couponTemplates.get(owned.getString("couponId")).getIntValue("validDays") * DAY);
            }
            for (Object w : array(m, "withdrawals")) {
                JSONObject record = (JSONObject) w;
                long addTime = day(record.getIntValue("day"));
                record.put("addTime", addTime);
                record.put("arriveTime", WithdrawEndpoints.arrivalTime(addTime));
            }
            members.put(m.getString("uid"), m);
        }
        for (Object o : data.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            p.put("startDate", day(p.getIntValue("startDay")));
            if (p.containsKey("establishDay")) {
                p.put("establish", day(p.getIntValue("establishDay")));
            }
            products.put(p.getString("id"), p);
        }
        companies = data.getJSONObject("companies");
        persons = data.getJSONObject("persons");
        investments = data.getJSONArray("investments");
        for (Object o : investments) {
            JSONObject i = (JSONObject) o;
            i.put("investTime", day(i.getIntValue("day")));
        }
        AccountEndpoints.register(this);
        ProductEndpoints.register(this);
        WithdrawEndpoints.register(this);
        MemberCenterEndpoints.register(this);
    }

    // ---- start / stop ----

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh data from the data file. */
    public static BackendServer start(int port) {
        try (InputStream in = BackendServer.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_FILE + " is not on the class path beside BackendServer");
            }
            BackendServer server = new BackendServer(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
            server.listen(port);
            return server;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the base URL the app's requests are sent to. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to phone (whatever its use), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = start(port);
        System.out.println("Backend stand-in listening on " + server.getBaseUrl()
                + " (try-member 13800138000 / abc12345, trade password 123456; SMS codes print here)");
    }

    // ---- HTTP ----

    void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JSONObject reply;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                status = 404;
                reply = fail("9999", "未知接口 " + path);
            } else {
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                synchronized (this) {
                    reply = endpoint.handle(new Request(params, ip));
                }
            }
        } catch (Refusal r) {
            reply = fail(r.code, r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("9999", "系统异常");
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> "
                + (reply.getBooleanValue("success") ? "success" : reply.getString("errorCode") + " " + reply.getString("errorMsg")));
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- replies ----

    /** Success: no errorCode/errorMsg keys (CashOutAct treats any errorMsg as a failure). */
    static JSONObject ok(JSONObject map) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", true);
        reply.put("map", map);
        return reply;
    }

    static JSONObject fail(String code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", false);
        reply.put("errorCode", code);
        reply.put("errorMsg", message);
        return reply;
    }

    static Refusal refuse(String code, String message) {
        return new Refusal(code, message);
    }

    static JSONObject map() {
        return new JSONObject(true);
    }

    // ---- members ----

    JSONObject memberByPhone(String phone) {
        for (JSONObject m : members.values()) {
            if (m.getString("mobilephone").equals(phone)) {
                return m;
            }
        }
        return null;
    }

    /** The member of the request's uid; a missing or unknown uid is refused with 9998. */
    JSONObject loggedIn(Request request) {
        JSONObject m = members.get(request.param("uid"));
        if (m == null) {
            throw refuse("9998", "请先登录");
        }
        return m;
    }

    /** The member of the request's uid, or null when none is sent; an unknown uid is refused with 9998. */
    JSONObject optionalMember(Request request) {
        return request.param("uid").isEmpty() ? null : loggedIn(request);
    }

    /** A new session token (the app keeps it; requests name the member by uid). */
    String newSession() {
        return randomText("0123456789abcdef", 32);
    }

    String randomText(String alphabet, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    // ---- SMS codes ----

    /** Makes a random code for phone and use, keeps it, and "sends" it: printed to System.out. */
    void sendSms(String phone, String use) {
        String code = randomText("0123456789", SMS_CODE_DIGITS);
        smsCodes.put(phone + "|" + use, code);
        lastSms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** Accepts the code sent to phone for use once; a wrong or missing code is refused (1001). */
    void acceptSms(String phone, String use, String code) {
        String key = phone + "|" + use;
        String sent = smsCodes.get(key);
        if (sent == null || !sent.equals(code)) {
            throw refuse("1001", "短信验证码错误");
        }
        smsCodes.remove(key);
    }

    // ---- RSA reqStr ----

    /** Decrypts the request's reqStr (Base64 of RSA/ECB/PKCS1Padding blocks) into its JSON. */
    JSONObject reqStr(Request request) {
        String reqStr = request.param("reqStr");
        try {
            byte[] data = Base64.getMimeDecoder().decode(reqStr);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int block = keyBytes();
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                plain.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            }
            JSONObject json = JSON.parseObject(new String(plain.toByteArray(), StandardCharsets.UTF_8));
            if (json == null) {
                throw new IllegalArgumentException("empty reqStr");
            }
            return json;
        } catch (Exception e) {
            throw refuse("9999", "请求数据无法解析");
        }
    }

    /** Size of one encrypted block: the key's modulus in bytes (256 for 2048 bits). */
    private int keyBytes() {
        return (((RSAKey) privateKey).getModulus().bitLength() + 7) / 8;
    }

    // ---- data helpers ----

    /** 10:00 today plus offset days, in ms. */
    static long day(int offset) {
        return LocalDate.now().plusDays(offset).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The array under key, created empty when missing. */
    static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    static BigDecimal money(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /** Two decimals, e.g. "12580.50". */
    static String fmt(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "138****8000" */
    static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
