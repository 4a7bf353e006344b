package com.evlanex.njhealthy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend (the server behind http/HttpApi.java): an HTTP server on 127.0.0.1
 * whose state lives in memory, seeded from data.json beside this package. Every answer is
 * {code, msg, data}; code 200 is success, 400 not logged in, 401 not real-name verified, 402 token
 * unknown. The app reaches it through http.proxyHost/http.proxyPort, so only the path is routed.
 */
public class StubServer {
    public static final int OPEN = 0, LOGIN = 1, REAL_NAME = 2;
    public static final String HOST = "http://www.health-portal.example";

    interface Handler {
        Object on(Req r) throws Exception;
    }

    static class Route {
        int need;
        Handler handler;
    }

    /** 业务错误：code 与 msg 原样回给 app */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一次请求：查询参数、JSON 请求体、上传的文件、当前用户 */
    static class Req {
        String method, path, fileName;
        Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] file;
        JsonObject user;
        String token;

        /** 先看请求体再看查询参数，空串当作没有 */
        String s(String key) {
            JsonElement e = body.get(key);
            String v = e == null || e.isJsonNull() ? q.get(key) : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String s(String key, String def) {
            String v = s(key);
            return v == null ? def : v;
        }

        int i(String key, int def) {
            String v = s(key);
            return v == null ? def : (int) Double.parseDouble(v);
        }

        String need(String key, String msg) {
            String v = s(key);
            if (v == null) throw fail(msg);
            return v;
        }

        boolean is(String key) {
            String v = s(key);
            return "true".equals(v) || "1".equals(v);
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject db;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random();
    int nextId = 1000;
    private HttpServer http;

    public StubServer() {
        db = JsonParser.parseReader(new InputStreamReader(openData(), StandardCharsets.UTF_8)).getAsJsonObject();
        AccountApi.register(this);
        HospitalApi.register(this);
        AppointApi.register(this);
        PayApi.register(this);
        RecordApi.register(this);
        ContentApi.register(this);
    }

    private static InputStream openData() {
        InputStream in = StubServer.class.getResourceAsStream("/data.json");
        try {
            return in != null ? in : new FileInputStream(new File("stubs/server/data.json"));
        } catch (IOException e) {
            throw new IllegalStateException("stubs/server/data.json not found", e);
        }
    }

    public static StubServer start(int port) {
        StubServer server = new StubServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on 127.0.0.1:" + server.port());
    }

    //------------- 路由 -------------

    void get(String path, int need, Handler h) {
        route("GET", path, need, h);
    }

    void post(String path, int need, Handler h) {
        route("POST", path, need, h);
    }

    private void route(String method, String path, int need, Handler h) {
        Route r = new Route();
        r.need = need;
        r.handler = h;
        routes.put(method + " " + path, r);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) {
                serveFile(ex, path);
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = path;
            parseQuery(ex.getRequestURI().getRawQuery(), r.q);
            byte[] in = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(in, type.substring(type.indexOf("boundary=") + 9), r);
            } else if (in.length > 0) {
                String text = new String(in, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) r.body = JsonParser.parseString(text).getAsJsonObject();
                else parseQuery(text, r.q);
            }
            r.token = ex.getRequestHeaders().getFirst("token");
            JsonObject res;
            synchronized (this) {
                res = answer(route, r);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(Route route, Req r) {
        JsonObject res = new JsonObject();
        try {
            if (r.token != null) {
                String userId = tokens.get(r.token);
                r.user = userId == null ? null : find("users", "id", userId);
                if (r.user == null && route.need > OPEN) throw new Fail(402, "登录已过期，请重新登录");
            }
            if (route.need > OPEN && r.user == null) throw new Fail(400, "请先登录");
            if (route.need == REAL_NAME && !bool(r.user, "auth")) throw new Fail(401, "请先实名认证");
            Object data = route.handler.on(r);
            res.addProperty("code", 200);
            res.addProperty("msg", "成功");
            if (data != null) res.add("data", gson.toJsonTree(data));
        } catch (Fail f) {
            res.addProperty("code", f.code);
            res.addProperty("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            res.addProperty("code", 500);
            res.addProperty("msg", "服务器出错：" + e);
        }
        return res;
    }

    /** 非接口路径：上传的文件、生成的图片、数据里的页面 */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] upload = uploads.get(path);
        JsonObject pages = db.getAsJsonObject("pages");
        if (upload != null) {
            send(ex, 200, path.endsWith(".pdf") ? "application/pdf" : "image/png", upload);
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(path.hashCode()));
        } else if (pages.has(path)) {
            JsonObject page = pages.getAsJsonObject(path);
            send(ex, 200, "text/html; charset=utf-8", html(str(page, "title"), str(page, "body")).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data：带 filename 的部分是文件，其余部分当作参数 */
    private static void parseMultipart(byte[] in, String boundary, Req r) {
        String all = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = between(head, "name=\"");
            String fileName = between(head, "filename=\"");
            if (fileName != null) {
                r.fileName = fileName;
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                r.q.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }

    /** 一张 48x48 的纯色 PNG，颜色由路径决定 */
    static byte[] png(int seed) {
        int w = 48, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * (1 + w * 3) + 1 + x * 3;
                raw[p] = (byte) (seed >> 16);
                raw[p + 1] = (byte) (seed >> 8);
                raw[p + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int zlen = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0}, 13);
        chunk(out, "IDAT", buf, zlen);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        byte[] head = {(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len};
        out.write(head, 0, 4);
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        crc.update(t);
        crc.update(data, 0, len);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    //------------- 数据 -------------

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(name)) list.add(e.getAsJsonObject());
        return list;
    }

    /** 当前用户自己的记录 */
    List<JsonObject> mine(String name, JsonObject user) {
        return where(all(name), "userId", str(user, "id"));
    }

    static List<JsonObject> where(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (value == null || value.equals(str(o, key))) out.add(o);
        return out;
    }

    /** 按请求里给出的参数筛选，没给的参数不筛 */
    static List<JsonObject> filter(List<JsonObject> list, Req r, String... keys) {
        for (String key : keys) list = where(list, key, r.s(key));
        return list;
    }

    /** 日期在 [startAt, endAt] 之内（按前 10 位比较） */
    static List<JsonObject> between(List<JsonObject> list, String field, String start, String end) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            String d = str(o, field);
            if (d == null) continue;
            d = d.substring(0, Math.min(10, d.length()));
            if ((start == null || d.compareTo(start) >= 0) && (end == null || d.compareTo(end) <= 0)) out.add(o);
        }
        return out;
    }

    JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : all(name)) if (value.equals(str(o, key))) return o;
        return null;
    }

    JsonObject need(String name, String key, String value, String msg) {
        JsonObject o = find(name, key, value);
        if (o == null) throw fail(msg);
        return o;
    }

    /** 当前用户名下的记录，找不到即报错 */
    JsonObject mineOne(String name, Req r, String key, String value, String msg) {
        JsonObject o = find(name, key, value);
        if (o == null || !str(r.user, "id").equals(str(o, "userId"))) throw fail(msg);
        return o;
    }

    JsonObject insert(String name, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", ++nextId);
        arr(name).add(o);
        return o;
    }

    void remove(String name, JsonObject o) {
        arr(name).remove(o);
    }

    /** 分页：pageNum 从 1 起，pageSize 默认 10；返回 ListResponse 的 content/totalPage */
    static JsonObject page(List<JsonObject> list, Req r) {
        int size = Math.max(1, r.i("pageSize", 10));
        int num = Math.max(1, r.i("pageNum", 1));
        JsonArray content = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(list.size(), num * size); i++) content.add(list.get(i));
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("totalPage", (list.size() + size - 1) / size);
        return page;
    }

    /** 数据里的字典（民族、职业、证件类型……） */
    List<JsonObject> types(String type) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject types = db.getAsJsonObject("types");
        if (type != null && types.has(type)) for (JsonElement e : types.getAsJsonArray(type)) list.add(e.getAsJsonObject());
        return list;
    }

    String typeName(String type, String code) {
        for (JsonObject t : types(type)) if (t.get("code").getAsString().equals(code)) return str(t, "name");
        return null;
    }

    //------------- 短信验证码 -------------

    /** 代替短信网关：生成 6 位验证码，记下并打印 */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " code " + code);
        return code;
    }

    /** 发给该手机号、还没用掉的验证码（测试读它，如同读短信） */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** 服务端记下的用户字段，如推送 token（测试读它，如同后台查看） */
    public synchronized String userField(String mobile, String key) {
        return str(find("users", "mobile", mobile), key);
    }

    void checkSms(String phone, String code) {
        if (code == null) throw fail("请输入验证码");
        if (phone == null || !code.equals(smsCodes.get(phone))) throw fail("验证码错误");
        smsCodes.remove(phone);
    }

    /** 给订单的用户发一条站内消息，orderId 指向业务记录 */
    void message(JsonObject order, String title, String content) {
        insert("messages", obj("userId", str(order, "userId"), "title", title, "content", content, "createAt", now(),
                "readStatus", 0, "orderId", str(order, "refId"), "orderType", str(order, "refColl")));
    }

    //------------- 小工具 -------------

    static Fail fail(String msg) {
        return new Fail(500, msg);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "1".equals(e.getAsString()));
    }

    static double num(JsonObject o, String key) {
        String v = str(o, key);
        return v == null ? 0 : Double.parseDouble(v);
    }

    /** obj("a", 1, "b", "x", "c", list) */
    JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    void put(JsonObject o, String key, Object v) {
        if (v == null) o.remove(key);
        else o.add(key, v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
    }

    /** 把请求体里给出的这些字段写进记录 */
    static void copy(Req r, JsonObject into, String... keys) {
        for (String key : keys) if (r.s(key) != null) into.addProperty(key, r.s(key));
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) if (from.has(key)) o.add(key, from.get(key));
        return o;
    }

    static String now() {
        return time(0);
    }

    /** 当前时间加若干毫秒，yyyy-MM-dd HH:mm:ss */
    static String time(long plusMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusMillis));
    }

    static String day(int plusDays) {
        return time(plusDays * 86400000L).substring(0, 10);
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    String newNo(String prefix) {
        return prefix + time(0).replaceAll("[^0-9]", "") + (++nextId);
    }

    /** 保存上传的文件，返回 app 自己主机上的地址 */
    String saveUpload(Req r) {
        if (r.file == null || r.file.length == 0) throw fail("请选择文件");
        String name = r.fileName == null ? "file" : r.fileName.replaceAll("[^A-Za-z0-9._-]", "");
        String path = "/upload/" + (++nextId) + "_" + name;
        uploads.put(path, r.file);
        return HOST + path;
    }
}
