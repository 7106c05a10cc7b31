/*
 * Answers HTTP requests on the loopback address by exact path lookup: the constructor fills a
 * path-to-Route map, and handle first tries the /dialpic/ and /dialfile/ prefixes, then that map,
 * then a 404 envelope. Before a Route runs, params merges the query and body parameters, and the
 * Authorization header is turned into an account through the CloudStore. Paths registered with
 * signedIn answer 401 when that account is null. Any RuntimeException, such as a missing or
 * non-numeric dialId, becomes a 400 envelope sent with HTTP status 200. The routes hold no state
 * of their own; all of it lives in store.
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's cloud server: a small HTTP server on this machine's loopback that answers
 * every path NetManager, TmpDataHelper and RefreshWeather call, from its CloudStore. NetManager's
 * paths take a flat JSON body and answer the envelope {"code","message","data"} (200 done, 400 bad
 * request, 401 not signed in, 402 not paid, 404 not found); paths that need a token read it, raw,
 * from Authorization (the catalogue answers without one, with no user's flags). The dial list and
 * the weather take a form. Previews and dial files (a priced one for its buyer) are generated.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=cloud.CloudServer [-Dcloud.port=8080]
 */
public class CloudServer {
    public static final String CATALOGUE = "stubs/host/cloud/catalogue.json";
    private static final String AUTH = "/api/app/cuser/auth/0.3";
    private static final String DIAL3 = "/api/app/dialsmall/0.3";
    private static final String DIAL4 = "/api/app/dialsmall/0.4";

    interface Route {
        Object answer(Map<String, String> p, String account, String token);
    }

    public final CloudStore store;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> tokenPaths = new HashSet<>();

    private CloudServer(int port) throws IOException {
        store = new CloudStore(CATALOGUE);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "cloud-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        signInRoutes();
        dialRoutes();
        orderRoutes();
        open("/api/app/dial/userDial", (p, a, t) -> userDial(p));
        open("/api/app/weather/0.1/forecast", (p, a, t) -> ok(weather(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lon")))));
    }

    /** Starts a server on the port (0: a free one). */
    public static CloudServer start(int port) throws IOException {
        CloudServer server = new CloudServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        CloudServer server = start(Integer.getInteger("cloud.port", 8080));
        System.out.println("cloud server stand-in on " + server.url());
        new CountDownLatch(1).await();
    }

    private void open(String path, Route route) {
        routes.put(path, route);
    }

    private void signedIn(String path, Route route) {
        routes.put(path, route);
        tokenPaths.add(path);
    }

    private void signInRoutes() {
        open(AUTH + "/verificat/code/phone", (p, a, t) -> {
            store.newCode(p.get("phoneNumber"));
            return ok(null);
        });
        open(AUTH + "/verificat/code/email", (p, a, t) -> {
            store.newCode(p.get("email"));
            return ok(null);
        });
        open(AUTH + "/user/login", (p, a, t) -> store.useCode(p.get("cuserAccount"), p.get("verificatCode"))
                ? login(p.get("cuserAccount")) : reply(400, "wrong code", null));
        open(AUTH + "/user/check/openId", (p, a, t) -> {
            String account = store.accountOfOpenId(p.get("loginType"), p.get("openId"));
            return account == null ? reply(404, "openId not bound", null) : login(account);
        });
        Route bind = (p, a, t) -> {
            String account = p.get("cUserAccount");
            if (!store.useCode(account, p.get("verificatCode")) || p.get("openId") == null) {
                return reply(400, "wrong code", null);
            }
            store.bindOpenId(p.get("loginType"), p.get("openId"), account);
            return login(account);
        };
        open(AUTH + "/user/qq/login", bind);
        open(AUTH + "/user/wx/login", bind);
        open(AUTH + "/user/onekey/login", (p, a, t) -> p.get("loginToken") == null
                ? reply(400, "no loginToken", null) : login("onekey:" + p.get("loginToken")));
        signedIn(AUTH + "/user/logout", (p, a, t) -> {
            store.signOut(t);
            return ok(null);
        });
        signedIn(AUTH + "/user/validate/wx", (p, a, t) -> store.hasOpenId("3", p.get("phone"))
                ? ok(null) : reply(404, "no WeChat bound", null));
    }

    private void dialRoutes() {
        signedIn(DIAL4 + "/app/advert/getAppAdvert", (p, a, t) -> {
            CloudStore.Advert advert = store.advert(p.get("appDevertSpaceId"));
            return advert == null ? reply(404, "no advert", null) : ok(advert);
        });
        open(DIAL3 + "/manage/getDialList", (p, a, t) -> ok(one("dialList", dialsJson(store.findDials(p.get("devId"), null), a))));
        open(DIAL3 + "/manage/getDialList/v2", (p, a, t) -> ok(seriesPages(p.get("devId"), null, a)));
        open(DIAL3 + "/manage/getDialSeriesList", (p, a, t) -> ok(seriesPages(p.get("devId"), p.get("seriesId"), a)));
        open(DIAL3 + "/manage/dialQuery", (p, a, t) -> ok(dialsJson(store.findDials(p.get("devId"), p.get("dialName")), a)));
        open(DIAL3 + "/manage/dialHotTop", (p, a, t) -> {
            List<CloudStore.Dial> ranked = store.findDials(p.get("devId"), null);
            ranked.sort((x, y) -> store.orderCount(y) - store.orderCount(x));
            return ok(one("rankList", dialsJson(ranked, a)));
        });
        open(DIAL3 + "/manage/getLocalDialList", (p, a, t) -> {
            List<CloudStore.Dial> local = store.findDials(p.get("devId"), null);
            local.removeIf(dial -> !dial.local);
            return ok(dialsJson(local, a));
        });
        open(DIAL3 + "/manage/getDialEnPublish", (p, a, t) -> {
            CloudStore.Dial dial = dial(p);
            return dial == null ? reply(404, "no such dial", null) : ok(one("enPublish", dial.enPublish));
        });
        signedIn(DIAL4 + "/dial/collect/list", (p, a, t) -> {
            List<CloudStore.Dial> mine = new ArrayList<>();
            for (Integer id : store.favourites(a).keySet()) {
                mine.add(store.dials.get(id));
            }
            return ok(dialsJson(mine, a));
        });
        signedIn(DIAL4 + "/dial/collect/addDialCollect", (p, a, t) -> collect(p, a, true));
        signedIn(DIAL4 + "/dial/collect/cancelDialCollect", (p, a, t) -> collect(p, a, false));
        signedIn(DIAL4 + "/problem/addProblemList", (p, a, t) -> {
            store.addFeedback(p);
            return ok(null);
        });
    }

    private void orderRoutes() {
        signedIn(DIAL3 + "/order/addDialOrder", (p, a, t) -> {
            CloudStore.Dial dial = dial(p);
            if (dial == null) {
                return reply(404, "no such dial", null);
            }
            if (store.paidOrder(a, dial) != null) {
                return reply(400, "already bought", null);
            }
            String remark = p.getOrDefault("remark", "");
            String payType = remark.contains(" - ") ? remark.substring(remark.indexOf(" - ") + 3) : "";
            return ok(orderJson(store.order(a, dial, payType)));
        });
        signedIn(DIAL3 + "/order/list", (p, a, t) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (CloudStore.Order order : store.orders(a, 0)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("dialOrderCode", order.code);
                json.put("dialOrderName", order.dial.dialName);
                json.put("payAmount", order.dial.price);
                json.put("dialManage", dialJson(order.dial, a));
                list.add(json);
            }
            return ok(list);
        });
        signedIn(DIAL3 + "/manage/getBuyDialList", (p, a, t) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (CloudStore.Order order : store.orders(a, 1)) {
                Map<String, Object> json = dialJson(order.dial, a);
                json.put("createTime", order.createTime);
                list.add(json);
            }
            return ok(list);
        });
        signedIn(DIAL3 + "/order/cancelDialOrder", (p, a, t) -> store.cancel(a, p.get("dialOrderCode"))
                ? ok(null) : reply(404, "no open order", null));
        Route info = (p, a, t) -> {
            CloudStore.Order order = store.orderOf(a, p.get("dialOrderCode"));
            return order == null ? reply(404, "no such order", null) : ok(orderJson(order));
        };
        signedIn(DIAL3 + "/order/getDialOrderInfo", info);
        signedIn(DIAL3 + "/order/getDialOrderInfov2", info);
        signedIn(DIAL3 + "/order/getDialOrderPayStatus", (p, a, t) -> {
            CloudStore.Order order = store.orderOf(a, p.get("dialOrderCode"));
            if (order == null) {
                return reply(404, "no such order", null);
            }
            return order.payStatus == 1 ? ok(orderJson(order)) : reply(402, "unpaid", orderJson(order));
        });
        // no payment provider stands behind this stand-in: nothing confirms a payment
        signedIn("/api/app/pay/0.3/paypalPay/success", (p, a, t) -> reply(402, "payment not confirmed", null));
    }

    // ---- answers

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> ok(Object data) {
        return reply(200, "ok", data);
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private Map<String, Object> login(String account) {
        Map<String, Object> user = one("token", store.signIn(account));
        user.put("cuserAccount", account);
        return ok(user);
    }

    private CloudStore.Dial dial(Map<String, String> p) {
        return store.dials.get(Integer.parseInt(p.get("dialId")));
    }

    /** A dial as the signed-in user sees it (DialEntity's keys). */
    private Map<String, Object> dialJson(CloudStore.Dial dial, String account) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("devId", dial.devId);
        json.put("dialId", dial.dialId);
        json.put("dialName", dial.dialName);
        json.put("prepicUrl", dial.dialId + ".png");
        json.put("resSize", dial.resSize);
        json.put("resUrl", "/dialfile/" + dial.dialId + ".bin");
        json.put("enPublish", dial.enPublish);
        CloudStore.Order open = store.openOrder(account, dial);
        json.put("dialOrderCode", open == null ? null : open.code);
        json.put("isInstall", store.paidOrder(account, dial) != null ? "1" : "0");
        json.put("dialPrice", dial.price);
        json.put("isCharge", dial.price > 0 ? "1" : "0");
        json.put("isCollect", store.favourites(account).containsKey(dial.dialId) ? "1" : "0");
        return json;
    }

    private List<Map<String, Object>> dialsJson(List<CloudStore.Dial> dials, String account) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (CloudStore.Dial dial : dials) {
            list.add(dialJson(dial, account));
        }
        return list;
    }

    /** The series (one, when seriesId is given) with their dials for the device. */
    private List<Map<String, Object>> seriesPages(String devId, String seriesId, String account) {
        List<Map<String, Object>> pages = new ArrayList<>();
        for (CloudStore.Series series : store.series()) {
            if (seriesId != null && series.seriesId != Integer.parseInt(seriesId)) {
                continue;
            }
            List<CloudStore.Dial> dials = store.findDials(devId, null);
            dials.removeIf(dial -> dial.seriesId != series.seriesId);
            Map<String, Object> page = one("seriesId", series.seriesId);
            page.put("seriesName", series.seriesName);
            page.put("dialList", dialsJson(dials, account));
            pages.add(page);
        }
        return pages;
    }

    private Map<String, Object> collect(Map<String, String> p, String account, boolean on) {
        CloudStore.Dial dial = dial(p);
        if (dial == null) {
            return reply(404, "no such dial", null);
        }
        store.setFavourite(account, dial, on);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : store.favourites(account).entrySet()) {
            Map<String, Object> json = one("dialId", entry.getKey());
            json.put("createTime", entry.getValue());
            list.add(json);
        }
        return ok(list);
    }

    private Map<String, Object> orderJson(CloudStore.Order order) {
        Map<String, Object> json = one("dialOrderCode", order.code);
        json.put("dialId", order.dial.dialId);
        json.put("payAmount", order.dial.price);
        json.put("payType", order.payType);
        json.put("payStatus", order.payStatus);
        return json;
    }

    /** The dial list of the device page (no envelope): the dials for the device type, vendor and hardware version. */
    private Map<String, Object> userDial(Map<String, String> p) {
        List<Map<String, Object>> result = new ArrayList<>();
        if ("TypeList".equals(p.get("OpName"))) {
            for (CloudStore.Dial dial : store.findDials(p.getOrDefault("devType", ""), null)) {
                if ((dial.vendor == null || dial.vendor.equals(p.get("Vendor"))) && (dial.hver == null || dial.hver.equals(p.get("HVer")))) {
                    Map<String, Object> bean = one("dialName", dial.dialName);
                    bean.put("OnState", dial.enPublish);
                    bean.put("dpi_wh", dial.dpi_wh);
                    bean.put("upDateTime", dial.upDateTime);
                    bean.put("prepicUrl", dial.dialId + ".png");
                    bean.put("dwCount", String.valueOf(store.orderCount(dial)));
                    bean.put("resSize", String.valueOf(dial.resSize));
                    result.add(bean);
                }
            }
        }
        return one("result", result);
    }

    /**
     * Seven days from today for a place: the warmer the nearer the equator, each day's spread and
     * sky drawn from a generator seeded with the place (to 0.01 degree), so a place keeps its answer.
     */
    static Map<String, Object> weather(double lat, double lon) {
        int base = (int) Math.round(27 - 0.5 * Math.abs(lat));
        Random random = new Random(Math.round(lat * 100) * 100003L + Math.round(lon * 100));
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            int high = base + random.nextInt(7) - 3;
            int low = high - 4 - random.nextInt(6);
            int type = random.nextInt(5);
            if (type == 2 && high <= 0) {
                type = 3;
            } else if (type == 3 && low > 2) {
                type = 2;
            }
            Map<String, Object> day = one("date", LocalDate.now().plusDays(d).toString());
            day.put("wType", type);
            day.put("wHypothermia", low);
            day.put("wMegathermal", high);
            days.add(day);
        }
        Map<String, Object> today = days.get(0);
        Map<String, Object> data = one("wCityName", String.format(Locale.US, "%.2f%s %.2f%s",
                Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W"));
        data.put("wCurrent", ((int) today.get("wHypothermia") + (int) today.get("wMegathermal")) / 2);
        data.put("wHypothermia", today.get("wHypothermia"));
        data.put("wMegathermal", today.get("wMegathermal"));
        data.put("wType", today.get("wType"));
        data.put("days", days);
        return data;
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            Route route = routes.get(path);
            if (path.startsWith("/dialpic/") && (out = preview(path.substring("/dialpic/".length()))) != null) {
                type = "image/png";
            } else if (path.startsWith("/dialfile/")) {
                out = dialFile(path.substring("/dialfile/".length()), store.accountOf(exchange.getRequestHeaders().getFirst("Authorization")));
                type = "application/octet-stream";
                if (out == null) {
                    status = 402;
                    out = json(reply(402, "not bought", null));
                }
            } else if (route == null) {
                status = 404;
                out = json(reply(404, "no such path", null));
            } else {
                Map<String, String> p = params(exchange);
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                String account = store.accountOf(token);
                out = json(tokenPaths.contains(path) && account == null
                        ? reply(401, "not signed in", null) : route.answer(p, account, token));
            }
        } catch (RuntimeException e) {
            out = json(reply(400, "bad request: " + e, null));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private static byte[] json(Object reply) {
        return new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** The query's and the body's parameters: a JSON object (one nested level merged in) or a form. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), p);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> inner : entry.getValue().getAsJsonObject().entrySet()) {
                        put(p, inner.getKey(), inner.getValue());
                    }
                } else {
                    put(p, entry.getKey(), entry.getValue());
                }
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void put(Map<String, String> p, String key, JsonElement value) {
        if (!value.isJsonNull()) {
            p.put(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** A dial's file ("<dialId>.bin": resSize bytes of its own pattern); a priced dial's only for an account that paid for it, else null. */
    private byte[] dialFile(String name, String account) {
        CloudStore.Dial dial = store.dials.get(Integer.parseInt(name.replace(".bin", "")));
        if (dial.price > 0 && (account == null || store.paidOrder(account, dial) == null)) {
            return null;
        }
        byte[] file = new byte[(int) dial.resSize];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31 + dial.dialId);
        }
        return file;
    }

    /** A solid square in a colour of its own for each dial preview and advert picture; null for other names. */
    private byte[] preview(String name) throws IOException {
        if (!store.hasPicture(name)) {
            return null;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.6f, 0.8f));
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
