// Stand-in for the app's backend, which can't be had: an in-memory HTTP server speaking ApiService's
// protocol (users by "token" header, open chats, reports, messages, points) for the Robolectric tests.
package com.qualavia.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

public class BackendServer {
    public static final int PAGE_SIZE = 20;

    public static class User {
        public long userId;
        public String nickName, locale;
        public int point, deletedCount; // deletedCount: chats removed for reports, not yet told
        public List<String> profileUrls;
        public boolean purchased, blocked;
        public final List<Message> inbox = new CopyOnWriteArrayList<>();
        public final List<Map.Entry<String, Integer>> pointLog = new CopyOnWriteArrayList<>(); // (medium, point)
    }

    public static class Message {
        public final long fromUserId;
        public final String message;
        Message(long from, String message) { fromUserId = from; this.message = message; }
    }

    public static class Report {
        public final long reporterId;
        public final int reason;
        public final String message;
        Report(long by, int reason, String message) { reporterId = by; this.reason = reason; this.message = message; }
    }

    public static class Chat {
        public long openChatId, userId;
        public String nickName, profileUrl, title, language;
        public final Set<Long> reporters = new LinkedHashSet<>();
        public final List<Report> reports = new ArrayList<>();
    }

    public static class Product {
        public final String productId;
        public final int point;
        public Product(String productId, int point) { this.productId = productId; this.point = point; }
    }

    public volatile int startingPoint, reportLimit;
    public volatile String defaultLocale;
    public final Set<String> forbiddenWords = ConcurrentHashMap.newKeySet();
    public final List<Product> products = new CopyOnWriteArrayList<>();
    public final List<Integer> starPlus = new CopyOnWriteArrayList<>();

    private final Map<String, User> users = new HashMap<>();
    private final TreeMap<Long, Chat> chats = new TreeMap<>();
    private final Map<String, String> purchases = new HashMap<>(); // purchaseToken -> productId
    private final Set<String> usedPurchases = new HashSet<>();
    private long nextUserId, nextChatId;
    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer() { reset(); }

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized void reset() {
        users.clear();
        chats.clear();
        purchases.clear();
        usedPurchases.clear();
        nextUserId = 1;
        nextChatId = 1;
        startingPoint = 100;
        reportLimit = 3;
        defaultLocale = "en";
        forbiddenWords.clear();
        products.clear();
        products.addAll(List.of(new Product("point_100", 100), new Product("point_550", 550), new Product("point_1200", 1200)));
        starPlus.clear();
        starPlus.addAll(List.of(10, 50, 100));
    }

    /** The user of this token, signed up on first sight. */
    public synchronized User user(String token) {
        return users.computeIfAbsent(token, t -> {
            User u = new User();
            u.userId = nextUserId++;
            u.nickName = "user" + u.userId;
            u.point = startingPoint;
            u.locale = defaultLocale;
            u.profileUrls = new ArrayList<>(List.of("http://127.0.0.1/profile/" + u.userId + "/1.png",
                    "http://127.0.0.1/profile/" + u.userId + "/2.png"));
            return u;
        });
    }

    public synchronized Chat addChat(long userId, String nickName, String title, String language) {
        Chat c = new Chat();
        c.openChatId = nextChatId++;
        c.userId = userId;
        c.nickName = nickName;
        c.title = title;
        c.language = language;
        chats.put(c.openChatId, c);
        return c;
    }

    public synchronized void registerPurchase(String purchaseToken, String productId) {
        purchases.put(purchaseToken, productId);
    }

    private static class Fail extends RuntimeException {
        final int status;
        Fail(int status) { this.status = status; }
    }

    private static class AddOpenChat { String title, language, nickName, profileUrl, token; }

    private static class PointInfo { int point; String medium; }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String json = null;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            json = answer(ex.getRequestMethod(), ex.getRequestURI().getPath(), parse(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders().getFirst("token"), body);
        } catch (Fail f) {
            status = f.status;
        } catch (NumberFormatException | JsonParseException e) {
            status = 400;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        if (json == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /** The JSON answer, or null for an empty 200; errors are thrown as Fail. */
    private synchronized String answer(String method, String path, Map<String, String> q, String token, String body) {
        if (token == null) throw new Fail(401);
        User me = user(token);
        switch (method + " " + path) {
            case "GET /user": return gson.toJson(map("userId", me.userId, "nickName", me.nickName, "point", me.point,
                    "locale", me.locale, "profileUrls", me.profileUrls));
            case "POST /openchat": return createChat(me, json(body, AddOpenChat.class));
            case "GET /openchat": return listChats(Long.parseLong(q.get("lastId")), need(q.get("language")));
            case "GET /country": return country(me);
            case "POST /message": return message(me, parse(body));
            case "POST /point/consume": {
                int p = Integer.parseInt(parse(body).get("point"));
                if (p < 0 || me.point < p) throw new Fail(400);
                me.point -= p;
                return null;
            }
            case "GET /product": return gson.toJson(products);
            case "GET /starplus": return gson.toJson(starPlus);
            case "POST /point/validation": return validate(me, parse(body));
            case "POST /point": {
                PointInfo info = json(body, PointInfo.class);
                if (info.point <= 0) throw new Fail(400);
                me.point += info.point;
                me.pointLog.add(new AbstractMap.SimpleImmutableEntry<>(info.medium, info.point));
                return gson.toJson(map("point", me.point));
            }
        }
        if (method.equals("POST") && path.matches("/openchat/\\d+/report")) return report(me, id(path), parse(body));
        if (method.equals("DELETE") && path.matches("/openchat/\\d+")) {
            Chat c = chats.get(id(path));
            if (c == null) throw new Fail(404);
            if (c.userId != me.userId) throw new Fail(403);
            chats.remove(c.openChatId);
            return null;
        }
        throw new Fail(404);
    }

    private String createChat(User me, AddOpenChat a) {
        if (me.blocked) throw new Fail(503);
        String title = need(a.title).toLowerCase(Locale.ROOT);
        for (String w : forbiddenWords) if (title.contains(w.toLowerCase(Locale.ROOT))) throw new Fail(451);
        Chat c = addChat(me.userId, a.nickName != null ? a.nickName : me.nickName, a.title, need(a.language));
        c.profileUrl = a.profileUrl;
        Map<String, Object> m = chatJson(c);
        m.put("deletedCount", me.deletedCount);
        me.deletedCount = 0;
        return gson.toJson(m);
    }

    private String listChats(long lastId, String language) {
        List<Object> page = new ArrayList<>();
        for (Chat c : chats.headMap(lastId, false).descendingMap().values()) {
            if (page.size() == PAGE_SIZE) break;
            if (language.equalsIgnoreCase("GLOBAL") || language.equalsIgnoreCase(c.language)) page.add(chatJson(c));
        }
        return gson.toJson(page);
    }

    private String country(User me) {
        Set<String> list = new LinkedHashSet<>();
        list.add("GLOBAL");
        for (Chat c : chats.values()) list.add(c.language);
        list.add(me.locale);
        return gson.toJson(map("list", list, "me", Arrays.asList(me.locale, "GLOBAL"), "defaultLanguage", me.locale,
                "purchased", me.purchased));
    }

    private String report(User me, long id, Map<String, String> f) {
        Chat c = chats.get(id);
        if (c == null) throw new Fail(404);
        int reason = Integer.parseInt(f.get("reason"));
        if (reason < 0 || reason > 5) throw new Fail(400);
        if (!c.reporters.add(me.userId)) throw new Fail(409);
        c.reports.add(new Report(me.userId, reason, f.get("message")));
        if (c.reporters.size() >= reportLimit) {
            chats.remove(id);
            User owner = byId(c.userId);
            if (owner != null) owner.deletedCount++;
        }
        return null;
    }

    private String message(User me, Map<String, String> f) {
        User to = byId(Long.parseLong(f.get("userId")));
        if (to == null) throw new Fail(404);
        String text = f.get("message");
        if (text == null || text.isEmpty()) throw new Fail(400);
        to.inbox.add(new Message(me.userId, text));
        return null;
    }

    private String validate(User me, Map<String, String> f) {
        String token = f.get("purchaseToken"), productId = f.get("productId");
        Product p = products.stream().filter(x -> x.productId.equals(productId)).findFirst().orElse(null);
        if (p == null || token == null || !productId.equals(purchases.get(token)) || !usedPurchases.add(token)) throw new Fail(400);
        me.point += p.point;
        return gson.toJson(map("point", me.point));
    }

    private User byId(long userId) {
        for (User u : users.values()) if (u.userId == userId) return u;
        return null;
    }

    private static Map<String, Object> chatJson(Chat c) {
        return map("openChatId", c.openChatId, "userId", c.userId, "nickName", c.nickName, "profileUrl", c.profileUrl, "title", c.title);
    }

    /** An ordered JSON object from key, value, key, value...; null values are left out by Gson. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private <T> T json(String body, Class<T> type) {
        T t = gson.fromJson(body, type);
        if (t == null) throw new Fail(400);
        return t;
    }

    private static String need(String s) {
        if (s == null) throw new Fail(400);
        return s;
    }

    private static long id(String path) { return Long.parseLong(path.split("/")[2]); }

    /** Decodes a query string or a UTF-8 x-www-form-urlencoded body. */
    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }
}
