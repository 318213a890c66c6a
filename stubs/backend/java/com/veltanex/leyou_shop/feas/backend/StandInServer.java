/*
 * Stand-in for the shop's backend (the hosts the app reaches through Protocol.getDefaultHostUrl /
 * the DEFAULT_HOST setting). It is not the real service: it answers each
 * path from the seeded JSON files in stubs/backend/data (format: stubs/backend/data/README.md),
 * keeps in memory what it reads of what the app sends, and binds to 127.0.0.1 only. It holds its own
 * RSA key pair: a run points EncriptionUtil.PUBLIC_KEY at publicKey(), and the server decrypts each
 * request's encryptStr (Base64, RSA/ECB/PKCS1Padding blocks of the key's size, a JSON object) into
 * the request's fields.
 *
 * Run: StandInServer PORT [DATA_DIR]   (DATA_DIR defaults to the class path folder "backend/").
 * Tests: StandInServer s = StandInServer.start(0); ... "http://127.0.0.1:" + s.port() + "/" ... s.stop();
 */
package com.veltanex.leyou_shop.feas.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** Parameters every request factory adds; they never overwrite a list item's fields. */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList(
            "userId", "zzpzcode", "userRole", "serverCode", "timestamp", "clientType", "appType", "appVerion",
            "uuid", "payModel", "apiVerion", "filesDir", "imei", "dfactoryCode", "factoryCode", "colaNum",
            "isCater", "sign", "client_type", "system", "client_version", "encryptStr"));
    private static final Pattern LIST_REF = Pattern.compile(
            "@([A-Za-z][A-Za-z0-9_\\-]*)(?:\\{([^}]*)})?(?:\\[(\\d+)](?:\\.(\\w+(?:\\.\\w+)*))?)?(?:\\.(size)|\\.sum(Int)?\\((\\w+)\\*(-?[\\w.]+)(?:\\*(-?[\\w.]+))?\\)|\\.join\\((\\w+)\\))?");
    /** A condition of a selection "@list{…}": field, "=", "!=" or a number comparison ("<", "<=", ">", ">="), value. */
    private static final Pattern CONDITION = Pattern.compile("(\\w+)(!=|[<>]=?|=)(.*)");
    /** Every image path (pictures in the seeded data) gets this 1x1 grey PNG. */
    private static final byte[] PIXEL = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNoaGj4DwAFhAKAjM1mJgAAAABJRU5ErkJggg==");
    /** Every .pdf path (documents in the seeded data, the agreements the app names) gets this empty A4 page. */
    private static final byte[] PAGE = page();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One request as the server could read it. */
    public static class Request {
        public final String method;
        public final String path;
        /** Query parameters, form fields and plain JSON body members (not encryptStr). */
        public final Map<String, JsonElement> fields;
        public final boolean encrypted;

        Request(String method, String path, Map<String, JsonElement> fields, boolean encrypted) {
            this.method = method;
            this.path = path;
            this.fields = fields;
            this.encrypted = encrypted;
        }

        public String field(String name) {
            JsonElement e = fields.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    private final Map<String, JsonObject> entries = new LinkedHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastActivity;
    /** One-shot answers a test set with answerOnce. */
    private final Map<String, JsonObject> once = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, JsonArray> lists = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonElement> devices = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.security.KeyPair keys;
    private HttpServer http;
    private long seq = 1000;
    /** The request being answered and its entry's filter (see data/README.md). */
    private Request current;
    private JsonObject filter;
    private boolean verbose;

    private StandInServer() {
        try {
            java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            keys = g.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the data files on the class path under backend/. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.loadClassPath("backend");
        s.listen(port);
        return s;
    }

    /** Starts on 127.0.0.1:port with the *.json files of dataDir. */
    public static StandInServer start(int port, Path dataDir) throws IOException {
        StandInServer s = new StandInServer();
        try (java.util.stream.Stream<Path> files = Files.list(dataDir)) {
            List<Path> sorted = new ArrayList<>();
            files.filter(p -> p.getFileName().toString().endsWith(".json")).forEach(sorted::add);
            Collections.sort(sorted);
            for (Path p : sorted) {
                s.load(p.getFileName().toString(), new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            }
        }
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        s.verbose = true;
        System.out.println("Backend stand-in on " + s.baseUrl() + " (" + s.entries.size() + " paths, "
                + s.lists.size() + " lists); set DEFAULT_HOST in ycy_preference.xml to it. Ctrl-C stops.");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the DEFAULT_HOST setting, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The server's public key, Base64 X.509, the form of EncriptionUtil.PUBLIC_KEY. */
    public String publicKey() {
        return java.util.Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void stop() {
        http.stop(0);
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Back to the seeded data from the class path, with no request seen: each test starts the same. */
    public synchronized void reset() throws IOException {
        entries.clear();
        lists.clear();
        once.clear();
        requests.clear();
        seq = 1000;
        loadClassPath("backend");
    }

    /** Lets a test answer the next request of one path its own way (an entry of the data format). */
    public synchronized void answerOnce(String path, String entryJson) {
        once.put(normKey(path), JsonParser.parseString(entryJson).getAsJsonObject());
    }

    /** A copy of a named list as it is now. */
    public synchronized JsonArray list(String name) {
        JsonArray a = lists.get(name);
        return a == null ? new JsonArray() : a.deepCopy();
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- loading

    private void loadClassPath(String folder) throws IOException {
        URL url = StandInServer.class.getClassLoader().getResource(folder);
        if (url == null) {
            throw new IOException("no class path folder " + folder + "/");
        }
        Map<String, String> files = new TreeMap<>();
        if ("jar".equals(url.getProtocol())) {
            String s = url.getPath();
            String jarPath = URLDecoder.decode(s.substring(5, s.indexOf('!')), "UTF-8");
            try (JarFile jar = new JarFile(jarPath)) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    JarEntry je = e.nextElement();
                    String n = je.getName();
                    if (n.startsWith(folder + "/") && n.endsWith(".json") && n.indexOf('/', folder.length() + 1) < 0) {
                        try (InputStream in = jar.getInputStream(je)) {
                            files.put(n.substring(folder.length() + 1), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        } else {
            try (java.util.stream.Stream<Path> ps = Files.list(Paths.get(URI.create(url.toString())))) {
                for (Path p : (Iterable<Path>) ps::iterator) {
                    if (p.getFileName().toString().endsWith(".json")) {
                        files.put(p.getFileName().toString(), new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                    }
                }
            }
        }
        for (Map.Entry<String, String> f : files.entrySet()) {
            load(f.getKey(), f.getValue());
        }
    }

    private void load(String fileName, String text) {
        long loaded = System.currentTimeMillis();
        JsonObject root;
        try {
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("backend data " + fileName + ": " + e.getMessage(), e);
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("_")) {
                continue;
            }
            if (k.startsWith("@")) {
                // "$millis+N" in a seeded list: N ms after the data is loaded (a seeded order's deadline, which stays put)
                String seeded = Pattern.compile("\\$millis\\+(\\d+)").matcher(e.getValue().toString())
                        .replaceAll(m -> String.valueOf(loaded + Long.parseLong(m.group(1))));
                if (lists.put(k.substring(1), JsonParser.parseString(seeded).getAsJsonArray()) != null) {
                    System.err.println("StandInServer: list " + k + " seeded again in " + fileName);
                }
                continue;
            }
            String key = normKey(k);
            if (!e.getValue().isJsonObject()) {
                throw new IllegalArgumentException("backend data " + fileName + ": entry " + k + " is not an object");
            }
            if (entries.put(key, e.getValue().getAsJsonObject()) != null) {
                System.err.println("StandInServer: path " + key + " defined again in " + fileName);
            }
        }
    }

    /** "POST /api//x/" -> "POST api/x"; "api/x" -> "api/x". */
    private static String normKey(String k) {
        String method = "";
        int sp = k.indexOf(' ');
        if (sp > 0) {
            method = k.substring(0, sp).toUpperCase() + " ";
            k = k.substring(sp + 1).trim();
        }
        return method + normPath(k);
    }

    private static String normPath(String p) {
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        p = p.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    // ---------------------------------------------------------------- serving

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastActivity = System.nanoTime();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod().toUpperCase();
            String path = normPath(ex.getRequestURI().getRawPath());
            Map<String, JsonElement> fields = new LinkedHashMap<>();
            readForm(ex.getRequestURI().getRawQuery(), fields);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("x-www-form-urlencoded")) {
                readForm(text, fields);
            } else if (text.startsWith("{") && !type.contains("multipart")) {
                try {
                    fields.putAll(JsonParser.parseString(text).getAsJsonObject().asMap());
                } catch (RuntimeException ignored) {
                    // not JSON after all: answered by path only
                }
            }
            JsonElement sealed = fields.remove("encryptStr");
            boolean encrypted = sealed != null;
            if (encrypted) {
                for (Map.Entry<String, JsonElement> f : decrypt(sealed.getAsString()).entrySet()) {
                    // a GET's query values are sealed as they stood in the URL, percent-encoded
                    boolean encoded = "GET".equals(method) && f.getValue().isJsonPrimitive() && f.getValue().getAsString().contains("%");
                    fields.put(f.getKey(), encoded ? new JsonPrimitive(decode(f.getValue().getAsString())) : f.getValue());
                }
            }
            JsonElement device = fields.get("uuid");
            if (device != null && fields.containsKey("userId")) {
                devices.put(device.getAsString(), fields.get("userId"));
            } else if (device != null && devices.containsKey(device.getAsString())) {
                // a request that names no account is its device's last account's (a consumer-host GET sends only uuid)
                fields.put("deviceUserId", devices.get(device.getAsString()));
            }
            Request req = new Request(method, path, fields, encrypted);
            requests.add(req);
            boolean pdf = path.matches("(?i).*\\.pdf");
            if (pdf || path.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
                ex.getResponseHeaders().set("Content-Type", pdf ? "application/pdf" : "image/png");
                ex.sendResponseHeaders(200, (pdf ? PAGE : PIXEL).length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(pdf ? PAGE : PIXEL);
                }
                return;
            }
            String reply;
            synchronized (this) {
                reply = GSON.toJson(answer(req));
            }
            if (verbose) {
                System.out.println(method + " /" + path + (encrypted ? " [encrypted]" : " " + fields.keySet()));
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] out = ("{\"code\":500,\"message\":\"stand-in error: " + e + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
            lastActivity = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    /** A one-page PDF with nothing on its page: catalog, page tree, page, and their cross-reference table. */
    private static byte[] page() {
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** True while a request is being answered or one was within the last quietMillis. */
    public boolean busy(long quietMillis) {
        return inFlight.get() > 0 || System.nanoTime() - lastActivity < quietMillis * 1_000_000L;
    }

    /** Adds a=b&c=d to fields. */
    private static void readForm(String raw, Map<String, JsonElement> fields) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)),
                        new JsonPrimitive(eq < 0 ? "" : decode(pair.substring(eq + 1))));
            }
        }
    }

    /** encryptStr: Base64 of RSA blocks (the key's size each) of a JSON object; whole numbers read as such. */
    private JsonObject decrypt(String sealed) {
        try {
            byte[] in = java.util.Base64.getDecoder().decode(sealed.trim());
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keys.getPrivate());
            int block = (((java.security.interfaces.RSAKey) keys.getPrivate()).getModulus().bitLength() + 7) / 8;
            java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += block) {
                plain.writeBytes(cipher.doFinal(in, i, Math.min(block, in.length - i)));
            }
            return wholeNumbers(JsonParser.parseString(plain.toString(StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (java.security.GeneralSecurityException | RuntimeException e) {
            throw new IllegalArgumentException("encryptStr not readable with this server's key: " + e, e);
        }
    }

    /** A whole number that reaches the body as a double (5.0) is read back as the number sent (5). */
    private static JsonElement wholeNumbers(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(wholeNumbers(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, wholeNumbers(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return new JsonPrimitive((long) d);
            }
        }
        return e;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private JsonObject answer(Request req) {
        JsonObject entry = once.remove(req.path);
        if (entry == null) {
            entry = entries.get(req.method + " " + req.path);
        }
        if (entry == null) {
            entry = entries.get(req.path);
        }
        // "path/{name}" (also "path/{a}/{b}"): each such segment of the request path is read as the request field name
        String[] got = req.path.split("/", -1);
        for (Map.Entry<String, JsonObject> e : entries.entrySet()) {
            String[] want = e.getKey().replaceFirst("^" + req.method + " ", "").split("/", -1);
            boolean match = entry == null && want.length == got.length && want[want.length - 1].matches("\\{\\w+}");
            for (int i = 0; match && i < want.length; i++) {
                match = want[i].equals(got[i]) || want[i].matches("\\{\\w+}");
            }
            for (int i = 0; match && i < want.length; i++) {
                if (want[i].matches("\\{\\w+}")) {
                    req.fields.put(want[i].substring(1, want[i].length() - 1), new JsonPrimitive(got[i]));
                }
            }
            entry = match ? e.getValue() : entry;
        }
        if (entry == null) {
            JsonObject plain = new JsonObject();
            plain.addProperty("code", 0);
            plain.addProperty("message", "success");
            return plain;
        }
        if (entry.has("md5")) {
            // the app hashes passwords (BizUtil.md5) everywhere but the login: read those fields so
            Map<String, JsonElement> hashed = new LinkedHashMap<>(req.fields);
            for (JsonElement f : entry.getAsJsonArray("md5")) {
                String v = req.field(f.getAsString());
                hashed.put(f.getAsString(), v == null ? JsonNull.INSTANCE : new JsonPrimitive(md5(v)));
            }
            req = new Request(req.method, req.path, hashed, req.encrypted);
        }
        if (entry.has("alias")) {
            req = alias(entry.getAsJsonObject("alias"), req);
        }
        current = req;
        filter = entry.has("filter") ? entry.getAsJsonObject("filter") : new JsonObject();
        long n = ++seq;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // "absent": {requestField: value}: a field sent absent or empty is read as that value (the voucher a first settle chooses);
        // read before the pick, which may name that field (a reward exchanged as often as its limit)
        if (entry.has("absent")) {
            Map<String, JsonElement> read = new LinkedHashMap<>(req.fields);
            for (Map.Entry<String, JsonElement> a : entry.getAsJsonObject("absent").entrySet()) {
                JsonElement v = resolve(a.getValue(), n, now);
                if (java.util.Objects.toString(req.field(a.getKey()), "").isEmpty() && !v.isJsonNull()) {
                    read.put(a.getKey(), v);
                }
            }
            current = req = new Request(req.method, req.path, read, req.encrypted);
        }

        JsonElement picked = null;
        // an "else" entry that picks too is answered the same way: the next list the value sent may name
        for (boolean next = true; next; ) {
            picked = pick(entry.get("pick"), req);
            JsonObject where = picked != null ? entry.getAsJsonObject("pick").getAsJsonObject("where") : null;
            for (Map.Entry<String, JsonElement> w : where == null ? new JsonObject().entrySet() : where.entrySet()) {
                String has = keyString(picked.getAsJsonObject().get(w.getKey()));
                // "field?": compared only when the request sends that field, not empty (a customer number left blank)
                String sent = w.getValue().isJsonArray() ? null : req.field(w.getValue().getAsString().replaceAll("\\?$", ""));
                if (!w.getValue().isJsonArray() && w.getValue().getAsString().endsWith("?") && (sent == null || sent.isEmpty())) {
                    continue;
                }
                // an array: the values the item's field may have, when it has the field (an order still cancellable)
                if (w.getValue().isJsonArray() ? has != null && !w.getValue().getAsJsonArray().contains(new JsonPrimitive(has))
                        : !java.util.Objects.equals(has, sent)) {
                    // the item of that key differs in a field the request names (a wrong password)
                    picked = null;
                    entry = entry.getAsJsonObject("pick").getAsJsonObject("wrong");
                    break;
                }
            }
            next = false;
            // "else": no item has the value sent, or none was sent (a number the carrier could not name)
            if (picked == null && entry.has("pick") && entry.getAsJsonObject("pick").has("else")) {
                entry = entry.getAsJsonObject("pick").getAsJsonObject("else");
                next = entry.has("pick");
            }
        }
        current = req;
        filter = entry.has("filter") ? entry.getAsJsonObject("filter") : new JsonObject();
        // "limit": {"param": f, "max": placeholder, "wrong": entry}: a number sent in f above the max (read with the entry's filter) is refused
        JsonObject limit = entry.getAsJsonObject("limit");
        String sent = limit == null ? null : req.field(limit.get("param").getAsString());
        if (sent != null && sent.matches("-?\\d+(\\.\\d+)?")
                && new java.math.BigDecimal(sent).compareTo(new java.math.BigDecimal(resolve(limit.get("max"), n, now).getAsString())) > 0) {
            entry = limit.getAsJsonObject("wrong");
            filter = new JsonObject();
        }
        for (String kind : new String[] {"add", "remove", "set"}) {
            JsonElement specs = entry.get(kind);
            for (JsonElement spec : specs == null ? new JsonArray() : specs.isJsonArray() ? specs.getAsJsonArray() : single(specs)) {
                JsonObject o = spec.getAsJsonObject();
                if (!when(o, req) || o.has("unless") && !java.util.Objects.toString(req.field(o.get("unless").getAsString()), "").isEmpty()) {
                    continue;
                }
                if ("add".equals(kind) && o.has("per")) {
                    // "per": one item for each element of the JSON array sent in that field, read as the request's fields; "$line": its position
                    String per = o.get("per").getAsString();
                    int line = 0;
                    for (JsonElement el : req.field(per) == null ? new JsonArray() : wholeNumbers(JsonParser.parseString(req.field(per))).getAsJsonArray()) {
                        Map<String, JsonElement> read = new LinkedHashMap<>(req.fields);
                        el.getAsJsonObject().entrySet().forEach(f -> read.put(f.getKey(), f.getValue()));
                        read.put(per, new JsonPrimitive("[" + el + "]"));
                        add(JsonParser.parseString(o.toString().replace("$line", String.valueOf(++line))).getAsJsonObject(),
                                new Request(req.method, req.path, read, req.encrypted), n, now);
                    }
                } else if ("add".equals(kind)) {
                    add(o, req, n, now);
                } else if ("remove".equals(kind)) {
                    remove(o, req, n, now);
                } else {
                    set(o, req, n, now);
                }
            }
        }
        JsonElement clear = entry.get("clear");
        if (clear != null) {
            for (JsonElement name : clear.isJsonArray() ? clear.getAsJsonArray() : single(clear)) {
                JsonArray a = lists.get(name.getAsString());
                if (a != null) {
                    while (a.size() > 0) {
                        a.remove(0);
                    }
                }
            }
        }

        if (entry.has("envelope")) {
            JsonObject env = resolve(entry.get("envelope"), n, now).getAsJsonObject();
            if (picked != null && entry.getAsJsonObject("pick").has("into")) {
                env.add(entry.getAsJsonObject("pick").get("into").getAsString(), resolve(picked, n, now));
            }
            return env;
        }
        JsonObject env = new JsonObject();
        env.add("code", entry.has("code") ? entry.get("code") : new JsonPrimitive(0));
        env.add("message", entry.has("message") ? resolve(entry.get("message"), n, now) : new JsonPrimitive("success"));
        JsonElement data = entry.has("data") ? resolve(entry.get("data"), n, now) : null;
        // "keep": the pick only chose this entry over its "else"; data stays as written
        if (picked != null && !entry.getAsJsonObject("pick").has("keep")) {
            data = resolve(picked, n, now);
        }
        if (data != null) {
            env.add("data", data);
        }
        return env;
    }

    /**
     * "alias": {requestField: {"from", "key", "field"} or an array of them}: a value sent that is the
     * key of an item of that list is read as that item's field (the first list that has it).
     */
    private Request alias(JsonObject alias, Request req) {
        Map<String, JsonElement> read = new LinkedHashMap<>(req.fields);
        for (Map.Entry<String, JsonElement> a : alias.entrySet()) {
            JsonElement to = null;
            for (JsonElement s : a.getValue().isJsonArray() ? a.getValue().getAsJsonArray() : single(a.getValue())) {
                // the item of that list whose key is the value sent, as a pick by that request field finds it
                JsonObject spec = s.getAsJsonObject().deepCopy();
                spec.addProperty("param", a.getKey());
                JsonElement found = to == null ? pick(spec, req) : null;
                to = found == null ? to : found.getAsJsonObject().get(spec.get("field").getAsString());
            }
            if (to != null) {
                read.put(a.getKey(), to);
            }
        }
        return new Request(req.method, req.path, read, req.encrypted);
    }

    /** Whether an add/remove/set spec applies: its "when" {requestField: value} all hold (no "when": always). */
    private static boolean when(JsonElement spec, Request req) {
        JsonObject w = spec.getAsJsonObject().getAsJsonObject("when");
        for (Map.Entry<String, JsonElement> c : w == null ? new JsonObject().entrySet() : w.entrySet()) {
            // an array: one of those values
            if (!(c.getValue().isJsonArray() ? c.getValue().getAsJsonArray().contains(new JsonPrimitive(String.valueOf(req.field(c.getKey()))))
                    : c.getValue().getAsString().equals(req.field(c.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private JsonArray listNamed(String name) {
        return lists.computeIfAbsent(name, k -> new JsonArray());
    }

    private void add(JsonObject spec, Request req, long n, String now) {
        JsonArray list = listNamed(spec.get("to").getAsString());
        // "key": [a, b]: the first that the request sends, not empty (a line by product, else by group)
        String key = null;
        String param = null;
        for (JsonElement k : !spec.has("key") ? new JsonArray() : spec.get("key").isJsonArray() ? spec.getAsJsonArray("key") : single(spec.get("key"))) {
            if (key == null || java.util.Objects.toString(req.field(param), "").isEmpty()) {
                key = k.getAsString();
                param = spec.has("map") && spec.getAsJsonObject("map").has(key) ? spec.getAsJsonObject("map").get(key).getAsString() : key;
            }
        }
        JsonObject item = null;
        if (key != null) {
            String want = req.fields.containsKey(param) ? keyString(req.fields.get(param))
                    : spec.has("item") && spec.getAsJsonObject("item").has(key)
                    ? keyString(resolve(spec.getAsJsonObject("item").get(key), n, now)) : null;
            for (JsonElement e : list) {
                if (want != null && e.isJsonObject() && want.equals(keyString(e.getAsJsonObject().get(key))) && scoped(spec.get("to").getAsString(), e, n, now)) {
                    item = e.getAsJsonObject();
                    break;
                }
            }
        }
        if (item == null) {
            item = resolve(spec.has("item") ? spec.get("item") : new JsonObject(), n, now).getAsJsonObject();
            // "fill": [a, b]: the first that finds an item, as the list shows it (a count looked up from another list is copied as its number)
            JsonElement source = null;
            String into = null;
            for (JsonElement f : !spec.has("fill") ? new JsonArray() : spec.get("fill").isJsonArray() ? spec.getAsJsonArray("fill") : single(spec.get("fill"))) {
                if (source == null && (source = pick(f, req)) != null && f.getAsJsonObject().has("into")) {
                    into = f.getAsJsonObject().get("into").getAsString();
                }
            }
            source = source == null ? null : resolve(source, n, now);
            if (source != null && into != null) {
                // "into": the item found becomes that member of the new item (a card's bank)
                item.add(into, source);
            } else if (source != null) {
                for (Map.Entry<String, JsonElement> f : source.getAsJsonObject().entrySet()) {
                    if (item.has(f.getKey())) {
                        item.add(f.getKey(), f.getValue());
                    }
                }
            }
            if (spec.has("first") && spec.get("first").getAsBoolean()) {
                list.add(item);
                for (int i = list.size() - 1; i > 0; i--) {
                    list.set(i, list.get(i - 1));
                }
                list.set(0, item);
            } else {
                list.add(item);
            }
        }
        for (Map.Entry<String, JsonElement> f : req.fields.entrySet()) {
            if (item.has(f.getKey()) && !COMMON.contains(f.getKey()) && !"".equals(keyString(f.getValue()))) {
                item.add(f.getKey(), f.getValue());
            }
        }
        if (spec.has("map")) {
            for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("map").entrySet()) {
                boolean named = f.getValue().isJsonObject();
                JsonElement v = named ? named(f.getValue().getAsJsonObject(), req) : mapped(req, f.getValue().getAsString());
                if (v != null) {
                    item.add(f.getKey(), v);
                }
            }
        }
        if (spec.has("set")) {
            for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("set").entrySet()) {
                item.add(f.getKey(), resolve(f.getValue(), n, now));
            }
        }
        if (spec.has("each")) {
            each(spec.getAsJsonObject("each"), item, n, now);
        }
        if (item.has("amount") && "0".equals(keyString(item.get("amount")))) {
            list.remove(item);
        }
    }

    /**
     * "each": {member: {field: source}}: every object of the item's array member (an order's lines)
     * takes field = its member source, or "a*b" the product of two of its members (or a number),
     * with two decimals (a line's total); a member it lacks leaves the field as it is.
     */
    private void each(JsonObject each, JsonObject item, long n, String now) {
        for (Map.Entry<String, JsonElement> m : each.entrySet()) {
            JsonElement lines = item.get(m.getKey());
            for (JsonElement line : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
                JsonObject o = line.isJsonObject() ? line.getAsJsonObject() : new JsonObject();
                for (Map.Entry<String, JsonElement> f : m.getValue().getAsJsonObject().entrySet()) {
                    String[] ab = f.getValue().getAsString().split("\\*", 2);
                    if (ab.length == 2) {
                        o.addProperty(f.getKey(), number(o, ab[0], n, now).multiply(number(o, ab[1], n, now))
                                .setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    } else if (o.has(ab[0])) {
                        o.add(f.getKey(), o.get(ab[0]));
                    }
                }
            }
        }
    }

    /** {"param", "from", "key", "field"}: the request's values of param (a comma list) by the names that list gives them, joined by ","; null when not sent. */
    private JsonElement named(JsonObject spec, Request req) {
        String v = req.field(spec.get("param").getAsString());
        if (v == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (String code : v.split(",")) {
            for (JsonElement e : listNamed(spec.get("from").getAsString())) {
                if (e.isJsonObject() && code.trim().equals(keyString(e.getAsJsonObject().get(spec.get("key").getAsString())))) {
                    out.append(out.length() > 0 ? "," : "").append(e.getAsJsonObject().get(spec.get("field").getAsString()).getAsString());
                }
            }
        }
        return new JsonPrimitive(out.toString());
    }

    /**
     * The request field a map names, or null when not sent or empty; "field*factor" is the number
     * sent times the factor, with two decimals (cents sent, yuan kept: "amount*0.01").
     */
    private static JsonElement mapped(Request req, String source) {
        Matcher sum = Pattern.compile("(\\w+)(?:\\.sum\\((\\w+)\\*(\\w+)\\)|\\[])").matcher(source);
        if (sum.matches()) {
            // "field[]": the JSON array sent as text in field, as an array (a cashier order's goods);
            // "field.sum(a*b)": the total of a×b over its elements (the order's amount)
            String v = req.field(sum.group(1));
            if (sum.group(2) == null) {
                return v != null && v.startsWith("[") ? wholeNumbers(JsonParser.parseString(v)) : null;
            }
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (JsonElement e : v != null && v.startsWith("[") ? JsonParser.parseString(v).getAsJsonArray() : new JsonArray()) {
                total = total.add(new java.math.BigDecimal(e.getAsJsonObject().get(sum.group(2)).getAsString())
                        .multiply(new java.math.BigDecimal(e.getAsJsonObject().get(sum.group(3)).getAsString())));
            }
            return v == null ? null : new JsonPrimitive(total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        }
        int hash = source.indexOf('#');
        if (hash > 0) {
            // "field#n": the value sent by its first and last n characters, "****" between (a masked card number)
            JsonElement v = mapped(req, source.substring(0, hash));
            int k = Integer.parseInt(source.substring(hash + 1));
            String t = v == null ? null : v.getAsString();
            return t == null || t.length() <= 2 * k ? v : new JsonPrimitive(t.substring(0, k) + "****" + t.substring(t.length() - k));
        }
        int star = source.indexOf('*');
        JsonElement v = req.fields.get(star < 0 ? source : source.substring(0, star));
        if (v == null || v.isJsonNull() || "".equals(keyString(v))) {
            return null;
        }
        return star < 0 ? v : new JsonPrimitive(new java.math.BigDecimal(v.getAsString())
                .multiply(new java.math.BigDecimal(source.substring(star + 1))).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
    }

    private void set(JsonObject spec, Request req, long n, String now) {
        JsonArray list = lists.get(spec.get("from").getAsString());
        for (JsonElement e : list == null ? new JsonArray() : list) {
            if (e.isJsonObject() && matches(spec, req, e.getAsJsonObject()) && scoped(spec.get("from").getAsString(), e, n, now)) {
                JsonObject to = spec.has("fields") ? resolve(spec.get("fields"), n, now).getAsJsonObject() : new JsonObject();
                for (Map.Entry<String, JsonElement> f : spec.has("map") ? spec.getAsJsonObject("map").entrySet() : new JsonObject().entrySet()) {
                    JsonElement v = mapped(req, f.getValue().getAsString());
                    if (v != null) {
                        to.add(f.getKey(), v);
                    }
                }
                // "copy": members of the line sent (an element of a JSON array, by "field") that matched the item
                for (JsonElement line : spec.has("copy") ? wholeNumbers(JsonParser.parseString(req.field(param(spec)))).getAsJsonArray() : new JsonArray()) {
                    if (java.util.Objects.equals(keyString(line.getAsJsonObject().get(spec.get("field").getAsString())),
                            keyString(e.getAsJsonObject().get(spec.get("key").getAsString())))) {
                        copy(spec.getAsJsonArray("copy"), line.getAsJsonObject(), to);
                    }
                }
                for (Map.Entry<String, JsonElement> f : to.entrySet()) {
                    e.getAsJsonObject().add(f.getKey(), f.getValue());
                }
            }
        }
    }

    private void remove(JsonObject spec, Request req, long n, String now) {
        JsonArray list = lists.get(spec.get("from").getAsString());
        for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
            JsonElement e = list.get(i);
            if (e.isJsonObject() && matches(spec, req, e.getAsJsonObject()) && scoped(spec.get("from").getAsString(), e, n, now)) {
                list.remove(i);
            }
        }
    }

    /**
     * Whether the item's key field is one of the request's values of the spec's param (a comma list
     * or a JSON array; with "field": member field of each element of a JSON array of objects).
     */
    private static boolean matches(JsonObject spec, Request req, JsonObject item) {
        String v = req.field(param(spec));
        if (v == null) {
            return false;
        }
        Set<String> wanted = new HashSet<>();
        if (spec.has("field")) {
            for (JsonElement e : v.startsWith("[") ? JsonParser.parseString(v).getAsJsonArray() : new JsonArray()) {
                wanted.add(keyString(e.getAsJsonObject().get(spec.get("field").getAsString())));
            }
        } else {
            for (String s : v.replaceAll("^\\[|]$|\"", "").split(",")) {
                wanted.add(keyString(new JsonPrimitive(s.trim())));
            }
        }
        // "only": {itemField: value}: the item also has those values (an order in the state a payment moves on)
        for (Map.Entry<String, JsonElement> o : spec.has("only") ? spec.getAsJsonObject("only").entrySet() : new JsonObject().entrySet()) {
            if (!o.getValue().getAsString().equals(keyString(item.get(o.getKey())))) {
                return false;
            }
        }
        return wanted.contains(keyString(item.get(spec.get("key").getAsString())));
    }

    private JsonElement pick(JsonElement specEl, Request req) {
        if (specEl == null) {
            return null;
        }
        JsonObject spec = specEl.getAsJsonObject();
        JsonArray list = lists.get(spec.get("from").getAsString());
        String key = spec.get("key").getAsString();
        String v = req.field(param(spec));
        if (list == null || v == null) {
            return null;
        }
        String want = keyString(new JsonPrimitive(v));
        boolean prefix = spec.has("prefix") && spec.get("prefix").getAsBoolean();
        for (JsonElement e : list) {
            String has = e.isJsonObject() ? keyString(e.getAsJsonObject().get(key)) : null;
            // "prefix": the item's value begins the value sent (a bank by its cards' leading digits)
            if (has != null && (prefix ? !has.isEmpty() && want.startsWith(has) : want.equals(has)) && also(spec, req, e.getAsJsonObject())) {
                return e.deepCopy();
            }
        }
        return null;
    }

    /** A pick's "also": {itemField: requestField}: the item also has the request's values in those fields (a sign-in of that account). */
    private static boolean also(JsonObject spec, Request req, JsonObject item) {
        for (Map.Entry<String, JsonElement> a : spec.has("also") ? spec.getAsJsonObject("also").entrySet() : new JsonObject().entrySet()) {
            // "!requestField": the item's value differs from the request's (another account's)
            String f = a.getValue().getAsString();
            if (f.startsWith("!") == java.util.Objects.equals(keyString(item.get(a.getKey())), req.field(f.replaceFirst("^!", "")))) {
                return false;
            }
        }
        return true;
    }

    /** The request field a pick/remove spec reads: its param, else its key. */
    private static String param(JsonObject spec) {
        return (spec.has("param") ? spec.get("param") : spec.get("key")).getAsString();
    }

    /**
     * The items of a list that the entry's filter lets through for the current request: for each
     * "itemField": "requestField" (or {"param", "field", "all", "contains"}) of the list's filter,
     * an item that has the field must match one of the request's values (a comma list, or a JSON
     * array, or a JSON object as an array of one, whose elements' "field" is read); an absent, empty or "all" value filters nothing
     * ("strict": an absent or empty value lets no item that has the field through; "absent": the
     * value an absent or empty one stands for; "min"/"max": the item's value is on or after / on or
     * before the request's, compared as text, a date range).
     */
    private JsonArray filtered(String name, long n, String now) {
        return filtered(name, listNamed(name), n, now);
    }

    /** Whether the entry's filter lets this item of the list through: an add's upsert, a remove and a set touch only those (the asking account's cart lines). */
    private boolean scoped(String name, JsonElement item, long n, String now) {
        return filtered(name, single(item), n, now).size() > 0;
    }

    private JsonArray filtered(String name, JsonArray list, long n, String now) {
        if (filter == null || !filter.has(name)) {
            return list;
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : list) {
            boolean keep = true;
            JsonElement shown = item;
            for (Map.Entry<String, JsonElement> f : filter.getAsJsonObject(name).entrySet()) {
                JsonObject spec = f.getValue().isJsonObject() ? f.getValue().getAsJsonObject() : new JsonObject();
                String v = java.util.Objects.toString(current.field(spec.has("param") ? spec.get("param").getAsString() : f.getValue().getAsString()), "");
                v = v.isEmpty() && spec.has("absent") ? spec.get("absent").getAsString() : v;
                boolean all = v.isEmpty() && !spec.has("strict") || spec.has("all") && spec.getAsJsonArray("all").contains(new JsonPrimitive(v));
                if (all || !item.isJsonObject() || !item.getAsJsonObject().has(f.getKey())) {
                    continue;
                }
                if (spec.has("min") || spec.has("max")) {
                    // a range bound: the item's value (a date) is on or after min, on or before max (to its length)
                    String h = java.util.Objects.toString(keyString(resolve(item.getAsJsonObject().get(f.getKey()), n, now)), "");
                    keep &= spec.has("min") ? h.compareTo(v) >= 0 : h.substring(0, Math.min(h.length(), v.length())).compareTo(v) <= 0;
                    continue;
                }
                Set<String> wanted = new HashSet<>();
                v = v.startsWith("{") ? "[" + v + "]" : v;
                if (v.startsWith("[")) {
                    for (JsonElement e : wholeNumbers(JsonParser.parseString(v)).getAsJsonArray()) {
                        String w = keyString(spec.has("field") && e.isJsonObject() ? e.getAsJsonObject().get(spec.get("field").getAsString()) : e);
                        wanted.add(w);
                        if (spec.has("copy") && w != null && w.equals(keyString(item.getAsJsonObject().get(f.getKey())))) {
                            shown = shown == item ? item.deepCopy() : shown;
                            copy(spec.getAsJsonArray("copy"), e.getAsJsonObject(), shown.getAsJsonObject());
                        }
                    }
                } else {
                    for (String w : v.split(",")) {
                        wanted.add(keyString(new JsonPrimitive(w.trim())));
                    }
                }
                // a seeded value may name the current month ($month)
                String has = keyString(resolve(item.getAsJsonObject().get(f.getKey()), n, now));
                boolean match = wanted.contains(has);
                for (String w : wanted) {
                    match |= spec.has("contains") && has != null && has.contains(w);
                }
                keep &= match;
            }
            if (keep) {
                out.add(shown);
            }
        }
        return out;
    }

    /** The members of from that copy names ("m", or {"itemMember": "fromMember"}), written over to's, in order, as text. */
    private static void copy(JsonArray copy, JsonObject from, JsonObject to) {
        for (JsonElement c : copy) {
            Map<String, JsonElement> names = c.isJsonObject() ? c.getAsJsonObject().asMap() : Collections.singletonMap(c.getAsString(), c);
            for (Map.Entry<String, JsonElement> m : names.entrySet()) {
                JsonElement v = from.get(m.getValue().getAsString());
                if (v != null) {
                    // as text, as the seeded counts are (a response read loosely turns 2 into 2.0)
                    to.add(m.getKey(), v.isJsonPrimitive() ? new JsonPrimitive(v.getAsString()) : v);
                }
            }
        }
    }

    /** An item's number field, or the number written in place of a field name (".sum(amount*1)", ".sum(money*-1)"). */
    private java.math.BigDecimal number(JsonObject item, String field, long n, String now) {
        JsonElement v = item.get(field);
        v = v != null && v.isJsonPrimitive() && v.getAsString().startsWith("@") ? resolve(v, n, now) : v;
        return new java.math.BigDecimal(v == null && field.matches("-?\\d+(\\.\\d+)?") ? field : v == null || v.isJsonNull()
                || v.getAsString().isEmpty() ? "0" : v.getAsString());
    }

    /** A value as a comparable string: 101, "101" and 101.0 are all "101". */
    private static String keyString(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.matches("-?\\d+\\.0+") ? s.substring(0, s.indexOf('.')) : s;
    }

    /** The request's time ($now) in epoch milliseconds ($millis: a time the app reads as a number). */
    private static String millis(String now) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies e with "@list", "@list[i]", $seq and $now replaced. */
    private JsonElement resolve(JsonElement e, long n, String now) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), resolve(m.getValue(), n, now));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                JsonElement r = resolve(x, n, now);
                if (r.isJsonArray() && x.isJsonPrimitive() && x.getAsString().matches("@[A-Za-z][A-Za-z0-9_\\-]*(\\{[^}]*})?")) {
                    a.addAll(r.getAsJsonArray());
                } else if (!r.isJsonNull() || x.isJsonNull()) {
                    a.add(r);
                }
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (!p.isString()) {
            return p;
        }
        String s = p.getAsString();
        if (s.startsWith("@") && s.endsWith("-$millis")) {
            // "@ref-$millis": the number the reference shows less the request's time (the time left to a deadline); none (or 0): nothing
            JsonElement v = resolve(new JsonPrimitive(s.substring(0, s.length() - "-$millis".length())), n, now);
            String d = v.isJsonPrimitive() ? v.getAsString() : "";
            return new JsonPrimitive(d.isEmpty() || new java.math.BigDecimal(d).signum() == 0 ? ""
                    : String.valueOf(new java.math.BigDecimal(d).longValue() - Long.parseLong(millis(now))));
        }
        // "@a+@b": the two totals added; "@a+:f": the total and the number the request sends in f (a reward's exchanges with this one)
        int plus = s.indexOf("+@") > 0 ? s.indexOf("+@") : s.indexOf("+:");
        if (s.startsWith("@") && plus > 0 && !LIST_REF.matcher(s).matches()) {
            String b = s.charAt(plus + 1) == ':' ? java.util.Objects.toString(current.field(s.substring(plus + 2)), "")
                    : resolve(new JsonPrimitive(s.substring(plus + 1)), n, now).getAsString();
            return new JsonPrimitive(new java.math.BigDecimal(resolve(new JsonPrimitive(s.substring(0, plus)), n, now).getAsString())
                    .add(new java.math.BigDecimal(b.isEmpty() ? "0" : b)).toPlainString());
        }
        Matcher m = LIST_REF.matcher(s);
        if (m.matches()) {
            JsonArray list = filtered(m.group(1), n, now);
            if (m.group(2) != null) {
                // "@list{field=value,…}": the items whose fields (as shown) are those values; "!=": is not; "=:f": the request's f
                JsonArray some = new JsonArray();
                String top = null;
                for (JsonElement item : list) {
                    boolean all = item.isJsonObject();
                    for (String cond : m.group(2).split(",")) {
                        Matcher fv = CONDITION.matcher(cond);
                        fv.matches();
                        if ("=".equals(fv.group(2)) && "max".equals(fv.group(3))) {
                            top = fv.group(1);
                            continue;
                        }
                        boolean not = "!=".equals(fv.group(2));
                        JsonElement v = all ? item.getAsJsonObject().get(fv.group(1)) : null;
                        v = v != null && v.isJsonPrimitive() && v.getAsString().startsWith("@") ? resolve(v, n, now) : v;
                        String want = fv.group(3).startsWith(":") ? current.field(fv.group(3).substring(1)) : fv.group(3);
                        if (fv.group(2).matches("[<>]=?")) {
                            // "<=" …: the item's number against a number, the request's (":f") or a total ("@list.sum(a*b)")
                            want = want != null && want.startsWith("@") ? resolve(new JsonPrimitive(want), n, now).getAsString() : want;
                            String has = keyString(v);
                            boolean numbers = has != null && has.matches("-?\\d+(\\.\\d+)?") && want != null && want.matches("-?\\d+(\\.\\d+)?");
                            int c = numbers ? new java.math.BigDecimal(has).compareTo(new java.math.BigDecimal(want)) : 0;
                            String op = fv.group(2);
                            all &= numbers && ("<".equals(op) ? c < 0 : "<=".equals(op) ? c <= 0 : ">".equals(op) ? c > 0 : c >= 0);
                            continue;
                        }
                        // "=:f" with a comma list or a JSON array sent (the vouchers chosen): one of its values
                        all &= (java.util.Objects.equals(want, keyString(v)) || fv.group(3).startsWith(":") && want != null
                                && Arrays.asList(want.replaceAll("^\\[|]$|\"", "").split("\\s*,\\s*")).contains(keyString(v))) != not;
                    }
                    if (all) {
                        some.add(item);
                    }
                }
                // "f=max": of the items the other conditions let through, the first with the greatest number f
                for (int i = 1; top != null && i < some.size(); ) {
                    boolean greater = number(some.get(i).getAsJsonObject(), top, n, now).compareTo(number(some.get(0).getAsJsonObject(), top, n, now)) > 0;
                    some.remove(greater ? 0 : i);
                }
                list = some;
            }
            if (m.group(3) != null && (m.group(5) != null || m.group(7) != null || m.group(10) != null)) {
                // "@list[i].a.sum(…)" (or .size, .join): over the array a of that item (a campaign's gifts)
                JsonElement inner = resolve(new JsonPrimitive(s.substring(0, m.group(4) != null ? m.end(4) : m.end(3) + 1)), n, now);
                list = inner.isJsonArray() ? inner.getAsJsonArray() : new JsonArray();
            }
            if (m.group(5) != null) {
                return new JsonPrimitive(String.valueOf(list.size()));
            }
            if (m.group(10) != null) {
                // ".join(f)": the items' f, joined by "," (the ids of the vouchers a settle offers)
                java.util.StringJoiner ids = new java.util.StringJoiner(",");
                for (JsonElement item : list) {
                    JsonElement v = item.isJsonObject() ? resolve(item.getAsJsonObject().get(m.group(10)), n, now) : JsonNull.INSTANCE;
                    if (!v.isJsonNull()) {
                        ids.add(keyString(v));
                    }
                }
                return new JsonPrimitive(ids.toString());
            }
            if (m.group(7) != null) {
                java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
                for (JsonElement item : list) {
                    JsonObject o = item.getAsJsonObject();
                    sum = sum.add(number(o, m.group(7), n, now).multiply(number(o, m.group(8), n, now)).multiply(number(o, m.group(9) == null ? "1" : m.group(9), n, now)));
                }
                return new JsonPrimitive(sum.setScale(m.group(6) == null ? 2 : 0, java.math.RoundingMode.HALF_UP).toPlainString());
            }
            if (m.group(3) == null) {
                return resolve(list.deepCopy(), n, now);
            }
            int i = Integer.parseInt(m.group(3));
            JsonElement item = i < list.size() ? list.get(i).deepCopy() : JsonNull.INSTANCE;
            // ".a.b": member b of member a
            for (String member : m.group(4) == null ? new String[0] : m.group(4).split("\\.")) {
                item = item.isJsonObject() && item.getAsJsonObject().has(member)
                        ? item.getAsJsonObject().get(member) : JsonNull.INSTANCE;
            }
            return resolve(item, n, now);
        }
        Matcher inline = Pattern.compile("\\$(@[A-Za-z][A-Za-z0-9_\\-]*\\[\\d+]\\.\\w+)").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (inline.find()) {
            JsonElement v = resolve(new JsonPrimitive(inline.group(1)), n, now);
            inline.appendReplacement(sb, Matcher.quoteReplacement(v.isJsonNull() ? "" : v.getAsString()));
        }
        s = inline.appendTail(sb).toString();
        // "$now-Nd": the request's time N days before (a seeded time that stays within a window the app asks for)
        // "$now+Nd": N days after (a delivery the order awaits)
        if (s.contains("$now-") || s.contains("$now+")) {
            Matcher ago = Pattern.compile("\\$now([-+])(\\d+)d").matcher(s);
            for (sb = new StringBuffer(); ago.find(); ) {
                ago.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis(now))
                        + ("-".equals(ago.group(1)) ? -1 : 1) * Long.parseLong(ago.group(2)) * 86400000L)));
            }
            s = ago.appendTail(sb).toString();
        }
        // "$millis+N": N milliseconds after the request (a deadline the app reads as a number: the time left to pay)
        if (s.contains("$millis+")) {
            Matcher later = Pattern.compile("\\$millis\\+(\\d+)").matcher(s);
            for (sb = new StringBuffer(); later.find(); ) {
                later.appendReplacement(sb, String.valueOf(Long.parseLong(millis(now)) + Long.parseLong(later.group(1))));
            }
            s = later.appendTail(sb).toString();
        }
        if (s.contains("$")) {
            return new JsonPrimitive(s.replace("$seq", String.valueOf(n)).replace("$millis", s.contains("$millis") ? millis(now) : "").replace("$now", now).replace("$month", now.substring(0, 7))
                    .replace("$base", http == null ? "" : baseUrl()));
        }
        return new JsonPrimitive(s);
    }
}
