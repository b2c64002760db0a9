/*
 * Stand-in for the payment host, which can't be had: one small HTTP server on this machine that
 * answers the app's two host clients. v1: form POSTs to <base>/<host>/.../host/service/<name>,
 * signed with the MAC field, answered with JSON. v2: JSON POSTs to <base>/<host>/.../host/v2/<name>
 * with a SHA512withECDSA "Signature" header, answered with signed JSON. The app reaches it through
 * the "payhost.url" setting (see PaymentHostClient.hostUrl), which keeps the primary and backup
 * host names as the first path segment, so a run can take one of them down.
 *
 * State lives in HostState; each endpoint computes its reply from the request and that state.
 * Endpoints are registered by name, so more can be added with register()/registerV2().
 */
package hoststub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PaymentHostStub {

    /** A v1 endpoint: the request's fields in, the reply's fields out (RespCd at least). */
    public interface Endpoint {
        Map<String, Object> handle(Request request);
    }

    /** A v2 endpoint: the verified JSON request in, the JSON reply out. */
    public interface JsonEndpoint {
        JsonObject handle(JsonObject request, PaymentHostStub host);
    }

    /** One v1 request: its fields in send order, and the stand-in it reached. */
    public static final class Request {
        public final String name;
        public final Map<String, String> fields;
        public final PaymentHostStub host;

        Request(String name, Map<String, String> fields, PaymentHostStub host) {
            this.name = name;
            this.fields = fields;
            this.host = host;
        }

        public String get(String key) {
            return fields.get(key);
        }

        public HostState state() {
            return host.state;
        }
    }

    public final HostState state = new HostState();
    public final Gson gson = new Gson();

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, JsonEndpoint> jsonEndpoints = new ConcurrentHashMap<>();
    private final Set<String> downHosts = Collections.synchronizedSet(new HashSet<String>());
    /** Paths of the requests served, in order, e.g. "pos00.payhosts.example/.../login". */
    public final List<String> served = Collections.synchronizedList(new java.util.ArrayList<String>());

    private HttpServer server;
    private ExecutorService executor;
    private PrivateKey replySigningKey;
    private PublicKey requestVerifyKey;

    public PaymentHostStub() {
        AccountEndpoints.registerAll(this);
        SaleEndpoints.registerAll(this);
        AfterSalesEndpoints.registerAll(this);
        MenuEndpoints.registerAll(this);
        SettingsEndpoints.registerAll(this);
        QrEndpoints.registerAll(this);
        CardAccountEndpoints.registerAll(this);
    }

    /**
     * Starts a stand-in on 127.0.0.1 (port 0 picks a free one), with the signing keys read from
     * src/main/assets or the directory named by the "payhost.keys" system property.
     */
    public static PaymentHostStub start(int port) throws IOException {
        PaymentHostStub host = new PaymentHostStub();
        host.loadKeys(Paths.get(System.getProperty("payhost.keys", "src/main/assets")));
        host.listen(port);
        return host;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    /** What the "payhost.url" setting should hold to reach this stand-in. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** The endpoint registered under this name (null when none). */
    public Endpoint endpoint(String name) {
        return endpoints.get(name);
    }

        public void registerV2(String name, JsonEndpoint endpoint) {
        jsonEndpoints.put(name, endpoint);
    }

    /** A host name that is down answers every request with HTTP 503. */
    public void setDown(String hostName, boolean down) {
        if (down) {
            downHosts.add(hostName);
        } else {
            downHosts.remove(hostName);
        }
    }

    /** Signs the v2 replies with another key from now on (a reply the app must refuse). */
    public void setReplySigningKey(PrivateKey key) {
        replySigningKey = key;
    }

    /** The v2 keys: replies are signed with the app's signing key pair, as the app checks them. */
    public void loadKeys(Path dir) throws IOException {
        try {
            KeyFactory ec = KeyFactory.getInstance("EC");
            Path privateFile = dir.resolve("yippiepos_signing_private_key.key");
            Path publicFile = dir.resolve("yippiepos_signing_public_key.key");
            if (Files.exists(privateFile) && Files.exists(publicFile)) {
                replySigningKey = ec.generatePrivate(new PKCS8EncodedKeySpec(pem(privateFile)));
                requestVerifyKey = ec.generatePublic(new X509EncodedKeySpec(pem(publicFile)));
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static byte[] pem(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            String hostName = parts[0];
            String name = parts[parts.length - 1];
            served.add(path.substring(1));
            byte[] body = readAll(exchange.getRequestBody());
            if (downHosts.contains(hostName) || parts.length < 3) {
                reply(exchange, parts.length < 3 ? 404 : 503, "text/plain", new byte[0], null);
            } else if ("service".equals(parts[parts.length - 2])) {
                serveForm(exchange, name, new String(body, StandardCharsets.UTF_8));
            } else if ("v2".equals(parts[parts.length - 2])) {
                serveJson(exchange, name, new String(body, StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain", new byte[0], null);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    private void serveForm(HttpExchange exchange, String name, String form) throws IOException {
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            reply(exchange, 404, "text/plain", new byte[0], null);
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> out;
        if (!macMatches(fields)) {
            out = HostState.reply("12", "Invalid MAC");
        } else {
            synchronized (state) {
                out = endpoint.handle(new Request(name, fields, this));
            }
        }
        JsonObject json = new JsonObject();
        String msgType = fields.get("MsgTyp");
        if (msgType != null && msgType.matches("\\d{4}")) {
            json.addProperty("MsgTyp", String.format("%04d", Integer.parseInt(msgType) + 10));
        }
        for (Map.Entry<String, Object> field : out.entrySet()) {
            json.add(field.getKey(), gson.toJsonTree(field.getValue()));
        }
        reply(exchange, 200, "application/json", gson.toJson(json).getBytes(StandardCharsets.UTF_8), null);
    }

    /** MAC is the SHA-256 hex of every other field's value in send order, then the shared secret. */
    static boolean macMatches(Map<String, String> fields) {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!"MAC".equals(field.getKey())) {
                values.append(field.getValue());
            }
        }
        return sha256Hex(values.append("SECRET").toString()).equals(fields.get("MAC"));
    }

    static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveJson(HttpExchange exchange, String name, String body) throws IOException {
        JsonEndpoint endpoint = jsonEndpoints.get(name);
        if (endpoint == null || requestVerifyKey == null) {
            reply(exchange, 404, "text/plain", new byte[0], null);
            return;
        }
        JsonObject out;
        String signature = exchange.getRequestHeaders().getFirst("Signature");
        JsonElement parsed = null;
        try {
            parsed = JsonParser.parseString(body);
        } catch (RuntimeException ignored) {
            // answered below as a bad request
        }
        if (signature == null || !verify(body, signature)) {
            out = HostState.jsonReply("12", "Invalid signature");
        } else if (parsed == null || !parsed.isJsonObject()) {
            out = HostState.jsonReply("30", "Invalid request");
        } else {
            synchronized (state) {
                out = endpoint.handle(parsed.getAsJsonObject(), this);
            }
            if (parsed.getAsJsonObject().has("sequenceNo")) {
                out.add("sequenceNo", parsed.getAsJsonObject().get("sequenceNo"));
            }
        }
        String text = gson.toJson(out);
        reply(exchange, 200, "application/json", text.getBytes(StandardCharsets.UTF_8), sign(text));
    }

    /** As the app signs: Base64 of the SHA512withECDSA signature, then URL-encoded. */
    public String sign(String text) {
        try {
            Signature signer = Signature.getInstance("SHA512withECDSA");
            signer.initSign(replySigningKey);
            signer.update(text.getBytes(StandardCharsets.UTF_8));
            return URLEncoder.encode(Base64.getEncoder().encodeToString(signer.sign()), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean verify(String text, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA512withECDSA");
            verifier.initVerify(requestVerifyKey);
            verifier.update(text.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(signature, "UTF-8")));
        } catch (Exception e) {
            return false;
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body, String signature) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        if (signature != null) {
            exchange.getResponseHeaders().set("Signature", signature);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            data.write(buffer, 0, n);
        }
        return data.toByteArray();
    }

    /** Runs the stand-in until the process ends: java hoststub.PaymentHostStub [port]. */
    public static void main(String[] args) throws IOException {
        PaymentHostStub host = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        System.out.println("payment host stand-in at " + host.baseUrl() + " (set payhost.url to it)");
    }
}
