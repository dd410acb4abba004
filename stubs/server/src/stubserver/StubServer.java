// A stand-in for the app's REST server, which can't be had: written for the tests and the start command.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Serves the app's endpoints from an in-memory store loaded from a JSON data file. Loopback only.
 * Sessions are a JSESSIONID cookie; without one, API calls get an HTML page, as an expired session
 * does on the real server.
 */
public final class StubServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String LOGIN_PAGE = "<html><body>Login</body></html>";
    /** Numeric ids in numeric order ("2" before "10"). */
    private static final Comparator<String> ID_ORDER =
            Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder());
    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingLong((JsonObject f) -> f.get("criadoEm").getAsLong())
                    .thenComparing(f -> str(f, "id"), ID_ORDER).reversed();

    private final Map<String, JsonObject> people = new LinkedHashMap<>(); // id -> person, id order
    private final List<JsonObject> store = new ArrayList<>(); // feedback; de/para/copiadoPara as ids
    private final Map<String, String> sessions = new HashMap<>(); // session id -> person id
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private int nextId = 1;

    public static StubServer start(int port) {
        return start(port, Paths.get("stubs/server/people.json"));
    }

    public static StubServer start(int port, Path dataFile) {
        try {
            return new StubServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        StubServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Stub server on http://localhost:" + server.http.getAddress().getPort() + "/");
    }

    private StubServer(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("people")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "id"), ID_ORDER));
        for (JsonObject p : list) people.put(str(p, "id"), p);
        if (data.has("feedback")) {
            for (JsonElement e : data.getAsJsonArray("feedback")) {
                JsonObject in = e.getAsJsonObject();
                if (!people.containsKey(str(in, "de")) || !people.containsKey(str(in, "para")))
                    throw new IllegalArgumentException("feedback with an unknown person: " + in);
                JsonObject f = add(str(in, "de"), str(in, "para"), str(in, "continuar"), str(in, "desafio"),
                        bool(in, "enviarCopia"), bool(in, "privado") ? "privado" : "publico",
                        in.has("criadoEm") ? in.get("criadoEm").getAsLong() : System.currentTimeMillis());
                for (Map.Entry<String, JsonElement> x : in.entrySet()) // e.g. "resposta", "lidoEm"
                    if (!f.has(x.getKey()) && !x.getKey().equals("privado")) f.add(x.getKey(), x.getValue().deepCopy());
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized void forgetSessions() {
        sessions.clear();
    }

    public synchronized JsonArray feedback() {
        JsonArray out = new JsonArray();
        for (JsonObject f : store) out.add(render(f));
        return out;
    }

    // ---- HTTP plumbing

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String cookie;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, JSON, e.toString());
    }

    private static Reply error(int status) {
        return new Reply(status, JSON, "{\"status\":\"erro\"}");
    }

    private static Reply empty() {
        return new Reply(200, null, "");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Reply r;
            try {
                r = route(ex.getRequestMethod(), segments(ex.getRequestURI()),
                        query(ex.getRequestURI().getRawQuery()), sessionId(ex), body);
            } catch (RuntimeException e) { // bad JSON, bad numbers
                r = error(400);
            }
            if (r.cookie != null) ex.getResponseHeaders().add("Set-Cookie", r.cookie);
            if (r.type != null) ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) ex.getResponseBody().write(r.body);
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Path segments, with repeated slashes and stray spaces dropped. "//a/b" parses as authority "a". */
    private static List<String> segments(URI u) {
        String raw = (u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "")
                + (u.getRawPath() == null ? "" : u.getRawPath());
        List<String> out = new ArrayList<>();
        for (String s : raw.split("/")) {
            String d = decode(s).trim();
            if (!d.isEmpty()) out.add(d);
        }
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) out.put(decode(pair), "");
                else out.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sessionId(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers)
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) return kv[1];
            }
        return null;
    }

    // ---- routing

    private synchronized Reply route(String method, List<String> s, Map<String, String> q, String sid, String body) {
        String path = String.join("/", s);
        if (method.equals("POST") && path.equals("strategy-login/openid/login/mobiapi")) return login(body);
        if (method.equals("GET") && (path.equals("strategy-login/logout") || path.equals("strategy-competence/logout"))) {
            if (sid != null) sessions.remove(sid);
            return empty();
        }
        if (!path.startsWith("strategy-competence/api/")) return error(404);
        String user = sid == null ? null : sessions.get(sid);
        boolean touch = method.equals("GET") && path.equals("strategy-competence/api/touch");
        if (user == null) return new Reply(touch ? 401 : 200, "text/html; charset=utf-8", LOGIN_PAGE);
        if (touch) return json(new JsonObject());
        if (s.size() < 4 || !s.get(2).equals("appfeedback")) return error(404);
        List<String> a = s.subList(3, s.size());
        switch (method + " " + String.join("/", a)) {
            case "GET personinfo": return json(person(user));
            case "GET mentorado/list": return people(p -> user.equals(str(p, "gestor")));
            case "GET list/recebidos": return feedbackList(f -> isPublic(f) && user.equals(str(f, "para")));
            case "GET list/enviados": return feedbackList(f -> isPublic(f) && user.equals(str(f, "de")));
            case "GET list/mentorados": return feedbackList(f -> isPublic(f) && user.equals(managerOf(str(f, "para"))));
            case "GET list/privados": return feedbackList(f -> !isPublic(f) && user.equals(str(f, "de")));
            case "GET enviadosrecentes": return recentReceivers(user);
            case "GET pushnotification": return notifications(user);
            case "PUT new/publico": case "PUT new/privado": return create(user, a.get(1), body);
            default: break;
        }
        if (method.equals("GET") && a.size() == 4 && a.get(0).equals("person") && a.get(1).equals("list"))
            return search(Integer.parseInt(a.get(2)), Integer.parseInt(a.get(3)), q.get("p"));
        return update(method, a, body);
    }

    private Reply login(String body) {
        JsonObject in = object(body);
        String email = in == null ? null : str(in, "email"), password = in == null ? null : str(in, "password");
        for (JsonObject p : people.values()) {
            if (email != null && email.trim().equalsIgnoreCase(str(p, "email")) && password != null
                    && password.equals(str(p, "password"))) {
                String sid = new BigInteger(130, random).toString(32);
                sessions.put(sid, str(p, "id"));
                Reply r = new Reply(200, JSON, "{\"status\":\"ok\"}");
                r.cookie = "JSESSIONID=" + sid + "; Path=/";
                return r;
            }
        }
        return new Reply(200, JSON, "{\"status\":\"erro\"}");
    }

    private Reply create(String user, String tipo, String body) {
        JsonObject in = object(body);
        if (in == null) return error(400);
        JsonElement para = in.get("para");
        String to = para != null && para.isJsonObject() ? str(para.getAsJsonObject(), "id") : null;
        if (to == null || !people.containsKey(to)) return error(404);
        JsonObject f = add(user, to, str(in, "continuar"), str(in, "desafio"), bool(in, "enviarCopia"), tipo,
                System.currentTimeMillis());
        return json(fullModel(f));
    }

    /** The per-feedback calls: DELETE {id}, PUT {id}/resposta, {id}/lido, {id}/{continuar|desafio}/{like|dislike}. */
    private Reply update(String method, List<String> a, String body) {
        JsonObject f = null;
        for (JsonObject x : store) if (a.get(0).equals(str(x, "id"))) f = x;
        if (f == null) return error(404);
        String now = String.valueOf(System.currentTimeMillis());
        if (method.equals("DELETE") && a.size() == 1) {
            store.remove(f);
        } else if (method.equals("PUT") && a.size() == 2 && a.get(1).equals("resposta")) {
            JsonObject answer = object(body);
            if (answer == null) return error(400);
            f.addProperty("resposta", answer.toString());
            f.addProperty("respondidoEm", now);
        } else if (method.equals("PUT") && a.size() == 2 && a.get(1).equals("lido")) {
            if (!f.has("lidoEm")) f.addProperty("lidoEm", now);
        } else if (method.equals("PUT") && a.size() == 3 && a.get(1).matches("continuar|desafio")
                && a.get(2).matches("like|dislike")) {
            f.addProperty(a.get(1).equals("continuar") ? "reagiuContinuar" : "reagiuDesafio", a.get(2));
        } else {
            return error(404);
        }
        return empty();
    }

    // ---- queries

    private Reply people(Predicate<JsonObject> which) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : people.values()) if (which.test(p)) hits.add(person(str(p, "id")));
        return lista(hits, hits.size());
    }

    private Reply search(int page, int pageSize, String text) {
        String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : people.values()) {
            String nome = str(p, "nome"), job = str(p, "jobTitle");
            if (nome != null && nome.toLowerCase(Locale.ROOT).contains(needle)
                    || job != null && job.toLowerCase(Locale.ROOT).contains(needle)) hits.add(person(str(p, "id")));
        }
        long from = Math.min(hits.size(), Math.max(0L, page - 1L) * Math.max(0, pageSize));
        long to = Math.min(hits.size(), from + Math.max(0, pageSize));
        return lista(hits.subList((int) from, (int) to), hits.size());
    }

    private List<JsonObject> select(Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store) if (which.test(f)) out.add(f);
        out.sort(NEWEST_FIRST);
        return out;
    }

    private Reply feedbackList(Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : select(which)) out.add(render(f));
        return lista(out, out.size());
    }

    private Reply recentReceivers(String user) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject f : select(f -> isPublic(f) && user.equals(str(f, "de")))) ids.add(str(f, "para"));
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) out.add(person(id));
        return lista(out, out.size());
    }

    private Reply notifications(String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : select(StubServer::isPublic)) {
            boolean answered = f.has("resposta");
            if (user.equals(str(f, "para"))) out.add(notification("feedback-para-mim", f));
            if (user.equals(str(f, "de")) && answered) out.add(notification("resposta-para-mim", f));
            if (user.equals(managerOf(str(f, "para")))) {
                out.add(notification("feedback-para-subordinado", f));
                if (answered) out.add(notification("resposta-do-subordinado", f));
            }
        }
        return lista(out, out.size());
    }

    private JsonObject notification(String tipo, JsonObject f) {
        JsonObject n = new JsonObject();
        n.addProperty("tipo", tipo);
        n.add("feedback", render(f));
        return n;
    }

    // ---- the store and its JSON shapes

    private JsonObject add(String de, String para, String continuar, String desafio, boolean copy, String tipo,
                           long criadoEm) {
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(nextId++));
        f.addProperty("de", de);
        f.addProperty("para", para);
        String manager = managerOf(para);
        if (copy && manager != null && people.containsKey(manager)) f.addProperty("copiadoPara", manager);
        put(f, "continuar", continuar);
        put(f, "desafio", desafio);
        f.addProperty("enviarCopia", copy);
        f.addProperty("tipo", tipo);
        f.addProperty("criadoEm", criadoEm);
        store.add(f);
        return f;
    }

    /** A stored feedback as the lists show it: the people in it as person objects. */
    private JsonObject render(JsonObject f) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            boolean isPerson = e.getKey().matches("de|para|copiadoPara");
            out.add(e.getKey(), isPerson ? person(e.getValue().getAsString()) : e.getValue().deepCopy());
        }
        return out;
    }

    /** The answer to a create: FeedbackFullModel's field names. */
    private JsonObject fullModel(JsonObject f) {
        JsonObject out = new JsonObject();
        out.add("workerFrom", workerLight(str(f, "de")));
        out.add("workerTo", workerLight(str(f, "para")));
        if (f.has("copiadoPara")) out.add("workerCopyTo", workerLight(str(f, "copiadoPara")));
        out.addProperty("feedbackId", str(f, "id"));
        put(out, "continueText", str(f, "continuar"));
        put(out, "challengeText", str(f, "desafio"));
        out.addProperty("privacy", str(f, "tipo"));
        out.addProperty("sendCopy", bool(f, "enviarCopia"));
        out.addProperty("feedbackType", str(f, "tipo"));
        out.addProperty("created", f.get("criadoEm").getAsLong());
        return out;
    }

    private JsonObject workerLight(String id) {
        JsonObject p = people.get(id), out = new JsonObject();
        out.addProperty("user_id", id);
        put(out, "name", str(p, "nome"));
        put(out, "email", str(p, "email"));
        return out;
    }

    /** A person as the app sees one: never the password or gestor. */
    private JsonObject person(String id) {
        JsonObject p = people.get(id), out = new JsonObject();
        for (String k : new String[] {"id", "nome", "jobTitle", "email"}) if (p.has(k)) out.add(k, p.get(k).deepCopy());
        return out;
    }

    private String managerOf(String id) {
        JsonObject p = people.get(id);
        return p == null ? null : str(p, "gestor");
    }

    private static Reply lista(List<JsonObject> items, int total) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : items) arr.add(o);
        JsonObject out = new JsonObject();
        out.add("Lista", arr);
        out.addProperty("Total", total);
        return json(out);
    }

    private static boolean isPublic(JsonObject f) {
        return "publico".equals(str(f, "tipo"));
    }

    private static JsonObject object(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static void put(JsonObject o, String key, String value) {
        if (value != null) o.addProperty(key, value);
    }
}
