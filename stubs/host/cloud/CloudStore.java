package cloud;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's cloud service: the state of the server stand-in (CloudServer). The dial
 * catalogue, series and adverts are loaded from a data file; users, sign-in codes, tokens, orders,
 * favourites and feedback are kept here. Sign-in and billing are plain stand-ins: a requested code
 * (printed, as if texted) signs in; orders are never paid by any request, only tests set payStatus.
 */
public class CloudStore {
    public static class Series {
        int seriesId;
        String seriesName;
    }

    public static class Dial {
        int dialId;
        String dialName;
        int seriesId;
        /** the device type the dial is made for */
        public String devId;
        String vendor;
        String hver;
        double price;
        /** "1" published, "2" being changed */
        public volatile String enPublish;
        long resSize;
        String dpi_wh;
        String upDateTime;
        /** built into the watch: one of its device's local dials */
        boolean local;
    }

    public static class Advert {
        String appDevertSpaceId;
        String advertTitle;
        String advertPicUrl;
        String advertLinkUrl;
    }

    public static class Order {
        public final String code;
        final String account;
        final Dial dial;
        final String payType;
        final String createTime;
        /** 0 unpaid, 1 paid: no request sets it */
        public volatile int payStatus;

        Order(String code, String account, Dial dial, String payType) {
            this.code = code;
            this.account = account;
            this.dial = dial;
            this.payType = payType;
            this.createTime = now();
        }
    }

    private static class Catalogue {
        List<Series> series;
        List<Dial> dials;
        List<Advert> adverts;
    }

    public final Map<Integer, Dial> dials = new LinkedHashMap<>();
    private final List<Series> series;
    private final List<Advert> adverts;
    /** account → code waiting to be used */
    public final Map<String, String> codes = new HashMap<>();
    /** token → account */
    private final Map<String, String> tokens = new HashMap<>();
    /** "loginType:openId" → account */
    private final Map<String, String> openIds = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** account → dialId → time it was added */
    private final Map<String, Map<Integer, String>> favourites = new HashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    private final Random random = new Random();
    private int orderSeq = 0;

    public CloudStore(String catalogueFile) throws IOException {
        Catalogue catalogue;
        try (Reader reader = Files.newBufferedReader(Paths.get(catalogueFile), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(reader, Catalogue.class);
        }
        for (Dial dial : catalogue.dials) {
            dials.put(dial.dialId, dial);
        }
        series = catalogue.series;
        adverts = catalogue.adverts;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- sign-in

    synchronized String newCode(String account) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("cloud: sign-in code for " + account + ": " + code);
        return code;
    }

    /** True (and the code used up) when code is the one last sent to account. */
    synchronized boolean useCode(String account, String code) {
        if (account == null || code == null || !code.equals(codes.get(account))) {
            return false;
        }
        codes.remove(account);
        return true;
    }

    synchronized String signIn(String account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    synchronized String accountOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized void signOut(String token) {
        tokens.remove(token);
    }

    synchronized void bindOpenId(String loginType, String openId, String account) {
        openIds.put(loginType + ":" + openId, account);
    }

    synchronized String accountOfOpenId(String loginType, String openId) {
        return openIds.get(loginType + ":" + openId);
    }

    synchronized boolean hasOpenId(String loginType, String account) {
        for (Map.Entry<String, String> entry : openIds.entrySet()) {
            if (entry.getKey().startsWith(loginType + ":") && entry.getValue().equals(account)) {
                return true;
            }
        }
        return false;
    }

    // ---- dials

    /** The dials for a device type (any when devId is null) whose name holds text (any when null). */
    synchronized List<Dial> findDials(String devId, String text) {
        List<Dial> found = new ArrayList<>();
        for (Dial dial : dials.values()) {
            boolean forDevice = devId == null || devId.equals(dial.devId);
            boolean named = text == null || dial.dialName.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
            if (forDevice && named) {
                found.add(dial);
            }
        }
        return found;
    }

    synchronized List<Series> series() {
        return series;
    }

    synchronized Advert advert(String spaceId) {
        for (Advert advert : adverts) {
            if (advert.appDevertSpaceId.equals(spaceId)) {
                return advert;
            }
        }
        return null;
    }

    /** The dials' previews ("<dialId>.png") and the adverts' pictures. */
    synchronized boolean hasPicture(String name) {
        for (Dial dial : dials.values()) {
            if (name.equals(dial.dialId + ".png")) {
                return true;
            }
        }
        for (Advert advert : adverts) {
            if (name.equals(advert.advertPicUrl)) {
                return true;
            }
        }
        return false;
    }

    synchronized int orderCount(Dial dial) {
        int count = 0;
        for (Order order : orders.values()) {
            if (order.dial == dial) {
                count++;
            }
        }
        return count;
    }

    // ---- orders

    /** The user's open (unpaid) order for the dial, else a new one. */
    synchronized Order order(String account, Dial dial, String payType) {
        Order open = openOrder(account, dial);
        if (open != null) {
            return open;
        }
        Order order = new Order(String.format(Locale.US, "D%08d", ++orderSeq), account, dial, payType);
        orders.put(order.code, order);
        return order;
    }

    synchronized Order openOrder(String account, Dial dial) {
        for (Order order : orders.values()) {
            if (order.account.equals(account) && order.dial == dial && order.payStatus == 0) {
                return order;
            }
        }
        return null;
    }

    synchronized Order paidOrder(String account, Dial dial) {
        for (Order order : orders.values()) {
            if (order.account.equals(account) && order.dial == dial && order.payStatus == 1) {
                return order;
            }
        }
        return null;
    }

    synchronized List<Order> orders(String account, int payStatus) {
        List<Order> found = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.account.equals(account) && order.payStatus == payStatus) {
                found.add(order);
            }
        }
        return found;
    }

    /** The user's order with that code, or null. */
    synchronized Order orderOf(String account, String code) {
        Order order = code == null ? null : orders.get(code);
        return order != null && order.account.equals(account) ? order : null;
    }

    synchronized boolean cancel(String account, String code) {
        Order order = orderOf(account, code);
        if (order == null || order.payStatus != 0) {
            return false;
        }
        orders.remove(code);
        return true;
    }

    // ---- favourites and feedback

    /** dialId → time it was added, a copy. */
    synchronized Map<Integer, String> favourites(String account) {
        return new LinkedHashMap<>(favourites.computeIfAbsent(account, a -> new LinkedHashMap<>()));
    }

    synchronized void setFavourite(String account, Dial dial, boolean on) {
        Map<Integer, String> mine = favourites.computeIfAbsent(account, a -> new LinkedHashMap<>());
        if (!on) {
            mine.remove(dial.dialId);
        } else if (!mine.containsKey(dial.dialId)) {
            mine.put(dial.dialId, now());
        }
    }

    synchronized void addFeedback(Map<String, String> report) {
        feedback.add(report);
    }
}
