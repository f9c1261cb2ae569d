/*
 * Stand-in for the ISP's back end: the SAS user portal API (user/api/index.php/api/...) and the
 * licence server (admin/api/index.php/api/..., which always refuses here). Started in-process by the
 * launcher and by the tests on 127.0.0.1, port 0. The state is loaded from stubs/sas-data.json
 * (working directory = project root) and every answer is computed from it. Times in that file are counted
 * from the day it is loaded: a user's expiration_days_from_now, usage_days_back [[rx, tx] of today, of
 * yesterday, ...], and days_ago of payments, tickets and messages.
 *
 * state(): {"packages": [{id, name, price, traffic, description}], "extensions": [{id, name, price, traffic}],
 *   "cards": [{pin, value, used}], "users": [{id, username, password, name, balance, package_id, ip, online,
 *   used_traffic, traffic_limit, uptime_seconds, expiration "yyyy-MM-dd HH:mm:ss",
 *   usage [{date "yyyy-MM-dd", rx, tx}], payments [{id, type, amount, created_at}],
 *   tickets [{id, subject, closed, created_at, messages [{message, created_at, manager_details}]}]}]}
 * Requests are handled one at a time while holding this object's lock.
 *
 * Every POST body is {"payload": "..."}: CryptoJS AES with a passphrase, OpenSSL "Salted__" format, base64.
 */
package sas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SasServer implements HttpHandler {

    private static final String PASSPHRASE = "abcdefghijuklmno0123456789012345";
    private static final String API = "/user/api/index.php/api/";
    private static final String LICENCE_API = "/admin/api/index.php/api/";
    private static final long DAY = 86400000L;

    private final JsonObject state;
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    private SasServer(JsonObject state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static SasServer start() throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/sas-data.json"));
        JsonObject data = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("expiration", format(daysFromNow(u.remove("expiration_days_from_now").getAsInt())));
            if (!u.has("traffic_limit"))
                u.addProperty("traffic_limit", find(data.getAsJsonArray("packages"), u.get("package_id").getAsLong()).get("traffic").getAsLong());
            JsonArray usage = new JsonArray();
            JsonArray days = u.has("usage_days_back") ? u.remove("usage_days_back").getAsJsonArray() : new JsonArray();
            for (int i = 0; i < days.size(); i++) {
                JsonObject day = new JsonObject();
                day.addProperty("date", format(daysFromNow(-i)).substring(0, 10));
                day.add("rx", days.get(i).getAsJsonArray().get(0));
                day.add("tx", days.get(i).getAsJsonArray().get(1));
                usage.add(day);
            }
            u.add("usage", usage);
            for (JsonElement p : u.getAsJsonArray("payments"))
                createdDaysAgo(p.getAsJsonObject());
            for (JsonElement t : u.getAsJsonArray("tickets")) {
                createdDaysAgo(t.getAsJsonObject());
                for (JsonElement m : t.getAsJsonObject().getAsJsonArray("messages"))
                    createdDaysAgo(m.getAsJsonObject());
            }
        }
        return new SasServer(data);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject state() {
        return state;
    }

    /** The operator's reply on a ticket, as the SAS admin panel would add it. */
    public synchronized void addReply(long ticketId, String message) {
        for (JsonElement u : state.getAsJsonArray("users")) {
            JsonObject ticket = find(u.getAsJsonObject().getAsJsonArray("tickets"), ticketId);
            if (ticket != null) {
                JsonObject manager = new JsonObject();
                manager.addProperty("name", "Support");
                ticket.getAsJsonArray("messages").add(message(message, manager));
                return;
            }
        }
        throw new IllegalArgumentException("no ticket " + ticketId);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/user") || path.equals("/user/")) {
                send(ex, 200, "text/html", "<html><head><title>SAS user portal</title></head><body>"
                        + "<h1>SAS user portal</h1><form method=\"post\" action=\"user\">"
                        + "<input name=\"username\" placeholder=\"Username\"><br>"
                        + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><br>"
                        + "<button type=\"submit\">Login</button></form></body></html>");
                return;
            }
            JsonObject out;
            int code = 200;
            try {
                if (path.startsWith(LICENCE_API))
                    throw new Refusal(403, "licence refused");
                if (!path.startsWith(API))
                    throw new Refusal(404, "not found");
                String route = path.substring(API.length()).replaceAll("/+$", "");
                synchronized (this) {
                    out = answer(ex, ex.getRequestMethod().equals("POST"), route);
                }
            } catch (Refusal r) {
                code = r.code;
                out = status(r.code, r.getMessage());
            } catch (RuntimeException e) {
                code = 500;
                out = status(500, String.valueOf(e));
            }
            send(ex, code, "application/json", out.toString());
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(HttpExchange ex, boolean post, String route) throws Refusal {
        if (post && route.equals("auth/login")) {
            JsonObject p = payload(ex);
            JsonObject u = findUser(str(p, "username"));
            if (u == null || !u.get("password").getAsString().equals(str(p, "password")))
                throw new Refusal(401, "wrong username or password");
            return token(u);
        }
        if (!post && route.equals("auth/autoLogin")) {
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            for (JsonElement e : state.getAsJsonArray("users"))
                if (ip.equals(str(e.getAsJsonObject(), "ip")))
                    return token(e.getAsJsonObject());
            throw new Refusal(401, "no subscriber on " + ip);
        }
        if (post && route.equals("register"))
            return register(payload(ex));

        String auth = ex.getRequestHeaders().getFirst("authorization");
        JsonObject u = null;
        if (auth != null && auth.startsWith("Bearer ") && tokens.containsKey(auth.substring(7)))
            u = findUser(tokens.get(auth.substring(7)));
        if (u == null)
            throw new Refusal(401, "unauthorized");

        if (!post && route.equals("dashboard"))
            return data(dashboard(u));
        if (!post && route.equals("user")) {
            JsonObject d = new JsonObject();
            d.add("id", u.get("id"));
            d.add("username", u.get("username"));
            d.add("name", u.get("name"));
            d.add("balance", u.get("balance"));
            return data(d);
        }
        if (!post && route.equals("service"))
            return data(service(u));
        if (post && route.equals("service"))
            return changeService(u, payload(ex));
        if (post && route.equals("traffic"))
            return traffic(u, payload(ex));
        if (!post && route.equals("packages"))
            return data(packages(state.getAsJsonArray("packages")));
        if (!post && route.equals("packages/3"))
            return data(packages(state.getAsJsonArray("extensions")));
        if (post && route.equals("redeem"))
            return redeem(u, payload(ex));
        if (route.equals("user/activate")) {
            if (post)
                payload(ex);
            return activate(u);
        }
        if (post && route.equals("user/extend"))
            return extend(u, payload(ex));
        if (post && route.equals("index/payment"))
            return payments(u, payload(ex));
        if (route.equals("ticket"))
            return post ? createTicket(u, payload(ex)) : data(tickets(u));
        if (route.startsWith("ticket/")) {
            JsonObject ticket = null;
            try {
                ticket = find(u.getAsJsonArray("tickets"), Long.parseLong(route.substring(7)));
            } catch (NumberFormatException e) {
                // not a ticket id
            }
            if (ticket == null)
                throw new Refusal(404, "no such ticket");
            if (post) {
                ticket.getAsJsonArray("messages").add(message(str(payload(ex), "message"), JsonNull.INSTANCE));
                return status(200, "message sent");
            }
            JsonObject d = new JsonObject();
            d.add("messages", ticket.get("messages"));
            return data(d);
        }
        throw new Refusal(404, "not found");
    }

    private JsonObject token(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("username").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.addProperty("token", token);
        return out;
    }

    private JsonObject register(JsonObject p) {
        String username = str(p, "username");
        if (username.isEmpty())
            return status(-1, "username required");
        if (findUser(username) != null)
            return status(-1, "username already taken");
        JsonArray users = state.getAsJsonArray("users");
        JsonObject pkg = state.getAsJsonArray("packages").get(0).getAsJsonObject();
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId(users));
        u.addProperty("username", username);
        u.addProperty("password", str(p, "password"));
        u.addProperty("name", str(p, "firstname") + " " + str(p, "lastname"));
        u.addProperty("phone", str(p, "phone"));
        u.addProperty("balance", 0L);
        u.add("package_id", pkg.get("id"));
        u.add("ip", JsonNull.INSTANCE);
        u.addProperty("online", false);
        u.addProperty("used_traffic", 0L);
        u.add("traffic_limit", pkg.get("traffic"));
        u.addProperty("uptime_seconds", 0L);
        u.addProperty("expiration", format(new Date()));
        u.add("usage", new JsonArray());
        u.add("payments", new JsonArray());
        u.add("tickets", new JsonArray());
        users.add(u);
        return status(200, "account created");
    }

    private JsonObject dashboard(JsonObject u) {
        long days = (parse(u.get("expiration").getAsString()) - System.currentTimeMillis()) / DAY;
        JsonObject d = new JsonObject();
        d.addProperty("remaining_days", String.valueOf(Math.max(0L, days)));
        d.addProperty("remaining_traffic", String.valueOf(trafficLeft(u)));
        d.addProperty("remaining_uptime", u.get("uptime_seconds").getAsString());
        d.addProperty("balance", u.get("balance").getAsString());
        d.addProperty("unpaid_invoices", "0");
        return d;
    }

    private JsonObject service(JsonObject u) {
        JsonObject pkg = find(state.getAsJsonArray("packages"), u.get("package_id").getAsLong());
        long left = trafficLeft(u);
        boolean online = u.get("online").getAsBoolean();
        boolean active = parse(u.get("expiration").getAsString()) > System.currentTimeMillis();
        JsonObject limits = new JsonObject();
        limits.addProperty("rx_bytes", left);
        limits.addProperty("tx_bytes", left);
        limits.addProperty("rxtx_bytes", left);
        limits.add("uptime_seconds", u.get("uptime_seconds"));
        JsonObject sub = new JsonObject();
        sub.addProperty("status", active && left > 0);
        sub.addProperty("traffic", left > 0);
        sub.addProperty("expiration", active);
        sub.addProperty("uptime", online);
        JsonObject d = new JsonObject();
        d.add("profile_id", pkg.get("id"));
        d.add("profile_name", pkg.get("name"));
        d.add("description", pkg.get("description"));
        d.add("price", pkg.get("price"));
        d.add("expiration", u.get("expiration"));
        d.addProperty("status", online);
        d.add("traffic_limit", u.get("traffic_limit"));
        d.add("download_limit", u.get("traffic_limit"));
        d.add("limits", limits);
        d.add("subscription_status", sub);
        return d;
    }

    private JsonObject changeService(JsonObject u, JsonObject p) {
        JsonObject pkg = find(state.getAsJsonArray("packages"), number(str(p, "new_service")));
        if (pkg == null)
            return status(-1, "unknown package");
        if (parse(u.get("expiration").getAsString()) > System.currentTimeMillis())
            return status(-1, "the package can only be changed once the subscription has expired");
        u.add("package_id", pkg.get("id"));
        u.add("traffic_limit", pkg.get("traffic"));
        return status(200, "package changed");
    }

    private JsonObject traffic(JsonObject u, JsonObject p) {
        int month = (int) number(str(p, "month"));
        int year = (int) number(str(p, "year"));
        if (month < 1 || month > 12 || year < 1)
            return status(-1, "bad month");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        long[] rx = new long[days];
        long[] tx = new long[days];
        String prefix = String.format(Locale.US, "%04d-%02d-", year, month);
        for (JsonElement e : u.getAsJsonArray("usage")) {
            JsonObject day = e.getAsJsonObject();
            String date = day.get("date").getAsString();
            if (date.startsWith(prefix)) {
                int i = Integer.parseInt(date.substring(8, 10)) - 1;
                rx[i] += day.get("rx").getAsLong();
                tx[i] += day.get("tx").getAsLong();
            }
        }
        JsonArray rxList = new JsonArray();
        JsonArray txList = new JsonArray();
        JsonArray total = new JsonArray();
        JsonArray free = new JsonArray();
        for (int i = 0; i < days; i++) {
            rxList.add(rx[i]);
            txList.add(tx[i]);
            total.add(rx[i] + tx[i]);
            free.add(0L);
        }
        JsonObject d = new JsonObject();
        d.add("rx", rxList);
        d.add("tx", txList);
        d.add("total", total);
        d.add("total_real", total.deepCopy());
        d.add("free_traffic", free);
        return data(d);
    }

    private JsonObject redeem(JsonObject u, JsonObject p) {
        for (JsonElement e : state.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("pin").getAsString().equals(str(p, "pin")) && !card.get("used").getAsBoolean()) {
                card.addProperty("used", true);
                u.addProperty("balance", u.get("balance").getAsLong() + card.get("value").getAsLong());
                return status(200, "card redeemed");
            }
        }
        return status(-1, "invalid or used card");
    }

    private JsonObject activate(JsonObject u) {
        JsonObject pkg = find(state.getAsJsonArray("packages"), u.get("package_id").getAsLong());
        long price = pkg.get("price").getAsLong();
        if (u.get("balance").getAsLong() < price)
            return status(-1, "not enough balance");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(System.currentTimeMillis(), parse(u.get("expiration").getAsString())));
        c.add(Calendar.DAY_OF_MONTH, 30);
        u.addProperty("balance", u.get("balance").getAsLong() - price);
        u.addProperty("expiration", format(c.getTime()));
        u.addProperty("used_traffic", 0L);
        u.add("traffic_limit", pkg.get("traffic"));
        pay(u, "activate", price);
        return status(200, "package renewed");
    }

    private JsonObject extend(JsonObject u, JsonObject p) {
        JsonObject ext = find(state.getAsJsonArray("extensions"), number(str(p, "profile_id")));
        if (ext == null)
            return status(-1, "unknown extension");
        long price = ext.get("price").getAsLong();
        if (u.get("balance").getAsLong() < price)
            return status(-1, "not enough balance");
        u.addProperty("balance", u.get("balance").getAsLong() - price);
        u.addProperty("traffic_limit", u.get("traffic_limit").getAsLong() + ext.get("traffic").getAsLong());
        pay(u, "extend", price);
        return status(200, "extension added");
    }

    private JsonObject payments(JsonObject u, JsonObject p) {
        final boolean byDate = str(p, "sortBy").equals("created_at");
        final int sign = str(p, "direction").equalsIgnoreCase("desc") ? -1 : 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("payments"))
            list.add(e.getAsJsonObject());
        list.sort((a, b) -> {
            int r = byDate ? a.get("created_at").getAsString().compareTo(b.get("created_at").getAsString()) : 0;
            return sign * (r != 0 ? r : Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        });
        long count = Math.max(1L, number(str(p, "count")));
        long from = (Math.max(1L, number(str(p, "page"))) - 1) * count;
        JsonArray page = new JsonArray();
        for (long i = from; i < list.size() && i < from + count; i++)
            page.add(list.get((int) i));
        return data(page);
    }

    private JsonArray tickets(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", t.get("id"));
            item.add("subject", t.get("subject"));
            item.add("closed", t.get("closed"));
            item.add("created_at", t.get("created_at"));
            list.add(item);
        }
        return list;
    }

    private JsonObject createTicket(JsonObject u, JsonObject p) {
        if (str(p, "subject").trim().isEmpty())
            return status(-1, "subject required");
        long id = 1;
        for (JsonElement e : state.getAsJsonArray("users"))
            id = Math.max(id, nextId(e.getAsJsonObject().getAsJsonArray("tickets")));
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("subject", str(p, "subject"));
        t.addProperty("closed", 0);
        t.addProperty("created_at", format(new Date()));
        JsonArray messages = new JsonArray();
        messages.add(message(str(p, "body"), JsonNull.INSTANCE));
        t.add("messages", messages);
        u.getAsJsonArray("tickets").add(t);
        return status(200, "ticket created");
    }

    private void pay(JsonObject u, String type, long amount) {
        long id = 1;
        for (JsonElement e : state.getAsJsonArray("users"))
            id = Math.max(id, nextId(e.getAsJsonObject().getAsJsonArray("payments")));
        JsonObject payment = new JsonObject();
        payment.addProperty("id", id);
        payment.addProperty("type", type);
        payment.addProperty("amount", amount);
        payment.addProperty("created_at", format(new Date()));
        u.getAsJsonArray("payments").add(payment);
    }

    private long trafficLeft(JsonObject u) {
        return Math.max(0L, u.get("traffic_limit").getAsLong() - u.get("used_traffic").getAsLong());
    }

    private JsonObject findUser(String username) {
        for (JsonElement e : state.getAsJsonArray("users"))
            if (e.getAsJsonObject().get("username").getAsString().equals(username))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonArray packages(JsonArray all) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject item = new JsonObject();
            item.add("id", e.getAsJsonObject().get("id"));
            item.add("name", e.getAsJsonObject().get("name"));
            item.add("price", e.getAsJsonObject().get("price"));
            list.add(item);
        }
        return list;
    }

    private static JsonObject find(JsonArray list, long id) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().get("id").getAsLong() == id)
                return e.getAsJsonObject();
        return null;
    }

    private static long nextId(JsonArray list) {
        long id = 0;
        for (JsonElement e : list)
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        return id + 1;
    }

    private static JsonObject message(String text, JsonElement manager) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        m.addProperty("created_at", format(new Date()));
        m.add("manager_details", manager);
        return m;
    }

    private static JsonObject status(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.add("data", data);
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void createdDaysAgo(JsonObject o) {
        o.addProperty("created_at", format(daysFromNow(-o.remove("days_ago").getAsInt())));
    }

    private static Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static long parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in state: " + date, e);
        }
    }

    /** The POST body's payload, decrypted: CryptoJS AES, OpenSSL "Salted__" format, EVP_BytesToKey with MD5. */
    private static JsonObject payload(HttpExchange ex) throws Refusal {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; )
                body.write(buf, 0, n);
            JsonObject json = new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
            byte[] all = Base64.getMimeDecoder().decode(json.get("payload").getAsString());
            if (all.length < 32 || !new String(all, 0, 8, StandardCharsets.US_ASCII).equals("Salted__"))
                throw new GeneralSecurityException("not in Salted__ format");
            byte[] salt = Arrays.copyOfRange(all, 8, 16);
            byte[] pass = PASSPHRASE.getBytes(StandardCharsets.UTF_8);
            byte[] keyIv = new byte[48];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] d = new byte[0];
            for (int n = 0; n < keyIv.length; n += d.length) {
                md5.update(d);
                md5.update(pass);
                md5.update(salt);
                d = md5.digest();
                System.arraycopy(d, 0, keyIv, n, d.length);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyIv, 0, 32, "AES"), new IvParameterSpec(keyIv, 32, 16));
            String text = new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            throw new Refusal(400, "bad payload");
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
