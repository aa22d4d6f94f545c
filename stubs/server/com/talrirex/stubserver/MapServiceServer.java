/*
 * Stand-in (local replacement) for the online map services that the SDK calls over HTTP: POI search,
 * input tips, geocoding, reverse geocoding, district search, bus lines, transit routes, stop ordering
 * (VRP) and real weather. It is NOT part of the SDK and is not packed into its jar. Tests and the
 * example start it on a free loopback port and point the SDK at it through SDKInitializer's URL
 * setters. Every answer is computed from the request and the small data file mapdata.json that sits
 * beside this class (loaded from the class path, or from stubs/server/... when run from the project
 * folder). Request and response shapes follow the SDK's own request and parsing code.
 */
package com.talrirex.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public final class MapServiceServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String DATA = "mapdata.json";
    private static final int WALK_LIMIT = 1500;     // transit: longest walk to or from a stop, metres
    private static final int TRANSFER_LIMIT = 300;  // transit: longest walk between two lines' stops
    private static final String[] DIRS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, JsonObject> districts = new LinkedHashMap<>();
    private final List<JsonObject> pois = new ArrayList<>(), roads = new ArrayList<>(), lines = new ArrayList<>();
    private final List<JsonObject> places = new ArrayList<>(), inters = new ArrayList<>();

    private MapServiceServer(JsonObject data) throws IOException {
        for (JsonElement e : arr(data, "districts")) districts.put(str(e.getAsJsonObject(), "adcode"), e.getAsJsonObject());
        for (JsonElement e : arr(data, "pois")) pois.add(e.getAsJsonObject());
        for (JsonElement e : arr(data, "roads")) roads.add(e.getAsJsonObject());
        for (JsonElement e : arr(data, "buslines")) lines.add(e.getAsJsonObject());
        for (JsonElement e : arr(data, "weather")) places.add(e.getAsJsonObject());
        for (JsonElement e : arr(data, "intersections")) inters.add(e.getAsJsonObject());
        pool = Executors.newFixedThreadPool(8, r -> { // daemon threads: a forgotten stop() does not keep a JVM alive
            Thread t = new Thread(r, "map-stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static MapServiceServer start() {
        try {
            return new MapServiceServer(loadData());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/". Any prefix may be put before the service paths (they are matched by their tail). */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        MapServiceServer s = start();
        String b = s.baseUrl();
        System.out.println(b + "\nSearchUrl, InverseUrl: " + b + "service/lbs/\nRouteBusUrl: " + b + "service/lbs/route/v1/transit"
                + "\nRouteVrpUrl: " + b + "service/lbs/vrp/tsp\nRealWeatherUrl: " + b + "roadweather/realweather");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await();
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = MapServiceServer.class.getResourceAsStream(DATA);
        if (in == null) {
            Path p = Paths.get("stubs/server/com/talrirex/stubserver/" + DATA);
            if (!Files.exists(p)) throw new IOException(DATA + " not found on the class path or at " + p.toAbsolutePath());
            in = Files.newInputStream(p);
        }
        try (InputStream is = in) {
            return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** Request parameters from the query string and a form or JSON body (a JSON body is also kept whole). */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        JsonObject json;
        String host = "127.0.0.1";

        String s(String k) { return p.getOrDefault(k, "").trim(); }
        String s(String k, String alt) { return s(k).isEmpty() ? s(alt) : s(k); }
        boolean b(String k) { return s(k).equalsIgnoreCase("true") || s(k).equals("1"); }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] bytes;
            try {
                JsonObject out = route(ex.getRequestURI().getPath(), request(ex));
                if (out == null) {
                    ex.sendResponseHeaders(404, -1); // path not served: empty body, the SDK sees "no response"
                    return;
                }
                bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) { // a bug: empty 500 answer
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        }
    }

    private static Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        if (ex.getRequestHeaders().getFirst("Host") != null) r.host = ex.getRequestHeaders().getFirst("Host");
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{")) {
            parseForm(text, r.p);
            return r;
        }
        try {
            r.json = JsonParser.parseString(text).getAsJsonObject();
            r.json.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) r.p.putIfAbsent(e.getKey(), e.getValue().getAsString());
            });
        } catch (RuntimeException bad) {
            r.json = new JsonObject(); // malformed JSON: answered as missing parameters
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.putIfAbsent(k, v);
            }
        }
    }

    private JsonObject route(String path, Req r) {
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        for (int v = 1; v <= 2; v++) {
            String s = "search/v" + v + "/";
            if (tail(path, s + "keywords")) return poiSearch(r, v, 'k');
            if (tail(path, s + "around")) return poiSearch(r, v, 'a');
            if (tail(path, s + "polygon")) return poiSearch(r, v, 'p');
            if (tail(path, s + "detail")) return detail(r);
            if (tail(path, s + "suggestion")) return tips(r, v);
            if (tail(path, s + "district")) return district(r, v);
            if (tail(path, "reverse/v" + v + "/regeo")) return regeo(r);
        }
        if (tail(path, "search/v1/busline")) return busline(r);
        if (tail(path, "geo/v1/geocoding")) return geocoding(r);
        if (tail(path, "route/v1/transit")) return transit(r);
        if (tail(path, "vrp/tsp")) return vrp(r);
        if (tail(path, "roadweather/realweather")) return weather(r);
        return null;
    }

    private static boolean tail(String path, String t) { return path.equals("/" + t) || path.endsWith("/" + t); }

    /** {"status": status, "message": message, ...more key/value pairs}. */
    private static JsonObject status(int status, String message, Object... kv) {
        return add(obj("status", status, "message", message), kv);
    }

    // ------------------------------------------------------------------ POI search (keywords, around, polygon)

    private static final class Hit {
        final JsonObject poi;
        final int score;
        final double dist;
        boolean inArea = true;

        Hit(JsonObject poi, int score, double dist) { this.poi = poi; this.score = score; this.dist = dist; }
    }

    private JsonObject poiSearch(Req r, int v, char mode) {
        String kw = r.s("keywords"), types = r.s("types", "type"), brands = r.s("brands");
        double[] center = ll(r.s("location"));
        if (!r.s("location").isEmpty() && center == null) return status(10101, "invalid location");
        if (mode == 'k' && kw.isEmpty() && types.isEmpty()) return status(10102, "keywords or types required");
        if (mode == 'a' && center == null) return status(10102, "location required");
        List<double[]> polygon = new ArrayList<>();
        if (mode == 'p') {
            if (r.s("polygon").isEmpty()) return status(10102, "polygon required");
            for (String pt : r.s("polygon").split(";")) polygon.add(ll(pt));
            if (polygon.contains(null)) return status(10101, "invalid polygon");
            if (polygon.size() < 3) return status(10101, "polygon needs 3 points");
        }
        int radius = Math.min(r.i("radius", 0) <= 0 ? 3000 : r.i("radius", 0), 50000);
        Set<String> area = mode == 'k' ? resolveArea(r.s("region", "city")) : null;

        List<Hit> all = new ArrayList<>(), hits = new ArrayList<>();
        for (JsonObject p : pois) {
            int score = kw.isEmpty() ? 1 : match(p, kw);
            if (score == 0 || !typeOk(p, types) || !brandOk(p, brands)) continue;
            double[] loc = ll(str(p, "location"));
            Hit h = new Hit(p, score, center == null ? -1 : dist(center, loc));
            if (mode == 'a' && h.dist > radius || mode == 'p' && !inRing(polygon, loc)) continue;
            if (area != null) h.inArea = inArea(str(p, "adcode"), area);
            all.add(h);
            if (h.inArea || !r.b("citylimit")) hits.add(h);
        }
        if (hits.isEmpty()) return noData(kw, all);

        String sort = r.s("sortrule", "orderby");
        if (sort.equals("hit")) {
            hits.sort(Comparator.comparingInt((Hit h) -> -hit(h.poi)).thenComparingDouble(h -> h.dist));
        } else if (sort.equals("distance") || mode == 'a' && sort.isEmpty()) {
            hits.sort(Comparator.comparingDouble((Hit h) -> h.dist).thenComparingInt(h -> -hit(h.poi)));
        } else { // weight: in the asked city first, then better name match, then popularity damped by distance
            hits.sort(Comparator.comparing((Hit h) -> !h.inArea).thenComparingInt(h -> -h.score)
                    .thenComparingDouble(h -> -hit(h.poi) / (h.dist < 0 ? 1 : 1 + h.dist / 500.0)));
        }
        int size = Math.max(1, Math.min(50, r.i("page_size", 10)));
        int page = Math.max(1, r.i(v == 1 ? "page_idx" : "page_num", r.i("page_num", r.i("page_idx", 1))));
        Set<String> show = showFields(r, "navi|heat");
        boolean extAll = r.s("extensions").equals("all"), subs = r.b("children");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            Hit h = hits.get(i);
            list.add(v == 1 ? poiV1(r, h.poi, extAll, subs, mode == 'a' ? center : null, h.dist)
                    : poiV2(r, h.poi, show, mode == 'a' ? h.dist : -1));
        }
        return status(0, "ok", v == 1 ? "count" : "total", hits.size(), "pois", list);
    }

    /** Status 20301 with suggestion.cities: the cities holding matches outside the asked area (may be empty). */
    private JsonObject noData(String kw, List<Hit> elsewhere) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Hit h : elsewhere) counts.merge(levelOf(str(h.poi, "adcode"), "city"), 1, Integer::sum);
        JsonArray cities = new JsonArray();
        counts.forEach((code, n) -> cities.add(obj("name", name(code), "num", n, "adcode", code)));
        return status(20301, "no data", "suggestion", obj("keywords", kw, "cities", cities));
    }

    private JsonObject detail(Req r) {
        String nid = r.s("nid", "id");
        if (nid.isEmpty()) return status(10102, "nid required");
        Set<String> show = showFields(r, "children|navi|heat|border|detail_info");
        for (JsonObject p : pois) {
            JsonObject found = str(p, "nid").equals(nid) ? poiV2(r, p, show, -1) : null;
            for (JsonElement c : arr(p, "children")) {
                if (str(c.getAsJsonObject(), "nid").equals(nid)) {
                    found = c.getAsJsonObject().deepCopy();
                    found.add("region", region(str(p, "adcode"), str(p, "town")));
                }
            }
            if (found != null) return status(0, "ok", "total", 1, "pois", wrap(found));
        }
        return status(20301, "no data");
    }

    private JsonObject poiV2(Req r, JsonObject p, Set<String> show, double dist) {
        JsonObject o = copy(p, "nid", "name", "alias", "address", "type", "typecode", "location", "brand", "tag", "tel");
        o.add("region", region(str(p, "adcode"), str(p, "town")));
        if (dist >= 0) o.addProperty("distance", Math.round(dist));
        if (show.contains("heat")) o.add("heat", obj("hit", hit(p)));
        if (show.contains("navi") && !str(p, "navi").isEmpty()) o.add("navi", obj("location", str(p, "navi")));
        if (show.contains("children") && p.has("children")) o.add("children", p.get("children").deepCopy());
        if (show.contains("border") && p.has("border")) {
            JsonObject src = p.getAsJsonObject("border");
            o.add("border", obj("aoi", src.has("aoi") ? geoJson("Polygon", src.get("aoi")) : null,
                    "road", src.has("road") ? geoJson("MultiLineString", src.get("road")) : null));
        }
        if (show.contains("detail_info")) {
            JsonObject d = p.has("detail") ? p.getAsJsonObject("detail").deepCopy() : new JsonObject();
            JsonArray photos = new JsonArray();
            for (JsonElement ph : arr(p, "photos")) photos.add(photoUrl(r, ph.getAsJsonObject()));
            d.add("photos", photos);
            o.add("detail_info", d);
        }
        return o;
    }

    private JsonObject poiV1(Req r, JsonObject p, boolean extAll, boolean subs, double[] center, double dist) {
        JsonObject o = copy(p, "nid", "name", "address", "tel", "type", "typecode", "brand", "brandcode", "tag", "alias", "location");
        o.addProperty("hit", hit(p));
        o.add("region", region(str(p, "adcode"), str(p, "town")));
        if (center != null) o.addProperty("distance", Math.round(dist));
        if (extAll) {
            JsonArray photos = new JsonArray();
            for (JsonElement ph : arr(p, "photos")) photos.add(obj("title", str(ph.getAsJsonObject(), "title"), "url", photoUrl(r, ph.getAsJsonObject())));
            JsonObject border = p.has("border") ? p.getAsJsonObject("border") : new JsonObject();
            add(o, "busi_area", str(p, "busi_area"), "navilocation", str(p, "navi"), "photos", photos,
                    "aoi", shapes(arr(border, "aoi")), "road", shapes(arr(border, "road")));
        }
        if (subs && p.has("children")) {
            JsonArray a = new JsonArray();
            for (JsonElement c : arr(p, "children")) {
                JsonObject x = c.getAsJsonObject().deepCopy();
                if (center != null) x.addProperty("distance", Math.round(dist(center, ll(str(x, "location")))));
                a.add(x);
            }
            o.add("subpois", a);
        }
        return o;
    }

    private static String photoUrl(Req r, JsonObject ph) { return "http://" + r.host + "/photos/" + str(ph, "file"); }

    private static Set<String> showFields(Req r, String def) {
        return new HashSet<>(Arrays.asList((r.s("show_fields").isEmpty() ? def : r.s("show_fields")).split("[|,]")));
    }

    /** 4 exact name, 3 name prefix, 2 name substring, 1 alias/address/tag substring, 0 none; "a|b" means either. */
    private static int match(JsonObject p, String kw) {
        int best = 0;
        String name = str(p, "name").toLowerCase(Locale.ROOT);
        String other = (str(p, "alias") + "|" + str(p, "address") + "|" + str(p, "tag")).toLowerCase(Locale.ROOT);
        for (String k : kw.toLowerCase(Locale.ROOT).split("\\|")) {
            k = k.trim();
            if (k.isEmpty()) continue;
            best = Math.max(best, name.equals(k) ? 4 : name.startsWith(k) ? 3 : name.contains(k) ? 2 : other.contains(k) ? 1 : 0);
        }
        return best;
    }

    /** Type codes (prefix match after dropping trailing "00" pairs) or type text, separated by , | or ;. */
    private static boolean typeOk(JsonObject p, String types) {
        if (types.isEmpty()) return true;
        for (String t : types.split("[,|;]")) {
            t = t.trim();
            String pre = t;
            while (pre.matches("\\d{3,}") && pre.endsWith("00")) pre = pre.substring(0, pre.length() - 2);
            if (!t.isEmpty() && (t.matches("\\d+") ? str(p, "typecode").startsWith(pre) : str(p, "type").contains(t))) return true;
        }
        return false;
    }

    private static boolean brandOk(JsonObject p, String brands) {
        if (brands.isEmpty()) return true;
        for (String b : brands.split("[;,|]")) if (!b.trim().isEmpty() && str(p, "brand").contains(b.trim())) return true;
        return false;
    }

    private static int hit(JsonObject p) { return p.has("hit") ? p.get("hit").getAsInt() : 0; }

    // ------------------------------------------------------------------ input tips

    private JsonObject tips(Req r, int v) {
        String kw = r.s("keywords"), types = r.s("type", "types");
        if (kw.isEmpty()) return status(10102, "keywords required");
        double[] loc = ll(r.s("location"));
        if (!r.s("location").isEmpty() && loc == null) return status(10101, "invalid location");
        Set<String> area = resolveArea(r.s("city"));
        List<Object[]> found = new ArrayList<>(); // {tip, score, inArea, distance}
        for (JsonObject p : pois) {
            int score = match(p, kw);
            if (score == 0 || !typeOk(p, types)) continue;
            JsonObject t = copy(p, "nid", "name", "address");
            fillRegion(t, str(p, "adcode"));
            add(t, "type", str(p, "type"), "typecode", str(p, "typecode"), "location", str(p, "location"));
            found.add(new Object[]{t, score, area == null || inArea(str(p, "adcode"), area), loc == null ? 0 : dist(loc, ll(str(p, "location")))});
        }
        for (JsonObject road : roads) { // roads are offered as tips too
            String name = str(road, "name");
            if (!name.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT)) || !types.isEmpty() && !types.contains("19")) continue;
            double[] mid = middle(road);
            String adcode = deepestAt(mid);
            JsonObject t = obj("nid", str(road, "id"), "name", name, "address", "");
            fillRegion(t, adcode);
            add(t, "type", "交通设施服务;道路;" + str(road, "kind"), "typecode", "190301", "location", fmt(mid));
            if (v == 1 && r.s("extensions").equals("all")) t.addProperty("road", shapes(wrap(road.get("points"))));
            found.add(new Object[]{t, name.equals(kw) ? 4 : name.startsWith(kw) ? 3 : 2, area == null || inArea(adcode, area), loc == null ? 0 : dist(loc, mid)});
        }
        if (area != null && r.b("citylimit")) found.removeIf(f -> !(Boolean) f[2]);
        found.sort(Comparator.comparing((Object[] f) -> !(Boolean) f[2]).thenComparingInt(f -> -(Integer) f[1])
                .thenComparingDouble(f -> (Double) f[3]));
        if (found.isEmpty() && v == 2) return status(20301, "no data"); // v1 reads 20301 as an error: answer an empty list
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(10, found.size()); i++) a.add((JsonObject) found.get(i)[0]);
        return status(0, "ok", "count", a.size(), "suggestion", a);
    }

    // ------------------------------------------------------------------ reverse geocoding

    private JsonObject regeo(Req r) {
        if (r.s("location").isEmpty()) return status(10102, "location required");
        double[] q = ll(r.s("location"));
        if (q == null) return status(10101, "invalid location");
        int radius = Math.min(r.i("radius", 0) <= 0 ? 1000 : r.i("radius", 0), 3000);
        Set<String> ext = new HashSet<>(Arrays.asList((r.s("extensions").isEmpty() ? "base" : r.s("extensions")).split("[,|]")));
        boolean all = ext.contains("all");
        String adcode = deepestAt(q);
        String province = name(levelOf(adcode, "province")), city = name(levelOf(adcode, "city")), county = name(levelOf(adcode, "district"));
        String town = pois.stream().filter(p -> str(p, "adcode").equals(adcode) && !str(p, "town").isEmpty()) // nearest POI's town
                .min(Comparator.comparingDouble(p -> dist(q, ll(str(p, "location"))))).map(p -> str(p, "town")).orElse("");
        JsonObject ac = obj("adcode", adcode == null ? "" : adcode, "nation", adcode == null ? "" : "中国", "province", province,
                "city", city, "district", county, "town", town, "village", "");
        StringBuilder fa = new StringBuilder(province).append(city.equals(province) ? "" : city).append(county).append(town);

        List<Object[]> near = new ArrayList<>(); // {road, projection}; the nearest road within 1 km gives the street number
        for (JsonObject road : roads) near.add(new Object[]{road, project(road, q)});
        near.sort(Comparator.comparingDouble(o -> ((double[]) o[1])[0]));
        if (!near.isEmpty() && ((double[]) near.get(0)[1])[0] <= 1000) {
            JsonObject road = (JsonObject) near.get(0)[0];
            double[] pr = (double[]) near.get(0)[1], at = {pr[1], pr[2]};
            int n = 2 * (int) (pr[3] / 20) + (pr[4] > 0 ? 1 : 2); // 10 m per number, odd numbers on the left side
            ac.add("street_number", obj("street", str(road, "name"), "number", n + "号", "direction", direction(q, at),
                    "distance", Math.round(pr[0]), "location", fmt(at)));
            fa.append(str(road, "name")).append(n).append("号");
        }
        JsonObject g = obj("formatted_address", fa.toString(), "location", r.s("location"), "address_component", ac);

        if (all || ext.contains("road")) {
            JsonArray a = new JsonArray();
            for (Object[] o : near) {
                double[] pr = (double[]) o[1], at = {pr[1], pr[2]};
                JsonObject road = (JsonObject) o[0];
                if (pr[0] > radius || a.size() >= 5) break;
                a.add(obj("id", str(road, "id"), "name", str(road, "name"), "distance", Math.round(pr[0]),
                        "direction", direction(q, at), "kind", str(road, "kind"), "location", fmt(at)));
            }
            g.add("roads", a);
        }
        if (all || ext.contains("roadinter")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject it : inters) {
                double d = dist(q, ll(str(it, "location")));
                if (d <= radius) list.add(add(it.deepCopy(), "distance", Math.round(d), "direction", direction(q, ll(str(it, "location")))));
            }
            list.sort(Comparator.comparingDouble(x -> x.get("distance").getAsDouble()));
            JsonArray a = new JsonArray();
            for (int i = 0; i < Math.min(3, list.size()); i++) a.add(list.get(i));
            g.add("roadinters", a);
        }
        if (all || ext.contains("poi")) {
            List<Hit> hits = new ArrayList<>();
            for (JsonObject p : pois) hits.add(new Hit(p, 1, dist(q, ll(str(p, "location")))));
            hits.removeIf(h -> h.dist > radius || !typeOk(h.poi, r.s("type")));
            String order = r.s("orderby");
            if (order.equals("hit")) hits.sort(Comparator.comparingInt(h -> -hit(h.poi)));
            else if (order.equals("weight")) hits.sort(Comparator.comparingDouble(h -> -hit(h.poi) / (1 + h.dist / 500.0)));
            else hits.sort(Comparator.comparingDouble(h -> h.dist));
            JsonArray a = new JsonArray();
            for (int i = 0; i < Math.min(10, hits.size()); i++) {
                JsonObject p = hits.get(i).poi;
                a.add(add(obj("id", str(p, "nid")), "name", str(p, "name"), "type", str(p, "type"), "typecode", str(p, "typecode"),
                        "tel", str(p, "tel"), "distance", Math.round(hits.get(i).dist), "direction", direction(q, ll(str(p, "location"))),
                        "address", str(p, "address"), "location", str(p, "location")));
            }
            g.add("pois", a);
        }
        if (all || ext.contains("aoi")) {
            JsonArray a = new JsonArray();
            for (JsonObject p : pois) {
                JsonArray aoi = arr(p.has("border") ? p.getAsJsonObject("border") : null, "aoi");
                double d = inParts(aoi, q) ? 0 : dist(q, ll(str(p, "location")));
                if (aoi.size() > 0 && d <= radius) {
                    a.add(obj("id", str(p, "nid"), "name", str(p, "name"), "adcode", str(p, "adcode"),
                            "location", str(p, "location"), "distance", Math.round(d)));
                }
            }
            g.add("aois", a);
        }
        return status(0, "ok", "regeocodes", wrap(g));
    }

    // ------------------------------------------------------------------ district, geocoding

    private JsonObject district(Req r, int v) {
        String kw = r.s("keywords");
        int sub = Math.max(0, Math.min(3, r.i("subdistrict", 0)));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : districts.values()) if (kw.isEmpty() ? !d.has("parent") : districtMatches(d, kw)) found.add(d);
        // "北京" names both the province and its city: keep the upper one only
        found.removeIf(d -> found.contains(districts.get(str(d, "parent"))) && name(str(d, "parent")).equals(str(d, "name")));
        if (found.isEmpty()) return status(20301, "no data");
        JsonArray a = new JsonArray();
        for (JsonObject d : found) a.add(districtJson(d, v, sub, r.s("extensions").equals("all")));
        return status(0, "ok", "count", found.size(), "districts", a);
    }

    private boolean districtMatches(JsonObject d, String kw) {
        String k = kw.trim();
        return str(d, "adcode").equals(k) || str(d, "name").equals(k) || strip(str(d, "name")).equals(strip(k))
                || str(d, "pinyin").equalsIgnoreCase(k) || fullName(d).equals(k);
    }

    private JsonObject districtJson(JsonObject d, int v, int sub, boolean boundary) {
        JsonObject o = obj("adcode", str(d, "adcode"), "name", str(d, "name"));
        if (v == 2) add(o, "fullName", fullName(d), "pinyin", str(d, "pinyin"));
        add(o, "level", str(d, "level"), "location", str(d, "center"));
        if (boundary && d.has("polygon")) {
            JsonArray parts = d.getAsJsonArray("polygon"), multi = new JsonArray();
            for (JsonElement part : parts) multi.add(wrap(part));
            o.addProperty("polygon", v == 1 ? shapes(parts) : parts.size() == 1 ? geoJson("Polygon", parts) : geoJson("MultiPolygon", multi));
        }
        if (sub > 0) {
            JsonArray kids = new JsonArray();
            for (JsonObject c : districts.values()) if (str(c, "parent").equals(str(d, "adcode"))) kids.add(districtJson(c, v, sub - 1, boundary));
            o.add("districts", kids);
        }
        return o;
    }

    private JsonObject geocoding(Req r) {
        String kw = r.s("keywords", "address");
        if (kw.isEmpty()) return obj("statusCode", 3, "message", "keywords required");
        Set<String> area = resolveArea(r.s("city"));
        JsonArray found = new JsonArray();
        for (JsonObject d : districts.values()) {
            if (d.has("parent") && districtMatches(d, kw) && (area == null || inArea(str(d, "adcode"), area))) {
                found.add(fillRegion(obj("name", str(d, "name"), "address", "", "location", str(d, "center")), str(d, "adcode")));
            }
        }
        List<Hit> hits = new ArrayList<>();
        for (JsonObject p : pois) {
            int s = match(p, kw);
            if (s > 0 && (area == null || inArea(str(p, "adcode"), area))) hits.add(new Hit(p, s, -1));
        }
        hits.sort(Comparator.comparingInt((Hit h) -> -h.score).thenComparingInt(h -> -hit(h.poi)));
        for (Hit h : hits) found.add(fillRegion(copy(h.poi, "name", "address", "location"), str(h.poi, "adcode")));
        if (found.size() == 0) return obj("statusCode", 5, "message", "no data");
        int size = Math.max(1, r.i("page_size", 10)), page = Math.max(1, r.i("page_num", 1));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) slice.add(found.get(i));
        return obj("statusCode", 1, "count", found.size(), "pois", slice);
    }

    // ------------------------------------------------------------------ bus lines, transit

    private JsonObject busline(Req r) {
        String name = r.s("name");
        if (name.isEmpty()) return status(10102, "name required");
        Set<String> area = resolveArea(r.s("city"));
        int from = Math.max(0, r.i("from", 0)), max = Math.max(1, Math.min(50, r.i("max_results", 10)));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : lines) {
            if (!str(line, "name").contains(name) || area != null && !inArea(str(line, "city"), area)) continue;
            for (boolean reverse : new boolean[]{false, true}) { // each line is listed in both directions
                List<JsonObject> stops = stops(line, reverse);
                StringJoiner shape = new StringJoiner(";");
                stops.forEach(x -> shape.add(str(x, "pos")));
                found.add(obj("name", str(line, "name"), "state", line.has("state") ? line.get("state").getAsInt() : 1,
                        "direction", str(stops.get(0), "name") + "-" + str(stops.get(stops.size() - 1), "name"),
                        "stime", str(line, "stime"), "etime", str(line, "etime"), "company", str(line, "company"),
                        "stops", GSON.toJsonTree(stops), "shapes", shape.toString()));
            }
        }
        JsonArray routes = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + max); i++) routes.add(found.get(i));
        return status(0, "ok", "data", obj("total", found.size(), "routes", routes));
    }

    private static List<JsonObject> stops(JsonObject line, boolean reverse) {
        List<JsonObject> s = new ArrayList<>();
        for (JsonElement e : arr(line, "stops")) s.add(e.getAsJsonObject());
        if (reverse) Collections.reverse(s);
        return s;
    }

    /** One ride on a line from stop index a to stop index b (either direction). */
    private record Ride(JsonObject line, int a, int b) {
        List<JsonObject> path() {
            List<JsonObject> all = stops(line, false), out = new ArrayList<>();
            for (int i = a; ; i += a < b ? 1 : -1) {
                out.add(all.get(i));
                if (i == b) return out;
            }
        }
    }

    /** Direct rides and rides with one transfer between a stop near the origin and one near the destination. */
    private JsonObject transit(Req r) {
        double[] o = ll(r.s("origin")), d = ll(r.s("destination"));
        if (r.s("origin").isEmpty() || r.s("destination").isEmpty()) return status(10102, "origin and destination required");
        if (o == null || d == null) return status(10101, "invalid origin or destination");
        List<JsonObject> routes = new ArrayList<>();
        for (JsonObject l1 : lines) {
            List<JsonObject> s1 = stops(l1, false);
            for (int i = 0; i < s1.size(); i++) {
                if (dist(o, pos(s1.get(i))) > WALK_LIMIT) continue;
                for (int j = 0; j < s1.size(); j++) {
                    if (j != i && dist(d, pos(s1.get(j))) <= WALK_LIMIT) routes.add(plan(o, d, List.of(new Ride(l1, i, j))));
                    for (JsonObject l2 : lines) {
                        List<JsonObject> s2 = stops(l2, false);
                        for (int k = 0; l2 != l1 && j != i && k < s2.size(); k++) {
                            if (dist(pos(s1.get(j)), pos(s2.get(k))) > TRANSFER_LIMIT) continue;
                            for (int m = 0; m < s2.size(); m++) {
                                if (m != k && dist(d, pos(s2.get(m))) <= WALK_LIMIT) routes.add(plan(o, d, List.of(new Ride(l1, i, j), new Ride(l2, k, m))));
                            }
                        }
                    }
                }
            }
        }
        // strategy 0 fastest, 1 fewest transfers, 2 least walking
        int strategy = r.i("strategy", 0);
        Comparator<JsonObject> byTime = Comparator.comparingInt(x -> x.get("duration").getAsInt());
        String key = strategy == 1 ? "transfers" : strategy == 2 ? "walking_distance" : "duration";
        routes.sort(Comparator.<JsonObject>comparingInt(x -> x.get(key).getAsInt()).thenComparing(byTime));
        Map<String, JsonObject> best = new LinkedHashMap<>(); // the best plan per sequence of lines, at most 5
        for (JsonObject x : routes) if (best.size() < 5) best.putIfAbsent(x.get("lines").getAsString(), x);
        JsonArray a = new JsonArray();
        best.values().forEach(a::add);
        return status(0, a.size() == 0 ? "no route" : "ok", "result", obj("total", a.size(), "routes", a));
    }

    private JsonObject plan(double[] o, double[] d, List<Ride> rides) {
        JsonArray steps = new JsonArray();
        int distance = 0, duration = 0, walk = 0;
        double[] at = o;
        String atName = "起点";
        StringJoiner names = new StringJoiner(">");
        for (Ride ride : rides) {
            List<JsonObject> path = ride.path();
            JsonObject first = path.get(0), last = path.get(path.size() - 1);
            walk += walkStep(steps, at, pos(first), atName, str(first, "name"));
            double len = 0;
            StringJoiner shape = new StringJoiner(";");
            JsonArray mid = new JsonArray();
            for (int i = 0; i < path.size(); i++) {
                if (i > 0) len += dist(pos(path.get(i - 1)), pos(path.get(i)));
                shape.add(str(path.get(i), "pos"));
                if (i > 0 && i < path.size() - 1) mid.add(obj("stop_name", str(path.get(i), "name"), "stop_location", latLng(pos(path.get(i)))));
            }
            int type = ride.line.has("type") ? ride.line.get("type").getAsInt() : 1;
            int secs = (int) Math.round(len / (type == 2 ? 10.0 : 5.5)) + 30 * (path.size() - 1);
            List<JsonObject> ends = stops(ride.line, ride.a > ride.b);
            String dir = str(ends.get(0), "name") + "-" + str(ends.get(ends.size() - 1), "name");
            JsonObject s = step((int) Math.round(len), secs, "乘坐" + str(ride.line, "name") + "(" + dir + ")，经过"
                    + (path.size() - 1) + "站，到达" + str(last, "name"), shape.toString(), pos(first), pos(last));
            JsonObject detail = obj("start_info", obj("start_name", str(first, "name"), "start_location", latLng(pos(first))),
                    "end_info", obj("end_name", str(last, "name"), "end_location", latLng(pos(last))), "stop_info", mid,
                    "name", str(ride.line, "name"), "start_time", str(ride.line, "stime"), "end_time", str(ride.line, "etime"));
            s.add("vehicle_info", obj("type", type, "detail", detail));
            steps.add(s);
            at = pos(last);
            atName = str(last, "name");
            names.add(str(ride.line, "name"));
        }
        walk += walkStep(steps, at, d, atName, "终点");
        for (JsonElement e : steps) {
            distance += e.getAsJsonObject().get("distance").getAsInt();
            duration += e.getAsJsonObject().get("duration").getAsInt();
        }
        return obj("distance", distance, "duration", duration, "walking_distance", walk, "transfers", rides.size() - 1,
                "lines", names.toString(), "steps", steps);
    }

    /** Adds a walking step (vehicle_info.type 0) unless shorter than 1 m; returns its length. */
    private static int walkStep(JsonArray steps, double[] from, double[] to, String fromName, String toName) {
        int len = (int) Math.round(dist(from, to));
        if (len < 1) return 0;
        JsonObject s = step(len, (int) Math.round(len / 1.2), "从" + fromName + "步行" + len + "米到达" + toName, fmt(from) + ";" + fmt(to), from, to);
        s.add("vehicle_info", obj("type", 0));
        steps.add(s);
        return len;
    }

    private static JsonObject step(int distance, int duration, String text, String path, double[] from, double[] to) {
        return obj("distance", distance, "duration", duration, "instructions", text, "path", path,
                "start_location", latLng(from), "end_location", latLng(to));
    }

    private static JsonObject latLng(double[] p) { return obj("lat", p[1], "lng", p[0]); }
    private static double[] pos(JsonObject stop) { return ll(str(stop, "pos")); }

    // ------------------------------------------------------------------ VRP, weather

    private JsonObject vrp(Req r) {
        double[] o = ll(r.s("origin"));
        List<String> raw = new ArrayList<>(Arrays.asList(r.s("destinations").split("\\s*;\\s*")));
        raw.removeIf(String::isEmpty);
        List<double[]> pts = new ArrayList<>();
        raw.forEach(x -> pts.add(ll(x)));
        if (o == null || raw.isEmpty() || pts.contains(null)) return obj("errorCode", 400, "errorMessage", "origin and destinations must be lon,lat[;...]");
        JsonArray sorted = new JsonArray();
        boolean[] used = new boolean[pts.size()];
        double[] at = o;
        double total = 0;
        for (int n = 0; n < pts.size(); n++) { // nearest neighbour, starting at the origin
            int best = -1;
            for (int i = 0; i < pts.size(); i++) if (!used[i] && (best < 0 || dist(at, pts.get(i)) < dist(at, pts.get(best)))) best = i;
            used[best] = true;
            total += dist(at, pts.get(best));
            at = pts.get(best);
            sorted.add(obj("location", raw.get(best), "index", best)); // echoes the input text exactly
        }
        boolean back = r.b("return_to_origin");
        if (back) total += dist(at, o);
        return obj("errorCode", 200, "errorMessage", "ok", "return_to_origin", back, "distance", Math.round(total), "sort_locations", sorted);
    }

    private JsonObject weather(Req r) {
        JsonArray data = new JsonArray();
        try {
            JsonArray locs = r.json.getAsJsonArray("location");
            if (locs.size() == 0) throw new IllegalArgumentException();
            for (JsonElement e : locs) {
                double[] q = {e.getAsJsonObject().get("longitude").getAsDouble(), e.getAsJsonObject().get("latitude").getAsDouble()};
                if (Math.abs(q[0]) > 180 || Math.abs(q[1]) > 90) throw new IllegalArgumentException();
                JsonObject best = null;
                for (JsonObject p : places) if (best == null || dist(q, ll(str(p, "location"))) < dist(q, ll(str(best, "location")))) best = p;
                data.add(best == null ? obj("weatherCode", 0) : obj("weatherCode", best.get("weatherCode").getAsInt(),
                        "name", str(best, "name"), "distance", Math.round(dist(q, ll(str(best, "location"))))));
            }
        } catch (RuntimeException bad) { // no JSON body, no location array, or bad coordinates
            return obj("code", 1001, "message", "location must be [{longitude, latitude}]");
        }
        return obj("code", 1000, "message", "success", "data", data);
    }

    // ------------------------------------------------------------------ districts and regions

    /** Districts named by a city/region parameter (name, name without suffix, pinyin or adcode); null if blank. */
    private Set<String> resolveArea(String q) {
        if (q == null || q.trim().isEmpty()) return null;
        Set<String> out = new HashSet<>();
        for (JsonObject d : districts.values()) if (d.has("parent") && districtMatches(d, q)) out.add(str(d, "adcode"));
        return out;
    }

    private List<JsonObject> chain(String adcode) {
        List<JsonObject> c = new ArrayList<>();
        for (JsonObject d = adcode == null ? null : districts.get(adcode); d != null; d = districts.get(str(d, "parent"))) c.add(d);
        return c;
    }

    private boolean inArea(String adcode, Set<String> area) {
        for (JsonObject d : chain(adcode)) if (area.contains(str(d, "adcode"))) return true;
        return false;
    }

    /** Adcode of the ancestor (or self) at the given level, or null. */
    private String levelOf(String adcode, String level) {
        for (JsonObject d : chain(adcode)) if (str(d, "level").equals(level)) return str(d, "adcode");
        return null;
    }

    private String name(String adcode) { return adcode == null ? "" : str(districts.get(adcode), "name"); }

    private String fullName(JsonObject d) {
        List<JsonObject> c = chain(str(d, "adcode"));
        Collections.reverse(c);
        StringBuilder sb = new StringBuilder();
        String prev = "";
        for (JsonObject x : c) if (!str(x, "level").equals("country") && !str(x, "name").equals(prev)) sb.append(prev = str(x, "name"));
        return sb.toString();
    }

    /** The deepest district whose polygon contains the point, or null. */
    private String deepestAt(double[] q) {
        String best = null;
        for (JsonObject d : districts.values()) {
            if (inParts(arr(d, "polygon"), q) && (best == null || chain(str(d, "adcode")).size() > chain(best).size())) best = str(d, "adcode");
        }
        return best;
    }

    private JsonObject region(String adcode, String town) {
        return obj("adcode", adcode, "province", name(levelOf(adcode, "province")), "city", name(levelOf(adcode, "city")),
                "county", name(levelOf(adcode, "district")), "town", town);
    }

    private JsonObject fillRegion(JsonObject o, String adcode) {
        return add(o, "province", name(levelOf(adcode, "province")), "city", name(levelOf(adcode, "city")),
                "district", name(levelOf(adcode, "district")), "adcode", adcode == null ? "" : adcode);
    }

    private static String strip(String n) { return n.length() > 2 && n.matches(".*[省市区县]$") ? n.substring(0, n.length() - 1) : n; }

    // ------------------------------------------------------------------ geometry

    /** "lon,lat" → {lon, lat}, or null when blank or invalid. */
    private static double[] ll(String s) {
        String[] a = s == null ? new String[0] : s.trim().split(",");
        if (a.length != 2) return null;
        try {
            double lon = Double.parseDouble(a[0].trim()), lat = Double.parseDouble(a[1].trim());
            return Math.abs(lon) <= 180 && Math.abs(lat) <= 90 ? new double[]{lon, lat} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String fmt(double[] p) { return String.format(Locale.ROOT, "%.6f,%.6f", p[0], p[1]); }

    /** Haversine distance in metres. */
    private static double dist(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Eight-way compass name of b as seen from a. */
    private static String direction(double[] a, double[] b) {
        double deg = Math.toDegrees(Math.atan2((b[0] - a[0]) * Math.cos(Math.toRadians(a[1])), b[1] - a[1]));
        return DIRS[(int) Math.round((deg + 360) % 360 / 45) % 8];
    }

    private static boolean inRing(List<double[]> ring, double[] p) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double[] a = ring.get(i), b = ring.get(j);
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
        }
        return in;
    }

    private static boolean inParts(JsonArray parts, double[] p) {
        for (JsonElement part : parts) if (inRing(pts(part.getAsJsonArray()), p)) return true;
        return false;
    }

    private static List<double[]> pts(JsonArray a) {
        List<double[]> out = new ArrayList<>();
        for (JsonElement e : a) out.add(new double[]{e.getAsJsonArray().get(0).getAsDouble(), e.getAsJsonArray().get(1).getAsDouble()});
        return out;
    }

    /** Nearest point of a road to q: {distance m, lon, lat, metres along the road, side (+1 left, -1 right)}. */
    private static double[] project(JsonObject road, double[] q) {
        List<double[]> p = pts(road.getAsJsonArray("points"));
        double kx = 111320 * Math.cos(Math.toRadians(q[1])), ky = 110574, along = 0;
        double[] best = null;
        for (int i = 1; i < p.size(); i++) {
            double ax = (p.get(i - 1)[0] - q[0]) * kx, ay = (p.get(i - 1)[1] - q[1]) * ky;
            double dx = (p.get(i)[0] - q[0]) * kx - ax, dy = (p.get(i)[1] - q[1]) * ky - ay, len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
            double px = ax + t * dx, py = ay + t * dy, d = Math.hypot(px, py);
            if (best == null || d < best[0]) {
                best = new double[]{d, q[0] + px / kx, q[1] + py / ky, along + t * Math.sqrt(len2), dy * ax - dx * ay >= 0 ? 1 : -1};
            }
            along += Math.sqrt(len2);
        }
        return best;
    }

    /** The middle of a road's middle segment. */
    private static double[] middle(JsonObject road) {
        List<double[]> p = pts(road.getAsJsonArray("points"));
        double[] a = p.get((p.size() - 1) / 2), b = p.get(Math.min(p.size() - 1, (p.size() + 1) / 2));
        return new double[]{(a[0] + b[0]) / 2, (a[1] + b[1]) / 2};
    }

    // ------------------------------------------------------------------ JSON helpers

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) { return add(new JsonObject(), kv); }

    private static JsonObject add(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    /** The named fields of o as strings ("" when absent). */
    private static JsonObject copy(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.addProperty(k, str(o, k));
        return out;
    }

    private static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonArray wrap(JsonElement e) {
        return GSON.toJsonTree(List.of(e)).getAsJsonArray();
    }

    /** Shapes [[[lon,lat],...],...] as "lon,lat;lon,lat|lon,lat;..." (the v1 text format). */
    private static String shapes(JsonArray parts) {
        StringJoiner all = new StringJoiner("|");
        for (JsonElement part : parts) {
            StringJoiner ring = new StringJoiner(";");
            for (double[] p : pts(part.getAsJsonArray())) ring.add(p[0] + "," + p[1]);
            all.add(ring.toString());
        }
        return all.toString();
    }

    /** A GeoJSON geometry as JSON text (the SDK expects it inside a string). */
    private static String geoJson(String type, JsonElement coordinates) {
        return GSON.toJson(obj("type", type, "coordinates", coordinates.deepCopy()));
    }
}
