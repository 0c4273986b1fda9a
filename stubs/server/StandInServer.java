/*
 * StandInServer: a stand-in, for development and tests, for the two servers the DataEntry app
 * talks to (see ../shared/STANDINS.md). It is not the real service.
 *
 *  1. The maker's backend (userLogin.php, guestLogin.php, ActivateDE.php, Enquery.php), which the
 *     app calls at https://dataentry-backend.example/backend/. The app reaches it through the JVM's
 *     proxy settings, -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT: it asks PORT to
 *     CONNECT dataentry-backend.example:443 and speaks TLS inside that tunnel, trusting this
 *     stand-in's certificate with -Djavax.net.ssl.trustStore=DATA_DIR/standin.p12
 *     -Djavax.net.ssl.trustStorePassword=standin. Requests are matched on the last path segment.
 *     Like an https-only service, these four answer over plain http only 403 "use https".
 *     Login grants no activation and no trial; ActivateDE always refuses.
 *  2. The plant's own server: /DataEntry/Sync.php and /DataEntry/export*.php, reached over plain
 *     http with the app's BaseIp set to http://127.0.0.1:PORT ("Set IP" text 127.0.0.1:PORT).
 *
 * PORT is a small front on loopback: a CONNECT is answered "200 Connection established" and
 * piped to an internal HTTPS server; any other request (the plant's, or an http proxy request
 * with an absolute URI) is piped to an internal plain HTTP server. Both internal servers listen
 * on free loopback ports and answer alike, apart from the backend's https-only rule.
 * The certificate (CN and DNS name dataentry-backend.example) is made with keytool on the first
 * start and kept in DATA_DIR/standin.p12, which also serves clients as their trust store.
 *
 * Run from the project folder, with JDK 17 and no build step:
 *     java stubs/server/StandInServer.java PORT [DATA_DIR]
 * PORT 0 picks a free port. One line "listening on PORT" is printed when ready.
 * Accounts, employees, grades, parties and sales are read from data.json beside this file, or from
 * DATA_DIR/data.json when that exists. Enquiries and exported rows are appended as JSON lines to
 * files in DATA_DIR (default: a new temporary folder, named on stderr).
 * App-level refusals answer HTTP 200 with a failure status or text, as the PHP scripts would, so
 * the app can show them; unknown paths get 404 and non-POST requests 405.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static Map<String, Object> data;
    static Path store;

    static final String BACKEND_HOST = "dataentry-backend.example";
    static final Set<String> BACKEND = Set.of("userLogin.php", "guestLogin.php", "ActivateDE.php", "Enquery.php");
    // Password of DATA_DIR/standin.p12: the stand-in's own throwaway key, made for it on this
    // machine; it guards nothing and is no secret.
    static final String KEYSTORE_PASSWORD = "standin";

    // endpoint, kind (also the store file name), key of its array in exportAll, key every row has
    static final String[][] EXPORTS = {
        {"export.php", "cutting", "exportCut", "EmpId"},
        {"exportGrad.php", "grading", "exportGrad", "EmpId"},
        {"exportSort.php", "sorting", "exportSort", "EmpId"},
        {"exportTin.php", "tin", "exportTin", "GradID"},
        {"exportStaff.php", "staff", "exportStaff", "EmpId"},
        {"exportPouch.php", "pouch", "exportPouch", "GradID"},
        {"exportPeel.php", "peeling", null, "PeelLot"}};

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/StandInServer.java PORT [DATA_DIR]");
            System.exit(2);
        }
        store = args.length > 1 ? Files.createDirectories(Path.of(args[1]))
                : Files.createTempDirectory("standin-");
        Path dataFile = store.resolve("data.json");
        if (!Files.exists(dataFile))
            dataFile = Path.of(StandInServer.class.getProtectionDomain().getCodeSource()
                    .getLocation().toURI()).resolveSibling("data.json");
        data = asMap(Json.parse(Files.readString(dataFile)));
        System.err.println("data file " + dataFile + ", writing to " + store);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer plain = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext(store.resolve("standin.p12"))));
        Executor one = Executors.newSingleThreadExecutor(); // one thread for both, so appends to the store never interleave
        for (HttpServer server : List.of(plain, tls)) {
            server.createContext("/", ex -> {
                try { handle(ex); }
                catch (Exception e) { send(ex, 500, "text/plain", "Server error: " + e); }
                finally { ex.close(); }
            });
            server.setExecutor(one);
            server.start();
        }
        ServerSocket front = new ServerSocket(Integer.parseInt(args[0]), 50, loopback);
        System.out.println("listening on " + front.getLocalPort());
        while (true) {
            Socket client = front.accept();
            new Thread(() -> route(client, plain.getAddress(), tls.getAddress())).start();
        }
    }

    /** The HTTPS server's keys, from the given PKCS12 file; keytool makes it when it does not exist yet. */
    static SSLContext tlsContext(Path keys) throws Exception {
        if (!Files.exists(keys)) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + BACKEND_HOST, "-ext", "san=dns:" + BACKEND_HOST, "-storetype", "PKCS12",
                    "-keystore", keys.toString(), "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                    .redirectErrorStream(true).start();
            String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + out);
            System.err.println("made a self-signed certificate for " + BACKEND_HOST + " in " + keys);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) { ks.load(in, KEYSTORE_PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- the front on PORT ----

    /** One connection to PORT: a CONNECT becomes a tunnel to the HTTPS server, anything else goes to the plain one. */
    static void route(Socket client, InetSocketAddress plain, InetSocketAddress tls) {
        try (client) {
            InputStream in = client.getInputStream();
            String first = line(in);
            boolean connect = first.startsWith("CONNECT ");
            if (connect) while (!line(in).isEmpty()) ; // the rest of the proxy request's header
            InetSocketAddress to = connect ? tls : plain;
            try (Socket server = new Socket(to.getAddress(), to.getPort())) {
                if (connect) client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                else server.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                Thread back = new Thread(() -> copy(server, client));
                back.start();
                copy(client, server);
                back.join();
            }
        } catch (EOFException e) {
            // closed before a whole header line arrived: nothing to route
        } catch (Exception e) {
            System.err.println("connection: " + e);
        }
    }

    /** One header line without its line end, read byte by byte so that nothing after it is taken. */
    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; b.write(c))
            if (c < 0) throw new EOFException();
        return b.toString(StandardCharsets.ISO_8859_1).replaceFirst("\r$", "");
    }

    /** Copies one direction until its end, then passes the end on. */
    static void copy(Socket from, Socket to) {
        try { from.getInputStream().transferTo(to.getOutputStream()); } catch (IOException e) { /* that side is gone */ }
        try { to.shutdownOutput(); } catch (IOException e) { /* already closed */ }
    }

    // ---- requests, from either internal server ----

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        boolean overTls = ex instanceof HttpsExchange;
        System.err.println((overTls ? "https " : "http ") + ex.getRequestMethod() + " " + ex.getRequestURI());
        if (BACKEND.contains(name) && !overTls) {
            send(ex, 403, "text/plain", "use https");
            return;
        }
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, "text/plain", "POST only");
            return;
        }
        Map<String, Object> body;
        try {
            body = asMap(Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            body = null; // not JSON, or not an object: each endpoint answers that it is refused
        }
        switch (name) {
            case "userLogin.php" -> sendJson(ex, login(body));
            case "guestLogin.php" -> sendJson(ex, filled(body, "name") && filled(body, "phone")
                    ? obj("status", "success") : obj("status", "failed", "message", "name and phone are required"));
            case "ActivateDE.php" -> sendJson(ex, obj("status", "failed"));
            case "Enquery.php" -> send(ex, 200, "text/plain", enquiry(body));
            case "Sync.php" -> sendJson(ex, sync(body));
            default -> {
                if (name.equals("exportAll.php") || exportRow(name) != null)
                    send(ex, 200, "text/plain", export(name, body));
                else
                    send(ex, 404, "text/plain", "No such endpoint: " + path);
            }
        }
    }

    // ---- the maker's backend ----

    static Map<String, Object> login(Map<String, Object> b) {
        Map<String, Object> acc = account("backendAccounts", "email", "password", b);
        if (acc == null) return obj("status", "failed", "message", "wrong email or password");
        return obj("status", "success", "user", obj("DataEntryAppUser", acc.get("DataEntryAppUser"),
                "DataEntryAppPwd", acc.get("DataEntryAppPwd"), "TrialsRemaining", 0, "IsActivated", 0));
    }

    static String enquiry(Map<String, Object> b) throws IOException {
        if (!filled(b, "name") || !filled(b, "phone")) return "failed: name and phone are required";
        append("enquiries", List.of(obj("name", b.get("name"), "phone", b.get("phone"),
                "App", b.get("App"), "received", Instant.now().toString())));
        return "success";
    }

    // ---- the plant's server ----

    static Map<String, Object> sync(Map<String, Object> b) {
        if (account("plantAccounts", "username", "password", b) == null)
            return obj("status", "failed", "message", "wrong username or password");
        return obj("status", "success", "response", data.get("employees"), "Grades", data.get("grades"),
                "Party", data.get("parties"), "Sales", data.get("sales"), "SalesItems", data.get("salesItems"));
    }

    static String export(String name, Map<String, Object> b) throws IOException {
        if (b == null) return "Export failed: the body is not a JSON object";
        if (account("plantAccounts", "username", "password", b) == null)
            return "Export failed: wrong username or password";
        try {
            if (!name.equals("exportAll.php")) {
                String[] e = exportRow(name);
                if (!filled(b, "Date")) throw new Bad("\"Date\" is required");
                Object rows = b.get("export");
                if (e[1].equals("peeling") && rows instanceof Map) rows = List.of(rows); // one object
                List<Object> list = rows(rows, "export", e[3]);
                if (list.isEmpty()) throw new Bad("\"export\" has no rows");
                String date = (String) b.get("Date");
                int onFile = append(e[1], stamp(date, list));
                return "Stored " + list.size() + " " + e[1] + (list.size() == 1 ? " row" : " rows") + " for "
                        + date + " (" + onFile + " on file for that date)";
            }
            if (!filled(b, "FromDate") || !filled(b, "ToDate")) throw new Bad("\"FromDate\" and \"ToDate\" are required");
            String period = b.get("FromDate") + " to " + b.get("ToDate");
            Map<String, List<Object>> all = new LinkedHashMap<>(); // check every array before storing any
            for (String[] e : EXPORTS)
                if (e[2] != null) all.put(e[1], rows(b.get(e[2]), e[2], e[3]));
            List<String> parts = new ArrayList<>();
            for (Map.Entry<String, List<Object>> k : all.entrySet()) {
                append(k.getKey(), stamp(period, k.getValue()));
                parts.add(k.getValue().size() + " " + k.getKey());
            }
            return "Stored " + String.join(", ", parts) + " rows for " + period;
        } catch (Bad e) {
            return "Export failed: " + e.getMessage();
        }
    }

    static String[] exportRow(String name) {
        for (String[] e : EXPORTS) if (e[0].equals(name)) return e;
        return null;
    }

    static List<Object> rows(Object v, String key, String rowKey) {
        if (!(v instanceof List<?> list)) throw new Bad("\"" + key + "\" must be an array");
        for (Object row : list)
            if (!(row instanceof Map<?, ?> m) || m.get(rowKey) == null)
                throw new Bad("every row of \"" + key + "\" must be an object with \"" + rowKey + "\"");
        return new ArrayList<>(list);
    }

    static List<Object> stamp(String date, List<Object> rows) {
        List<Object> out = new ArrayList<>();
        for (Object r : rows) out.add(obj("Date", date, "received", Instant.now().toString(), "row", r));
        return out;
    }

    /** Appends one JSON line per record to STORE/kind.jsonl; returns how many lines on file share the first record's Date. */
    static int append(String kind, List<Object> records) throws IOException {
        Path file = store.resolve(kind + ".jsonl");
        StringBuilder sb = new StringBuilder();
        for (Object r : records) sb.append(Json.write(r)).append('\n');
        Files.writeString(file, sb, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        if (records.isEmpty()) return 0;
        Object date = asMap(records.get(0)).get("Date");
        int n = 0;
        for (String line : Files.readAllLines(file))
            if (!line.isBlank() && date != null && date.equals(asMap(Json.parse(line)).get("Date"))) n++;
        return n;
    }

    // ---- helpers ----

    /** The entry of data[list] whose idKey and pwKey equal the body's, or null. */
    static Map<String, Object> account(String list, String idKey, String pwKey, Map<String, Object> b) {
        if (!filled(b, idKey) || !(b.get(pwKey) instanceof String)) return null;
        for (Object o : (List<?>) data.getOrDefault(list, List.of())) {
            Map<String, Object> acc = asMap(o);
            if (b.get(idKey).equals(acc.get(idKey)) && b.get(pwKey).equals(acc.get(pwKey))) return acc;
        }
        return null;
    }

    static boolean filled(Map<String, Object> b, String key) {
        return b != null && b.get(key) instanceof String s && !s.isBlank();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        if (o instanceof Map) return (Map<String, Object>) o;
        throw new IllegalArgumentException("expected a JSON object");
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void sendJson(HttpExchange ex, Object v) throws IOException {
        send(ex, 200, "application/json", Json.write(v));
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static class Bad extends RuntimeException { Bad(String msg) { super(msg); } }

    /** A tiny JSON reader/writer: objects are LinkedHashMaps, arrays Lists, numbers Long or Double. */
    static final class Json {
        final String s;
        int i;
        Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw p.err("trailing text");
            return v;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw err("unexpected end");
            char c = s.charAt(i);
            if (eat('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (ws() && eat('}')) return m;
                do {
                    ws();
                    String k = string();
                    if (!(ws() && eat(':'))) throw err("':' expected");
                    m.put(k, value());
                } while (ws() && eat(','));
                if (!eat('}')) throw err("'}' expected");
                return m;
            }
            if (eat('[')) {
                List<Object> l = new ArrayList<>();
                if (ws() && eat(']')) return l;
                do l.add(value()); while (ws() && eat(','));
                if (!eat(']')) throw err("']' expected");
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.matches("-?(0|[1-9]\\d{0,17})")) return Long.parseLong(n);
            if (!n.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?")) throw err("unexpected '" + c + "'");
            double d = Double.parseDouble(n);
            if (Double.isInfinite(d)) throw err("number out of range");
            return d;
        }

        String string() {
            if (!eat('"')) throw err("string expected");
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw err("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                if (i >= s.length()) throw err("unterminated string");
                switch (c = s.charAt(i++)) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> {
                        if (i + 4 > s.length()) throw err("bad \\u escape");
                        b.append((char) Integer.parseInt(s.substring(i, i += 4), 16));
                    }
                    default -> b.append(c); // \" \\ \/
                }
            }
        }

        boolean ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return true;
        }

        boolean eat(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        IllegalArgumentException err(String msg) { return new IllegalArgumentException("JSON: " + msg + " at " + i); }

        static String write(Object v) { StringBuilder b = new StringBuilder(); write(v, b); return b.toString(); }

        static void write(Object v, StringBuilder b) {
            String sep = "";
            if (v instanceof Map<?, ?> m) {
                b.append('{');
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    quote(String.valueOf(e.getKey()), b.append(sep));
                    write(e.getValue(), b.append(':'));
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List<?> l) {
                b.append('[');
                for (Object o : l) { write(o, b.append(sep)); sep = ","; }
                b.append(']');
            } else if (v instanceof String str) {
                quote(str, b);
            } else {
                b.append(v); // Long, Integer, Double, Boolean or null
            }
        }

        static void quote(String str, StringBuilder b) {
            b.append('"');
            for (char c : str.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
