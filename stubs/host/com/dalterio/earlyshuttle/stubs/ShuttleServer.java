/*
 * Stand-in for the shuttle operator's backend: the REST API the app calls (base_url = baseUrl()+"api/",
 * operator_url = baseUrl()), the SMS gateway (OTP codes are written to the log instead) and the
 * banner image host (/images/<name>, solid-colour PNG placeholders). Runs on 127.0.0.1, holds its
 * data in memory, loaded at start from stubs/host/shuttle-data.json (system property
 * earlyshuttle.data_file overrides the path); every answer is computed from that data and from what
 * was posted (users, OTPs, bookings, payments, cancellations with credit, passes, agreement).
 * Payments are only recorded as the app reports them; nothing here marks anything paid by itself.
 */
package com.dalterio.earlyshuttle.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ShuttleServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // The data file's shape
    static class Data { double search_km; int credit_days; List<Route> routes; List<Bus> buses; List<Schedule> schedules; List<PassRoute> pass_routes; Banner banner; }
    static class Route { String id, name, smsg; int fare, wfare, mfare, sfare, srides, svalidity; List<Stop> stops; List<String[]> line; }
    static class Stop { String id, name, lat, lng; int offset; }
    static class Bus { String id, number, driver_name, driver_number; int capacity; }
    static class Schedule { String id, route_id, bus_id, start, type; }
    static class PassRoute { String uroute_id, droute_id; }
    static class Banner { String title, text1, text2; List<String> images; }

    // What was posted
    static class User { int id, otp, agreement; String first, last, phone, email, password, token; boolean verified; }
    static class Ride { int id, userId, fare, passId; String txnid, status = "unpaid", paidBy = "", otp = "", created, updated; Route r; Schedule s; Stop pick, drop; LocalDate date, creditExp; boolean creditUsed; }
    static class Pass { int id, userId, amount, rides, used, days; String txnid, type, urouteId, drouteId, status = "unpaid", created, updated; LocalDate expire; }
    static class Reply { final int code; final Object body; Reply(int code, Object body) { this.code = code; this.body = body; } }

    private final Data data;
    private final List<User> users = new ArrayList<>();
    private final List<Ride> rides = new ArrayList<>();
    private final List<Pass> passes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Random random = new Random();
    private int nextId = 1;
    private static java.time.Duration ahead = java.time.Duration.ZERO;
    private HttpServer http;
    private ExecutorService executor;

    private ShuttleServer(Data data) {
        this.data = data;
    }

    public static ShuttleServer start(int port) {
        String file = System.getProperty("earlyshuttle.data_file", "stubs/host/shuttle-data.json");
        try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            ShuttleServer server = new ShuttleServer(GSON.fromJson(in, Data.class));
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.http.createContext("/", server::handle);
            server.executor = Executors.newCachedThreadPool();
            server.http.setExecutor(server.executor);
            server.http.start();
            server.log("ShuttleServer on " + server.baseUrl() + " with data from " + file);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** For tests only: runs the server's clock this far ahead of the machine's (rides booked now then lie in the past). */
    public static void setClockAheadForTests(java.time.Duration d) {
        ahead = d;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Everything the server logged, OTP lines included ("OTP <code> sent to <phone> (user <id>)"). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ShuttleServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("port " + server.http.getAddress().getPort());
        Thread.currentThread().join();
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[ShuttleServer] " + line);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object reply;
            if (path.startsWith("/images/")) {
                reply = image(path.substring("/images/".length()));
                if (reply != null) type = "image/png";
            } else if (path.startsWith("/api/")) {
                Map<String, String> p = params(ex);
                log(ex.getRequestMethod() + " " + path);
                reply = answer(path.substring("/api/".length()), p);
            } else {
                reply = null;
            }
            if (reply == null)
                reply = new Reply(404, m("message", "Not found", "description", path));
            if (reply instanceof Reply) {
                code = ((Reply) reply).code;
                reply = ((Reply) reply).body;
            }
            out = reply instanceof byte[] ? (byte[]) reply : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            log("error on " + path + ": " + e);
            code = 500;
            out = GSON.toJson(m("message", "Server error", "description", e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Query and body (JSON object or form fields) as one map of strings. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull())
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0)
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private byte[] image(String name) {
        if (data.banner == null || data.banner.images == null || !data.banner.images.contains(name)) return null;
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return b.toByteArray();
    }

    // ---- API ----

    private synchronized Object answer(String name, Map<String, String> p) {
        LocalDateTime now = LocalDateTime.now().plus(ahead);
        LocalDate today = now.toLocalDate();
        User u = user(p.containsKey("user_id") ? p.get("user_id") : p.get("userid"));
        switch (name) {
            case "register": {
                for (User o : users)
                    if (o.phone.equals(p.get("phone")) || o.email.equalsIgnoreCase(p.get("email")))
                        return m("message", "Email or Mobile already exist");
                if (p.get("password") == null || !p.get("password").equals(p.get("password_confirmation")))
                    return m("message", "The password confirmation does not match.");
                u = new User();
                u.id = nextId++;
                u.first = p.get("first_name");
                u.last = p.get("last_name");
                u.phone = p.get("phone");
                u.email = p.get("email");
                u.password = p.get("password");
                u.token = UUID.randomUUID().toString();
                users.add(u);
                log("registered user " + u.id + " (" + u.phone + ", " + u.email + ")");
                return m("token", u.token, "user", userJson(u));
            }
            case "send-otp":
                if (u == null) return m("status", 0);
                u.otp = 1000 + random.nextInt(9000);
                log("OTP " + u.otp + " sent to " + u.phone + " (user " + u.id + ")");
                return m("status", 1);
            case "verify-otp":
                if (u == null || u.otp == 0 || !String.valueOf(u.otp).equals(p.get("otp")))
                    return m("status", 0, "msg", "Invalid OTP. Please try again.");
                u.verified = true;
                u.otp = 0;
                return m("status", 1, "msg", "Mobile number verified.");
            case "login": {
                String login = p.getOrDefault("login", "");
                for (User o : users)
                    if (o.phone.equals(login) || o.email.equalsIgnoreCase(login)) u = o;
                String why = u == null ? "Unknown user." : !u.password.equals(p.get("password")) ? "Wrong password."
                        : !u.verified ? "Mobile number not verified." : null;
                if (why != null)
                    return new Reply(401, m("message", "Invalid credentials", "errors", m("login", List.of(why))));
                u.token = UUID.randomUUID().toString();
                return m("token", u.token, "user", userJson(u));
            }
            case "getAllStops": {
                Map<String, Object> stops = new LinkedHashMap<>();
                for (Route r : data.routes)
                    for (Stop s : r.stops)
                        stops.putIfAbsent(s.name, m("id", s.id, "name", s.name, "latitude", s.lat, "longitude", s.lng));
                return m("status", 1, "msg", stops.size() + " stops", "data", new ArrayList<>(stops.values()));
            }
            case "getAllRoutes": {
                List<Object> out = new ArrayList<>();
                for (Route r : data.routes)
                    out.add(m("id", r.id, "route_name", r.name, "fare", r.fare, "wfare", r.wfare, "mfare", r.mfare));
                return m("status", "1", "data", out);
            }
            case "getPassRoutes": {
                List<Object> out = new ArrayList<>();
                for (PassRoute pr : data.pass_routes) {
                    Route up = route(pr.uroute_id);
                    out.add(m("uroute_id", up.id, "droute_id", pr.droute_id, "uroute_name", up.name, "droute_name", route(pr.droute_id).name,
                            "fare", up.fare, "mfare", up.mfare, "wfare", up.wfare, "sfare", up.sfare, "srides", up.srides,
                            "svalidity", up.svalidity, "smsg", up.smsg));
                }
                return m("status", out.isEmpty() ? "0" : "1", "msg", out.isEmpty() ? "No pass routes." : "", "data", out);
            }
            case "my-all-routes": {
                double sLat = num(p.get("srclatitude")), sLng = num(p.get("srclongitude"));
                double dLat = num(p.get("deslatitude")), dLng = num(p.get("deslongitude"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Route r : data.routes) {
                    Stop a = nearest(r, sLat, sLng), b = nearest(r, dLat, dLng);
                    if (a == null || b == null || r.stops.indexOf(a) >= r.stops.indexOf(b)) continue;
                    List<Object> times = new ArrayList<>();
                    for (Schedule s : schedules(r))
                        times.add(m("pickup_time", at(s, a).format(TIME), "bus_id", s.bus_id, "bus_schedule_id", s.id));
                    Pass ps = u == null ? null : activePass(u.id, r.id, today);
                    String back = r.id;
                    for (PassRoute pr : data.pass_routes)
                        if (pr.uroute_id.equals(r.id)) back = pr.droute_id; else if (pr.droute_id.equals(r.id)) back = pr.uroute_id;
                    out.add(m("route_id", r.id, "droute_id", back, "route_name", r.name, "fare", r.fare,
                            "pickup_stop", a.id, "pickup_stop_name", a.name, "pickup_lat", a.lat, "pickup_lng", a.lng, "pickup_order", r.stops.indexOf(a) + 1,
                            "drop_stop", b.id, "drop_stop_name", b.name, "drop_lat", b.lat, "drop_lng", b.lng, "drop_order", r.stops.indexOf(b) + 1,
                            "distance", String.format(Locale.US, "%.3f", km(sLat, sLng, a)), "distance2", String.format(Locale.US, "%.3f", km(dLat, dLng, b)),
                            "hasPass", ps != null ? "1" : "0", "passid", ps != null ? ps.id : -1, "timingtoday", List.of(times)));
                }
                out.sort(Comparator.comparingDouble(o -> num((String) o.get("distance")) + num((String) o.get("distance2"))));
                return m("status", out.isEmpty() ? 0 : 1, "msg", out.isEmpty() ? "No route found between these places." : out.size() + " routes found.", "data", out);
            }
            case "findStops": {
                Route r = route(p.get("route_id"));
                if (r == null) return m("status", 0, "msg", "Route not found.");
                Schedule s = schedule(p.get("bus_shedule_id"));
                if (s == null || !s.route_id.equals(r.id)) s = schedules(r).get(0);
                LocalDate day = date(p.get("date"), today);
                List<Object> stops = new ArrayList<>(), line = new ArrayList<>();
                for (Stop st : r.stops) {
                    int picks = 0, drops = 0;
                    for (Ride x : booked(s, day)) {
                        if (x.pick == st) picks++;
                        if (x.drop == st) drops++;
                    }
                    stops.add(m("stop_id", st.id, "time", at(s, st).format(TIME), "address", st.name, "latitude", st.lat, "longitude", st.lng,
                            "pick_count", picks, "drop_count", drops));
                }
                for (String[] pt : r.line)
                    line.add(m("latitude", pt[0], "longitude", pt[1]));
                return m("status", 1, "msg", "", "data", m("bus_shedule_id", s.id, "stopageData", stops, "stopsLatLong", line));
            }
            case "get-buses": {
                Route r = route(p.get("route_id"));
                Stop st = r == null ? null : stop(r, p.get("stop_id"));
                LocalDate day = date(p.get("date"), today);
                List<Object> out = new ArrayList<>();
                for (int d = 0; st != null && d < 2; d++) {
                    LocalDate date = day.plusDays(d);
                    String begin = d == 0 ? "Today" : "Tomorrow";
                    for (Schedule s : schedules(r)) {
                        if (!date.atTime(at(s, st)).isAfter(now)) continue;
                        out.add(m("id", s.bus_id, "bus_shedule_id", s.id, "pickup_time", at(s, st).format(TIME), "capacity", String.valueOf(seatsLeft(s, date)),
                                "date", date.toString(), "tag", d == 0 ? "Today" : "Tomorrow", "begin", begin));
                        begin = "";
                    }
                }
                return out.isEmpty() ? m("msg", "No Bus Found For This Route.") : m("msg", out.size() + " buses found.", "data", out);
            }
            case "shuttle-book-new": {
                Object o = newRide(u, schedule(p.get("bus_shedule_id")), p.get("pickup_id"), p.get("drop_id"), p.get("date"), now);
                if (o instanceof String) return m("status", 0, "msg", o);
                Ride x = (Ride) o;
                x.txnid = "TXN" + System.currentTimeMillis() + x.id;
                x.paidBy = p.getOrDefault("payment_type", "");
                rides.add(x);
                log("ride order " + x.txnid + " for user " + u.id + ": " + x.r.name + " " + x.date + " " + at(x.s, x.pick).format(TIME) + ", Rs " + x.fare);
                return m("status", 1, "msg", "Order created.", "data",
                        order(u, x.txnid, "Shuttle ride " + x.r.name + " " + x.date + " " + at(x.s, x.pick).format(TIME), x.fare));
            }
            case "generate-checksum":
                return m("status", "1", "orderid", p.get("orderid"), "checksum", checksum(p.get("orderid"), p.get("amount"), p.get("userid")));
            case "payment-store-new": {
                String id = p.containsKey("orderid") ? p.get("orderid") : p.containsKey("odrerId") ? p.get("odrerId") : p.get("txnid");
                Ride x = null;
                for (Ride o : rides)
                    if (id != null && id.equals(o.txnid)) x = o;
                if (x == null || u == null || x.userId != u.id) return m("status", 0, "msg", "Order not found.");
                if (!"unpaid".equals(x.status)) return m("status", "confirmed".equals(x.status) ? 1 : 0, "msg", "This order is already " + x.status + ".", "otp", x.otp);
                log("payment " + p.get("status") + " for " + x.txnid + " via " + p.get("via") + " (" + p.get("unmappedstatus") + ")");
                if (!"success".equalsIgnoreCase(p.get("status")))
                    return m("status", 0, "msg", "Payment failed (" + p.getOrDefault("unmappedstatus", "no status") + "). Your ride is not booked.");
                if (seatsLeft(x.s, x.date) < 1) return m("status", 0, "msg", "Sorry, this bus is full.");
                confirm(x, p.getOrDefault("via", x.paidBy), now);
                return m("status", 1, "msg", "Payment received. Your ride is booked.", "otp", x.otp, "orderid", x.txnid);
            }
            case "shuttle-book-pass-new": {
                Pass ps = pass(p.get("passid"));
                if (u == null || ps == null || ps.userId != u.id || !"active".equals(ps.status))
                    return m("status", "failed", "msg", "No valid pass found.");
                Object o = newRide(u, schedule(p.get("bus_shedule_id")), p.get("pickup_id"), p.get("drop_id"), p.get("date"), now);
                if (o instanceof String) return m("status", "failed", "msg", o);
                Ride x = (Ride) o;
                String why = !covers(ps, x.r.id) ? "Your pass is not valid on this route." : ps.used >= ps.rides ? "No rides left on your pass."
                        : x.date.isAfter(ps.expire) ? "Your pass expires on " + ps.expire + "." : null;
                if (why != null) return m("status", "failed", "msg", why);
                ps.used++;
                x.passId = ps.id;
                rides.add(x);
                confirm(x, "Pass", now);
                return m("status", "success", "msg", "Ride booked with pass " + ps.id + ", " + (ps.rides - ps.used) + " rides left.", "otp", x.otp);
            }
            case "current-routes":
            case "ride-history": {
                boolean current = name.equals("current-routes");
                List<Ride> list = new ArrayList<>();
                for (Ride x : rides)
                    if (u != null && x.userId == u.id && "confirmed".equals(x.status) && x.date.atTime(at(x.s, x.drop)).isAfter(now) == current)
                        list.add(x);
                list.sort(Comparator.comparing(x -> x.date.atTime(at(x.s, x.pick))));
                if (!current) Collections.reverse(list);
                return rideList(list, current ? "current rides" : "past rides");
            }
            case "cancel-ride": {
                Ride x = ride(p.get("orderid"));
                if (x == null || u == null || x.userId != u.id || !"confirmed".equals(x.status))
                    return m("status", 0, "msg", "Ride not found.");
                if (!now.isBefore(x.date.atTime(at(x.s, x.pick)).minusMinutes(5)))
                    return m("status", 0, "msg", "A ride can be cancelled only until 5 minutes before pickup.");
                x.status = "cancelled";
                x.updated = now.format(STAMP);
                String msg;
                if (x.passId > 0) {
                    pass(String.valueOf(x.passId)).used--;
                    msg = "Ride cancelled. The ride is returned to your pass.";
                } else {
                    x.creditExp = today.plusDays(data.credit_days);
                    msg = "Ride cancelled. Rs " + x.fare + " credit, valid till " + x.creditExp + ".";
                }
                log("ride " + x.id + " cancelled: " + msg);
                return m("status", 1, "msg", msg);
            }
            case "my-cancelled-ride": {
                List<Ride> list = new ArrayList<>();
                for (Ride x : rides)
                    if (u != null && x.userId == u.id && "cancelled".equals(x.status) && credit(x, today)) list.add(x);
                return rideList(list, "cancelled rides with credit");
            }
            case "book-using-credit": {
                Ride old = ride(p.get("orderid"));
                if (old == null || u == null || old.userId != u.id || !"cancelled".equals(old.status) || !credit(old, today))
                    return m("status", "No credit available for this ride.");
                Object o = newRide(u, schedule(p.get("bus_shedule_id")), old.pick.id, old.drop.id, p.get("date"), now);
                if (o instanceof String) return m("status", o);
                Ride x = (Ride) o;
                old.creditUsed = true;
                old.updated = now.format(STAMP);
                rides.add(x);
                confirm(x, "Credit", now);
                return m("status", "success", "msg", "Ride booked using the credit of ride " + old.id + ".", "otp", x.otp);
            }
            case "getLastShuttle": {
                Map<String, Object> last = new LinkedHashMap<>();
                for (Ride x : rides)
                    if (u != null && x.userId == u.id && "confirmed".equals(x.status)) last.put(x.s.type, rideJson(x, today));
                return m("status", last.isEmpty() ? 0 : 1, "msg", last.isEmpty() ? "No rides yet." : "", "data", new ArrayList<>(last.values()));
            }
            case "create-pass-new": {
                Route up = route(p.get("uroute_id"));
                PassRoute pair = null;
                for (PassRoute pr : data.pass_routes)
                    if (up != null && (pr.uroute_id.equals(up.id) || pr.droute_id.equals(up.id))) pair = pr;
                if (u == null || pair == null) return m("status", 0, "msg", "No pass is offered for this route.");
                Route f = route(pair.uroute_id);
                String t = p.getOrDefault("pass_type", "");
                int[] rd = t.equals("Weekly") ? new int[]{10, 7, f.wfare} : t.equals("Weekly One Side") ? new int[]{5, 7, f.wfare}
                        : t.equals("Monthly") ? new int[]{30, 30, f.mfare} : t.equals("Monthly One Side") ? new int[]{15, 30, f.mfare}
                        : t.equals("Special") ? new int[]{f.srides, f.svalidity, f.sfare} : null;
                if (rd == null) return m("status", 0, "msg", "Unknown pass type.");
                Pass ps = new Pass();
                ps.id = nextId++;
                ps.userId = u.id;
                ps.type = t;
                ps.urouteId = up.id;
                ps.drouteId = route(p.get("droute_id")) != null ? p.get("droute_id") : "0";
                ps.rides = rd[0];
                ps.days = rd[1];
                ps.amount = rd[0] * rd[2];
                ps.txnid = "PASS" + System.currentTimeMillis() + ps.id;
                ps.created = ps.updated = now.format(STAMP);
                passes.add(ps);
                log("pass order " + ps.txnid + " for user " + u.id + ": " + t + " on route " + up.id + ", Rs " + ps.amount);
                return m("status", 1, "msg", "Pass order created.", "data", order(u, ps.txnid, t + " pass, route " + up.name, ps.amount));
            }
            case "store-pass-payment-new": {
                String id = p.containsKey("orderid") ? p.get("orderid") : p.containsKey("odrerId") ? p.get("odrerId") : p.get("txnid");
                Pass ps = null;
                for (Pass o : passes)
                    if (id != null && id.equals(o.txnid)) ps = o;
                if (ps == null || u == null || ps.userId != u.id) return m("status", 0, "msg", "Pass order not found.");
                if (!"unpaid".equals(ps.status)) return m("status", 1, "msg", "This pass is already paid.");
                log("pass payment " + p.get("status") + " for " + ps.txnid + " via " + p.get("via"));
                if (!"success".equalsIgnoreCase(p.get("status")))
                    return m("status", 0, "msg", "Payment failed (" + p.getOrDefault("unmappedstatus", "no status") + "). Your pass is not active.");
                ps.status = "active";
                ps.expire = today.plusDays(ps.days);
                ps.updated = now.format(STAMP);
                return m("status", 1, "msg", "Pass " + ps.id + " active: " + ps.rides + " rides till " + ps.expire + ".");
            }
            case "get-user-passes-new": {
                List<Object> out = new ArrayList<>();
                for (Pass ps : passes)
                    if (u != null && ps.userId == u.id && !"unpaid".equals(ps.status))
                        out.add(m("id", ps.id, "uroute_id", ps.urouteId, "droute_id", ps.drouteId, "user_id", ps.userId, "pass_type", ps.type,
                                "pass_price", ps.amount, "valid_days", ps.days, "expire_on", ps.expire.toString(), "rides", ps.rides, "avail", ps.used,
                                "remaining", ps.rides - ps.used, "created_at", ps.created, "updated_at", ps.updated, "deleted_at", "",
                                "status", ps.expire.isBefore(today) ? "expired" : ps.used >= ps.rides ? "used" : "active", "route_name", route(ps.urouteId).name));
                // The app reads the list under status "0"; "No passes found." means none.
                return m("status", "0", "msg", out.isEmpty() ? "No passes found." : out.size() + " passes.", "data", out);
            }
            case "get-banner": {
                Banner b = data.banner;
                return m("status", "1", "banner", b == null ? "NoBanners" : m("title", b.title, "text1", b.text1, "text2", b.text2),
                        "agreement", u == null ? 0 : u.agreement);
            }
            case "save-user-agreement":
                if (u == null) return m("status", "0", "msg", "Unknown user.");
                u.agreement = 1;
                return m("status", "1", "msg", "Agreement saved.");
            default:
                return null;
        }
    }

    // ---- helpers ----

    /** A new unpaid ride, or the reason it cannot be booked. */
    private Object newRide(User u, Schedule s, String pickKey, String dropKey, String date, LocalDateTime now) {
        if (u == null) return "Unknown user.";
        if (s == null) return "Unknown bus schedule.";
        Route r = route(s.route_id);
        Stop a = stop(r, pickKey), b = stop(r, dropKey);
        if (a == null || b == null || r.stops.indexOf(a) >= r.stops.indexOf(b)) return "Pickup and drop are not on this route in this order.";
        LocalDate day = date(date, null);
        if (day == null) return "Invalid date.";
        if (!day.atTime(at(s, a)).isAfter(now)) return "This bus has already left.";
        if (seatsLeft(s, day) < 1) return "Sorry, this bus is full. Please try another time slot.";
        Ride x = new Ride();
        x.id = nextId++;
        x.userId = u.id;
        x.r = r;
        x.s = s;
        x.pick = a;
        x.drop = b;
        x.date = day;
        x.fare = r.fare;
        x.created = x.updated = now.format(STAMP);
        return x;
    }

    private void confirm(Ride x, String paidBy, LocalDateTime now) {
        x.status = "confirmed";
        x.paidBy = paidBy;
        x.otp = String.valueOf(1000 + random.nextInt(9000));
        x.updated = now.format(STAMP);
        log("ride " + x.id + " booked for user " + x.userId + " (" + paidBy + "), boarding OTP " + x.otp);
    }

    private Map<String, Object> rideList(List<Ride> list, String what) {
        List<Object> out = new ArrayList<>();
        LocalDate today = LocalDateTime.now().plus(ahead).toLocalDate();
        for (Ride x : list) out.add(rideJson(x, today));
        return m("status", out.isEmpty() ? 0 : 1, "msg", out.isEmpty() ? "No " + what + "." : out.size() + " " + what + ".", "data", out);
    }

    /** One ride under every key the ride models read (current, history, cancelled, last shuttle). */
    private Map<String, Object> rideJson(Ride x, LocalDate today) {
        Bus b = bus(x.s.bus_id);
        Pass ps = activePass(x.userId, x.r.id, today);
        return m("id", x.id, "user_id", x.userId, "route_id", x.r.id, "route_name", x.r.name, "bus_shedule_id", x.s.id, "type", x.s.type,
                "bus_id", b.id, "bus_number", b.number, "driver_name", b.driver_name, "driver_number", b.driver_number,
                "pickup", x.pick.id, "pickup_name", x.pick.name, "pickup_latitude", x.pick.lat, "pickup_longitude", x.pick.lng,
                "pickup_lat", x.pick.lat, "pickup_lng", x.pick.lng, "drop", x.drop.id, "drop_name", x.drop.name,
                "drop_latitude", x.drop.lat, "drop_longitude", x.drop.lng, "drop_lat", x.drop.lat, "drop_lng", x.drop.lng,
                "pickup_date", x.date.toString(), "pickup_time", at(x.s, x.pick).format(TIME), "drop_time", at(x.s, x.drop).format(TIME),
                "fare", x.fare, "paid_by", x.paidBy, "otp", x.otp, "month_pass", x.passId > 0 ? "1" : "0",
                "has_pass", ps != null ? "1" : "0", "pass_id", ps != null ? ps.id : -1,
                "credit_exp_dt", x.creditExp == null ? "" : x.creditExp.toString(), "created_at", x.created, "updated_at", x.updated);
    }

    /** The order answer: what the app needs to start PayPal, Paytm or PayU. */
    private Map<String, Object> order(User u, String txnid, String info, int amount) {
        // In PayPal's create-payment answer, approval_url opens PayPal's checkout page. Here both
        // links point at this server, which answers 404 for any path outside /api/ and /images/.
        Object paypal = m("id", "PAY-" + txnid, "intent", "sale", "state", "created", "links", List.of(
                m("href", baseUrl() + "paypal/payments/PAY-" + txnid, "rel", "self", "method", "GET"),
                m("href", baseUrl() + "paypal/checkout?token=" + txnid, "rel", "approval_url", "method", "REDIRECT")));
        return m("txnid", txnid, "productinfo", info, "firstname", u.first, "email", u.email, "phone", u.phone, "amount", amount,
                "checksum", checksum(txnid, String.valueOf(amount), String.valueOf(u.id)), "paypaloutput", GSON.toJson(paypal));
    }

    /**
     * Paytm builds its checksum from the merchant key with its own checksum utility, which hashes
     * with a salt and then encrypts. This one is only a SHA-256 hex digest of order id, amount and
     * user id joined by "|" with a fixed suffix, so the same three values always give the same 64
     * hex characters.
     */
    private static String checksum(String orderId, String amount, String userId) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((orderId + "|" + amount + "|" + userId + "|stub-merchant-key").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private int seatsLeft(Schedule s, LocalDate day) {
        return bus(s.bus_id).capacity - booked(s, day).size();
    }

    private List<Ride> booked(Schedule s, LocalDate day) {
        List<Ride> list = new ArrayList<>();
        for (Ride x : rides)
            if (x.s == s && x.date.equals(day) && "confirmed".equals(x.status)) list.add(x);
        return list;
    }

    private Pass activePass(int userId, String routeId, LocalDate today) {
        for (Pass ps : passes)
            if (ps.userId == userId && "active".equals(ps.status) && !ps.expire.isBefore(today) && ps.used < ps.rides && covers(ps, routeId))
                return ps;
        return null;
    }

    private static boolean covers(Pass ps, String routeId) {
        return ps.urouteId.equals(routeId) || ps.drouteId.equals(routeId);
    }

    private static boolean credit(Ride x, LocalDate today) {
        return x.creditExp != null && !x.creditUsed && !x.creditExp.isBefore(today);
    }

    private Stop nearest(Route r, double lat, double lng) {
        Stop best = null;
        for (Stop s : r.stops)
            if (km(lat, lng, s) <= data.search_km && (best == null || km(lat, lng, s) < km(lat, lng, best))) best = s;
        return best;
    }

    private static double km(double lat, double lng, Stop s) {
        double la = Math.toRadians(num(s.lat) - lat), lo = Math.toRadians(num(s.lng) - lng);
        double h = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(s.lat))) * Math.pow(Math.sin(lo / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static LocalTime at(Schedule s, Stop st) {
        return LocalTime.parse(s.start).plusMinutes(st.offset);
    }

    private List<Schedule> schedules(Route r) {
        List<Schedule> list = new ArrayList<>();
        for (Schedule s : data.schedules)
            if (s.route_id.equals(r.id)) list.add(s);
        list.sort(Comparator.comparing(s -> s.start));
        return list;
    }

    private static Stop stop(Route r, String key) {
        for (Stop s : r.stops)
            if (s.id.equals(key) || s.name.equalsIgnoreCase(key)) return s;
        return null;
    }

    private Route route(String id) {
        for (Route r : data.routes) if (r.id.equals(id)) return r;
        return null;
    }

    private Schedule schedule(String id) {
        for (Schedule s : data.schedules) if (s.id.equals(id)) return s;
        return null;
    }

    private Bus bus(String id) {
        for (Bus b : data.buses) if (b.id.equals(id)) return b;
        return null;
    }

    private User user(String id) {
        for (User x : users) if (String.valueOf(x.id).equals(id)) return x;
        return null;
    }

    private Ride ride(String id) {
        for (Ride x : rides) if (String.valueOf(x.id).equals(id)) return x;
        return null;
    }

    private Pass pass(String id) {
        for (Pass x : passes) if (String.valueOf(x.id).equals(id)) return x;
        return null;
    }

    private static Map<String, Object> userJson(User u) {
        return m("id", u.id, "name", u.first + " " + u.last, "phone", u.phone, "email", u.email);
    }

    private static LocalDate date(String s, LocalDate fallback) {
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** An ordered JSON object from key, value pairs; a null value is sent as "". */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return map;
    }
}
