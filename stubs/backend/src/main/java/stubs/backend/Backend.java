/*
 * Stand-in (test code only) for the app's own backend, which cannot be reached from here. It replaces:
 * the Retrofit API (ParkingKongService, path /console/index.php/api2/...), the signed Volley calls
 * under the same prefix (".../format/json", LongStayWrapper and ShuttleScheduleWrapper), the card
 * service of CardWrapper (/index.php/api/creditcard/format/json) and the ticket, voucher and invoice
 * documents. It runs in-process on 127.0.0.1 on a free port (JDK com.sun.net.httpserver), keeps its
 * state in memory and reads parkings, clusters and promotions from stubs/backend/parkings.json.
 * Billing (pay/{id}, the charge at opendoorout, the card store) answers declined unless a test calls
 * setBillingPaid(true). The app is pointed at it with the system property api.url = url().
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    static final String API = "/console/index.php/api2/";
    static final String CARD_SERVICE = "/index.php/api/creditcard/format/json";
    static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** A registered user. Tests may read and change the fields. */
    public static final class User {
        public int id;
        public String email, password, firstName, lastName, phone, postalCode, invitationCode;
        public int validated, validationMethod = 2, points;
        public boolean corporate;
        /** The last validation code sent to the user (register, sendvalidation, phone change). */
        public String validationCode;
        public String pushToken, mobileId;
        public final Map<String, Integer> plates = new LinkedHashMap<>();
        public final List<String> promotions = new ArrayList<>();
    }

    /** A card record: created by POST creditcards, usable once the card service stored it. */
    public static final class Card {
        public int id, userId;
        public String firstNumbers, lastNumbers, source, invoiceName, invoiceVat, invoiceAddress;
        public boolean temp, stored;
    }

    /** A reservation: type "rotation", "voucher" (traveller voucher or extension quote) or "longstay". */
    public static final class Res {
        public String id, type, plate, extendsId, confirmation, productId;
        public int userId, parkingId, carIn, carOut, paid, invoiced;
        public LocalDateTime start, end;
        public double price;
        public boolean cancelled;
        public JsonObject travellerInfo;
    }

    public static final class Invoice {
        public int id, userId;
        public String number, reservationId;
        public LocalDateTime date;
        public double total;
    }

    final Gson gson = new Gson();
    final JsonObject data;
    final Map<Integer, JsonObject> parkings = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final List<Card> cards = new ArrayList<>();
    final List<Res> reservations = new ArrayList<>();
    final List<Invoice> invoices = new ArrayList<>();
    final List<String> calls = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    boolean billingPaid;
    boolean barrierOpens = true;
    int nextUser = 1, nextPlate = 1, nextCard = 101, nextRes = 1001, nextInvoice = 1;

    private final Account account = new Account(this);
    private final Parkings park = new Parkings(this);
    private final LongStay longStay = new LongStay(this);
    private HttpServer server;
    private ExecutorService executor;

    private Backend() {
        InputStream in = Backend.class.getResourceAsStream("/stubs/backend/parkings.json");
        if (in == null) throw new IllegalStateException("stubs/backend/parkings.json not on the class path");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement p : data.getAsJsonArray("parkings")) {
            parkings.put(p.getAsJsonObject().get("id").getAsInt(), p.getAsJsonObject());
        }
    }

    /** Starts a backend with fresh state on 127.0.0.1 and a free port. */
    public static Backend start() {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    /** "http://127.0.0.1:PORT", the value for the system property api.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- accessors for tests

    /** Adds a registered, validated user with a complete profile and returns it. */
    public synchronized User addUser(String email, String password) {
        User u = newUser(email, password);
        u.firstName = "Test";
        u.lastName = "User";
        u.phone = "+3460000" + String.format("%04d", u.id);
        u.postalCode = "08001";
        u.validated = 1;
        return u;
    }

    public synchronized User user(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    /** The last validation code sent to the user with this e-mail, or null. */
    public synchronized String validationCode(String email) {
        User u = user(email);
        return u == null ? null : u.validationCode;
    }

    public synchronized List<Res> reservations() {
        return new ArrayList<>(reservations);
    }

    public synchronized Res reservation(String id) {
        for (Res r : reservations) if (r.id.equals(id)) return r;
        return null;
    }

    /** The seed record of a parking (parkings.json), including its "qr" text. Changes take effect at once. */
    public synchronized JsonObject parking(int id) {
        return parkings.get(id);
    }

    public synchronized Collection<JsonObject> parkings() {
        return new ArrayList<>(parkings.values());
    }

    public synchronized List<Card> cards() {
        return new ArrayList<>(cards);
    }

    public synchronized List<Invoice> invoices() {
        return new ArrayList<>(invoices);
    }

    /** Seeds a past or current reservation of the user (tests); invoiced with that total when total > 0. */
    public synchronized Res addReservation(User u, int parkingId, String type, LocalDateTime start, int carIn, int carOut, double total) {
        Res r = park.newRes(u, type, parkings.get(parkingId), "1234ABC", start, carOut == 1 ? start.plusHours(2) : null, total);
        r.carIn = carIn;
        r.carOut = carOut;
        r.paid = total > 0 ? 1 : 0;
        if (total > 0) addInvoice(r, total, r.end != null ? r.end : start);
        return r;
    }

    /** Billing stand-in: false (default) declines every charge and card store; true accepts them. */
    public synchronized void setBillingPaid(boolean paid) {
        billingPaid = paid;
    }

    /** Barrier stand-in: false makes every barrier answer DOORNOTOPENED. Default true. */
    public synchronized void setBarrierOpens(boolean opens) {
        barrierOpens = opens;
    }

    /** Version policy of logversion: a versionCode below min answers FORCE_UPDATE, below latest UPDATE. */
    public synchronized void setAppVersions(int minVersion, int latestVersion) {
        data.getAsJsonObject("app").addProperty("min_version", minVersion);
        data.getAsJsonObject("app").addProperty("latest_version", latestVersion);
    }

    /** Forgets every session token, so the next call with one gets 401 (refresh tokens stay valid). */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** Forgets every refresh token, so refreshsession answers 403 (forced re-login). */
    public synchronized void expireRefreshTokens() {
        refreshTokens.clear();
    }

    /** "VERB /path" of every request received, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Door, barrier-log, push, version and reminder events, in order. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Req {
        String method, path, auth, accept;
        final Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        User user;

        String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(key);
        }

        int num(String key, int def) {
            try {
                return (int) Double.parseDouble(str(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        double dbl(String key, double def) {
            try {
                return Double.parseDouble(str(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req q = new Req();
            q.method = ex.getRequestMethod();
            q.path = ex.getRequestURI().getPath();
            q.auth = ex.getRequestHeaders().getFirst("Authorization");
            q.accept = ex.getRequestHeaders().getFirst("Accept");
            parseQuery(ex.getRequestURI().getRawQuery(), q.query);
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) q.body = gson.fromJson(text, JsonObject.class);
            else if (!text.isEmpty()) parseQuery(text, q.query);
            synchronized (this) {
                calls.add(q.method + " " + q.path);
                String token = q.auth != null ? q.auth.trim() : q.query.get("t");
                q.user = token == null ? null : userById(sessions.get(token));
                reply = route(q);
            }
        } catch (Exception e) {
            reply = json(500, map("result", "0", "error", "ERROR", "reason", "UNKNOWN", "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Reply route(Req q) {
        if (q.path.equals(CARD_SERVICE)) return account.storeCard(q);
        if (!q.path.startsWith(API)) return error(404, "NOTFOUND", "Unknown path " + q.path);
        String rest = q.path.substring(API.length());
        if (rest.endsWith("/format/json")) return longStay.route(q, rest.substring(0, rest.length() - "/format/json".length()));
        String[] seg = rest.split("/");
        for (int i = 0; i < seg.length; i++) seg[i] = decode(seg[i]);
        Reply r = account.route(q, seg);
        if (r == null) r = park.route(q, seg);
        return r != null ? r : error(404, "NOTFOUND", "Unknown call " + q.method + " " + rest);
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            else if (!pair.isEmpty()) into.put(decode(pair), "");
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    Reply ok(Object body) {
        return json(200, body);
    }

    /** The APIError form: {"error":CODE,"result":message}. */
    Reply error(int status, String code, String message) {
        return json(status, map("error", code, "result", message));
    }

    Reply done() {
        return ok(map("result", "1", "reason", "OK"));
    }

    Reply unauthorized() {
        return error(401, "UNAUTHORIZED", "Session not valid");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- shared state helpers

    User userById(Integer id) {
        if (id == null) return null;
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User newUser(String email, String password) {
        User u = new User();
        u.id = nextUser++;
        u.email = email;
        u.password = password;
        u.invitationCode = "INV" + (1000 + u.id);
        users.add(u);
        return u;
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    String newSession(User u) {
        String t = token();
        sessions.put(t, u.id);
        return t;
    }

    Res ownReservation(User u, String id) {
        Res r = reservation(id);
        return r != null && u != null && r.userId == u.id ? r : null;
    }

    Card ownCard(User u, int id) {
        for (Card c : cards) if (c.id == id && u != null && c.userId == u.id) return c;
        return null;
    }

    Invoice addInvoice(Res r, double total, LocalDateTime when) {
        Invoice i = new Invoice();
        i.id = nextInvoice++;
        i.userId = r.userId;
        i.number = String.format("F%d-%06d", when.getYear(), i.id);
        i.reservationId = r.id;
        i.date = when;
        i.total = total;
        invoices.add(i);
        r.invoiced = 1;
        return i;
    }

    static String fmt(LocalDateTime t) {
        return t == null ? null : t.format(OUT);
    }

    /** Parses the app's yyyyMMddHHmmss (also accepts yyyy-MM-dd HH:mm:ss); null when unreadable. */
    static LocalDateTime parseDate(String s) {
        if (s == null) return null;
        try {
            return LocalDateTime.parse(s.trim(), s.contains("-") ? OUT : IN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String strOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
