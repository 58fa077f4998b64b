package com.norlazo.stubapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the distributor API (ApiUrlManager.BaseUrl), for the Qiniu form upload the app's
 * QnUploadHelper talks to, for the CDNs behind the picture strings and for the update package, so
 * the app runs and is tested on this machine. Nothing of the real services is reproduced beyond what the app calls.
 *
 * State (accounts, shops, goods, orders, messages, settings) is kept in memory, seeded from
 * seed.json beside this source tree (see the accounts listed there), and every answer is computed
 * from it and from the request. Answers are {"code","msg","data"} with code 200 on success; a bad
 * token gets code 401. SMS codes are random per phone, printed on the console and readable with
 * {@link #smsCode(String)}. Uploaded files and the pictures "already on the shop's CDN" are served
 * under {base}/qiniu.storefront.example/images.shop.example/: the app tells a remote picture by
 * the first segment (PhotoAdapter) and one it must not upload again by the second.
 *
 * Run alone: {@code main(port)}; in-process: {@link #start(int)} (0 = a free port).
 */
public class ApiStubServer implements HttpHandler {

    private static final String API = "/api/v1";
    private static final String QINIU_DIR = "qiniu.storefront.example/images.shop.example/";

    private final HttpServer server;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>(); // by phone
    private final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private JsonObject config;
    private JsonArray payChannels;
    private final Map<String, String> tokens = new HashMap<>(); // token -> phone
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> code not yet used
    private final Map<Integer, String> resetFlows = new HashMap<>(); // flow id -> phone
    private final Map<String, Long> uploadTokens = new HashMap<>(); // token -> deadline (s)
    private final Map<String, byte[]> files = new HashMap<>(); // path below base -> content
    private int nextId = 9001;

    private ApiStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        seed();
        server.start();
    }

    public static ApiStubServer start(int port) {
        try {
            return new ApiStubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in cannot listen on port " + port, e);
        }
    }

    public static void main(String[] args) {
        ApiStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[api-stand-in] listening on " + stub.baseUrl() + "; point the app at it with -Ddpzg.api.url="
                + stub.baseUrl() + " -Ddpzg.upload.host=127.0.0.1:" + stub.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    /** The SMS code last sent to this phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ------------------------------------------------------------------ seed

    private void seed() throws IOException {
        InputStream in = ApiStubServer.class.getResourceAsStream("/seed.json");
        byte[] raw = in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/api/seed.json"));
        JsonObject seed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts")) accounts.put(str(e.getAsJsonObject(), "phone"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            shops.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
            cdnPicture(e.getAsJsonObject().get("logo"));
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            goods.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
            for (JsonElement pic : e.getAsJsonObject().getAsJsonArray("pics")) cdnPicture(pic);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            order.addProperty("date", LocalDate.now().minusDays(order.get("daysAgo").getAsInt()).toString());
            orders.add(order);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) messages.add(e.getAsJsonObject());
        config = seed.getAsJsonObject("config");
        payChannels = seed.getAsJsonArray("payChannels");
    }

    /** A seeded picture string on the shop's CDN gets a small solid PNG, its colour from its name. */
    private void cdnPicture(JsonElement url) throws IOException {
        if (url.isJsonNull()) return;
        String path = url.getAsString().substring(base.length() + 1);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        files.put(path, png.toByteArray());
    }

    // ------------------------------------------------------------------ HTTP

    /** An answer other than success, sent as {"code","msg"}. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith(API + "/")) {
                JsonObject answer;
                try {
                    synchronized (this) {
                        answer = api(ex, path.substring(API.length()), body);
                    }
                } catch (ApiError e) {
                    answer = result(e.code, e.getMessage(), null);
                }
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod()) && "/".equals(path)) {
                upload(ex, body);
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", gson.toJson(result(500, e.toString(), null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(HttpExchange ex, String route, byte[] body) {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) q.putAll(form(new String(body, StandardCharsets.UTF_8)));
        // A token that is sent is checked on every call; calls about the user also need one.
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject user = null;
        if (auth != null && !auth.isEmpty()) {
            user = tokens.containsKey(auth) ? accounts.get(tokens.get(auth)) : null;
            if (user == null) throw new ApiError(401, "登录已失效，请重新登录");
        }
        switch (route) {
            case "/system/sms/login":
                return sendSms(q.get("phone"), false);
            case "/system/sms/password":
                return sendSms(q.get("phone"), true);
            case "/system/sms/use": {
                useCode(q.get("phone"), q.get("code"));
                int flow = nextId++;
                resetFlows.put(flow, q.get("phone"));
                return result(200, "验证成功", gson.toJsonTree(flow));
            }
            case "/user/forget/password": {
                String phone = resetFlows.remove(Integer.parseInt(q.getOrDefault("flowId", "0")));
                if (phone == null || !phone.equals(q.get("phone"))) throw new ApiError(10008, "验证已过期，请重新获取验证码");
                require(q.get("password"), "密码不能为空");
                accounts.get(phone).addProperty("password", q.get("password"));
                return result(200, "密码重置成功", null);
            }
            case "/user/login/code": {
                String phone = q.get("phone");
                useCode(phone, q.get("code"));
                if (!accounts.containsKey(phone)) accounts.put(phone, obj("phone", phone)); // 登录即注册
                return result(200, "登录成功", gson.toJsonTree(newToken(phone)));
            }
            case "/user/login/password": {
                JsonObject account = accounts.get(q.get("phone"));
                if (account == null || q.get("password") == null || !q.get("password").equals(str(account, "password"))) {
                    throw new ApiError(10004, "手机号或密码错误");
                }
                return result(200, "登录成功", gson.toJsonTree(newToken(q.get("phone"))));
            }
            case "/system/qiniu":
                return result(200, "成功", obj("domain", base + "/" + QINIU_DIR, "token", uploadToken()));
            case "/config/android/version":
                return configAnswer("AndroidVersion");
            case "/config/get":
                return configAnswer(q.get("key"));
        }
        if (user == null) throw new ApiError(401, "请先登录");
        JsonObject shop = user.has("shopId") ? shops.get(user.get("shopId").getAsInt()) : null;
        switch (route) {
            case "/user/logoutDistributor":
                if (!str(user, "phone").equals(q.get("phone"))) throw new ApiError(10009, "只能注销当前登录的账号");
                useCode(q.get("phone"), q.get("code"));
                accounts.remove(q.get("phone"));
                tokens.values().removeIf(q.get("phone")::equals);
                return result(200, "注销成功", null);
            case "/user/info":
                return result(200, "成功", shopInfo(user, needShop(shop)));
            case "/shop/info":
                if (Integer.parseInt(q.getOrDefault("sellerId", "-1")) != needShop(shop).get("id").getAsInt()) {
                    throw new ApiError(10006, "店铺不存在");
                }
                return result(200, "成功", shopInfo(user, shop));
            case "/shop/update":
                return updateShop(user, shop, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            case "/shop/zero_sale_flag/update": {
                String flag = q.get("zeroSaleFlag");
                if (!"0".equals(flag) && !"1".equals(flag)) throw new ApiError(400, "参数错误");
                needShop(shop).addProperty("zeroSaleFlag", Integer.parseInt(flag));
                return result(200, "设置成功", null);
            }
            case "/shop/is_need_login/update": {
                if (needShop(shop).has("refuseNeedLogin")) throw new ApiError(10011, "当前店铺不支持修改该设置");
                return result(200, "设置成功", null);
            }
            case "/shop/statistics":
                return statistics(needShop(shop));
            case "/shop/business/statistics": {
                int pending = 0;
                for (JsonObject o : ordersOf(needShop(shop))) if ("PENDING".equals(str(o, "status"))) pending++;
                return result(200, "成功", obj("unOperateOrderCount", pending));
            }
            case "/shop/goods/top":
                return goodsTop(needShop(shop));
            case "/message/center": {
                int activity = 0;
                int order = 0;
                for (JsonObject m : messages) {
                    if (m.get("shopId").getAsInt() != needShop(shop).get("id").getAsInt() || m.get("read").getAsBoolean()) continue;
                    if ("activity".equals(str(m, "type"))) activity++;
                    else order++;
                }
                return result(200, "成功", obj("unReadActivityMessageCount", activity, "unReadOrderMessageCount", order));
            }
            case "/goods/create":
            case "/goods/edit":
                return saveGoods(needShop(shop), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(),
                        route.endsWith("edit"));
            case "/goods/detail": {
                JsonObject g = ownGoods(needShop(shop), Integer.parseInt(q.getOrDefault("goodsId", "0")));
                return result(200, "成功", g);
            }
            case "/payment/list": {
                JsonObject order = payableOrder(needShop(shop), q.get("orderId"));
                return result(200, "成功", obj("orderCode", str(order, "orderCode"),
                        "payableAmount", String.format(Locale.ROOT, "%.2f", order.get("amount").getAsDouble()), "payChannels", payChannels));
            }
            case "/payment/submit":
                return submitPay(payableOrder(needShop(shop), q.get("fromId")), q.get("channel"), q.get("allinPayMethod"));
        }
        throw new ApiError(404, "接口不存在: " + route);
    }

    // ------------------------------------------------------------------ accounts and shops

    private JsonObject sendSms(String phone, boolean mustExist) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(10001, "请输入正确的手机号");
        if (mustExist && !accounts.containsKey(phone)) throw new ApiError(10002, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[api-stand-in] SMS code for " + phone + ": " + code);
        return result(200, "验证码已发送", null);
    }

    private void useCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) throw new ApiError(10003, "验证码错误");
        smsCodes.remove(phone);
    }

    private String newToken(String phone) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, phone);
        return token;
    }

    private static JsonObject needShop(JsonObject shop) {
        if (shop == null) throw new ApiError(10005, "请先完善店铺资料");
        return shop;
    }

    private JsonObject shopInfo(JsonObject user, JsonObject shop) {
        JsonArray contacts = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("contacts")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.add("distributorId", shop.get("id"));
            contacts.add(c);
        }
        return obj("id", shop.get("id"), "name", shop.get("name"), "logo", shop.get("logo"), "account", str(user, "phone"),
                "contactName", shop.get("contactName"), "introduction", shop.get("introduction"), "notice", shop.get("notice"),
                "zeroSaleFlag", shop.get("zeroSaleFlag"), "erpStatus", shop.get("erpStatus"), "distributorContactVOSs", contacts);
    }

    private JsonObject updateShop(JsonObject user, JsonObject shop, JsonObject in) {
        require(str(in, "name"), "店铺名称不能为空");
        require(str(in, "contactName"), "联系人不能为空");
        require(str(in, "phone"), "联系电话不能为空");
        int id = in.has("id") ? in.get("id").getAsInt() : 0;
        if (shop == null) { // first creation
            shop = obj("id", nextId++, "zeroSaleFlag", 1, "erpStatus", 0, "visitsToday", 0);
            shops.put(shop.get("id").getAsInt(), shop);
            user.add("shopId", shop.get("id"));
        } else if (id != 0 && id != shop.get("id").getAsInt()) {
            throw new ApiError(10006, "店铺不存在");
        }
        for (String key : new String[]{"name", "logo", "contactName", "introduction", "notice"}) shop.add(key, in.get(key));
        JsonArray contacts = new JsonArray();
        if (in.has("distributorContactVOSs")) {
            for (JsonElement e : in.getAsJsonArray("distributorContactVOSs")) {
                JsonObject c = e.getAsJsonObject();
                contacts.add(obj("id", nextId++, "contactName", c.get("contactName"), "phone", c.get("phone")));
            }
        }
        shop.add("contacts", contacts);
        return result(200, "操作成功", null);
    }

    // ------------------------------------------------------------------ goods, orders, statistics

    private List<JsonObject> ordersOf(JsonObject shop) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) if (o.get("shopId").getAsInt() == shop.get("id").getAsInt()) list.add(o);
        return list;
    }

    private static boolean paid(JsonObject order) {
        return !"UNPAID".equals(str(order, "status"));
    }

    private JsonObject statistics(JsonObject shop) {
        int count = 0;
        double amount = 0;
        for (JsonObject o : ordersOf(shop)) {
            if (paid(o) && LocalDate.now().toString().equals(str(o, "date"))) {
                count++;
                amount += o.get("amount").getAsDouble();
            }
        }
        return result(200, "成功", obj("saleOrderCount", count, "saleOrderAmount", Math.round(amount * 100) / 100.0,
                "todayVisitCount", shop.get("visitsToday")));
    }

    private JsonObject goodsTop(JsonObject shop) {
        Map<Integer, Integer> sold = new HashMap<>();
        for (JsonObject o : ordersOf(shop)) {
            if (!paid(o)) continue;
            for (JsonElement e : o.getAsJsonArray("items")) {
                sold.merge(e.getAsJsonObject().get("goodsId").getAsInt(), e.getAsJsonObject().get("qty").getAsInt(), Integer::sum);
            }
        }
        List<Integer> ids = new ArrayList<>(sold.keySet());
        ids.sort((a, b) -> sold.get(b) - sold.get(a));
        JsonArray top = new JsonArray();
        for (int id : ids.subList(0, Math.min(10, ids.size()))) {
            JsonObject g = goods.get(id); // only seeded goods have orders
            top.add(obj("name", g.get("name"), "brandName", g.get("brandName"), "spec", g.get("spec"),
                    "defaultPhoto", g.getAsJsonArray("pics").get(0), "baseUnitName", g.get("baseUnitName"),
                    "goodsStock", g.get("stock"), "salesVolume", sold.get(id)));
        }
        return result(200, "成功", top);
    }

    private JsonObject ownGoods(JsonObject shop, int id) {
        JsonObject g = goods.get(id);
        if (g == null || g.get("shopId").getAsInt() != shop.get("id").getAsInt()) throw new ApiError(10012, "商品不存在");
        return g;
    }

    private JsonObject saveGoods(JsonObject shop, JsonObject in, boolean edit) {
        require(str(in, "name"), "商品名称不能为空");
        require(str(in, "brandName"), "品牌不能为空");
        if (!in.has("pics") || in.getAsJsonArray("pics").size() == 0) throw new ApiError(400, "商品图片不能为空");
        // the form sends the weight as typed text; it is stored as a number
        String weight = str(in, "weight");
        double weightValue;
        try {
            weightValue = weight == null || weight.trim().isEmpty() ? 0 : Double.parseDouble(weight.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "毛重格式错误");
        }
        JsonObject g = edit ? ownGoods(shop, in.has("id") ? in.get("id").getAsInt() : 0) : new JsonObject();
        int id = edit ? g.get("id").getAsInt() : nextId++;
        for (Map.Entry<String, JsonElement> e : in.entrySet()) g.add(e.getKey(), e.getValue());
        g.addProperty("weight", weightValue);
        g.addProperty("id", id);
        g.add("shopId", shop.get("id"));
        goods.put(id, g);
        return result(200, edit ? "编辑成功" : "创建成功", gson.toJsonTree(id));
    }

    // ------------------------------------------------------------------ payment (never pays)

    private JsonObject payableOrder(JsonObject shop, String orderId) {
        for (JsonObject o : ordersOf(shop)) {
            if (o.get("id").getAsString().equals(orderId)) {
                if (paid(o)) throw new ApiError(10021, "订单已支付");
                return o;
            }
        }
        throw new ApiError(10020, "订单不存在");
    }

    private JsonObject submitPay(JsonObject order, String channel, String method) {
        JsonObject chosen = null;
        for (JsonElement e : payChannels) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "payChannel").equals(channel) && (!"AllinPay".equals(channel) || str(c, "code").equals(method))) chosen = c;
        }
        if (chosen == null) throw new ApiError(10022, "不支持的支付方式");
        String reqsn = str(order, "orderCode") + "-" + System.currentTimeMillis();
        String data = reqsn;
        if ("A01".equals(method) || "U01".equals(method)) {
            data = base + "/pay/cashier?reqsn=" + reqsn + "&method=" + method;
        } else if ("AllinPay".equals(channel)) {
            JsonObject bank = obj("trxamt", String.valueOf(Math.round(order.get("amount").getAsDouble() * 100)), "reqsn", reqsn,
                    "subject", "订单" + str(order, "orderCode"), "trxreserve", "", "validtime", "30",
                    "notifyurl", base + "/pay/notify", "appid", "00000000", "cusid", "000000000000000",
                    "schemeurl", "dpzg://pay", "paytype", method);
            bank.addProperty("sign", md5(gson.toJson(bank)));
            data = gson.toJson(bank);
        }
        return result(200, "成功", gson.toJsonTree(data));
    }

    private JsonObject configAnswer(String key) {
        JsonObject c = key == null ? null : config.getAsJsonObject(key);
        if (c == null) throw new ApiError(10007, "配置不存在");
        return result(200, "成功", obj("configValue", c.get("value"), "remark", c.get("remark")));
    }

    // ------------------------------------------------------------------ upload service and files

    /** An upload token the Qiniu SDK can parse: ak:sign:urlsafe-base64({"scope","deadline"}). */
    private String uploadToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Base64.getUrlEncoder().encodeToString(gson.toJson(obj("scope", "dpzg", "deadline", deadline))
                .getBytes(StandardCharsets.UTF_8));
        String token = "standin:" + md5(policy + random.nextLong()) + ":" + policy;
        uploadTokens.put(token, deadline);
        return token;
    }

    /** Form upload as the Qiniu SDK sends it: multipart token and file (the app gives no key). */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        int status = 200;
        JsonObject answer;
        synchronized (this) {
            Long deadline = token == null ? null : uploadTokens.get(token);
            // Only tokens this stub issued are accepted, by lookup and deadline; the signature
            // part is never verified, whereas Qiniu checks the token's signature against the
            // access key.
            if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
                status = 401;
                answer = obj("error", "bad token");
            } else {
                // The file is always stored under its content hash and any key part sent is
                // ignored; Qiniu stores under a key the uploader gives and falls back to the hash
                // only when no key is given.
                String hash = etag(parts.get("file"));
                files.put(QINIU_DIR + hash, parts.get("file"));
                answer = obj("key", hash, "hash", hash);
            }
        }
        send(ex, status, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] content;
        synchronized (this) {
            content = files.get(path.substring(1));
        }
        if (content != null) {
            boolean png = content.length > 3 && content[1] == 'P' && content[2] == 'N' && content[3] == 'G';
            boolean jpeg = content.length > 1 && (content[0] & 0xff) == 0xff && (content[1] & 0xff) == 0xd8;
            send(ex, 200, png ? "image/png" : jpeg ? "image/jpeg" : "application/octet-stream", content);
        } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An update package the app must refuse: a zip that is neither signed nor a real APK. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("API stand-in update package: unsigned, not installable".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[4096]);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        Pattern name = Pattern.compile("(?<![a-zA-Z])name=\"([^\"]*)\"");
        while (pos >= 0) {
            pos += delimiter.length - 2;
            if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) break;
            Matcher m = name.matcher(new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + 4, end));
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Qiniu's etag of a small file: url-safe base64 of 0x16 followed by the SHA-1. */
    private static String etag(byte[] data) {
        try {
            // Qiniu uses this single SHA-1 form only for files up to 4 MB and hashes larger ones
            // block by block with a different prefix byte; this stub uses the single form for
            // every size.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tagged = new byte[21];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, 20);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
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

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    private static String require(String value, String msg) {
        if (value == null || value.trim().isEmpty()) throw new ApiError(400, msg);
        return value;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = obj("code", code, "msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] content) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(content);
        }
    }
}
