/*
 * Stand-in of the app's back end (not the maker's server): listens on 443 (TLS), 80 and 8089 (TLS) at the
 * address that the hosts file (-Djdk.net.hosts.file) gives the back-end host names, and dispatches each request
 * on its host and path, and for the PHP entry points on the call_function field, to the routes of the parts.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackEnd {

    /** One answer of a route: null answers 404; a String or byte[] goes out as it is; anything else as JSON. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, Route> PREFIXES = new ConcurrentHashMap<>();
    private static boolean started;

    private BackEnd() {
    }

    /**
     * A route: host is the first label of the host name ("wapi", "display-data"), path the request's path;
     * a path that ends in '*' matches every path that starts with what stands before it.
     */
    public static void route(String host, String path, Route route) {
        if (path.endsWith("*")) {
            PREFIXES.put(host + " " + path.substring(0, path.length() - 1), route);
        } else {
            ROUTES.put(host + " " + path, route);
        }
    }

    /** A PHP entry point's function: host "secure-sync" or "secure-data", path "/api/entry.php", its call_function. */
    public static void php(String host, String path, String callFunction, Route route) {
        ROUTES.put(host + " " + path + " " + callFunction, route);
    }

    /** Starts the listeners once per JVM, seeded from stubs/server/data (or -Dbackend.data). */
    public static synchronized void start() throws Exception {
        if (started || System.getProperty("backend.started") != null) {
            return;
        }
        AccountRoutes.register();
        HomeRoutes.register();
        TestRoutes.register();
        PracticeRoutes.register();
        ArticleRoutes.register();
        StoreRoutes.register();
        CardRoutes.register();
        SyncRoutes.register();
        InetAddress address = InetAddress.getByName(hostsAddress());
        SSLContext tls = tls();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        HttpsServer analytics = HttpsServer.create(new InetSocketAddress(address, 8089), 50);
        analytics.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {https, http, analytics}) {
            server.createContext("/", BackEnd::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        started = true;
        System.setProperty("backend.started", "true");
    }

    /** The address of the first line of the hosts file that the JVM resolves the back-end names with. */
    private static String hostsAddress() throws IOException {
        String file = System.getProperty("jdk.net.hosts.file", "stubs/server/hosts");
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                return line.split("\\s+")[0];
            }
        }
        return "127.0.0.1";
    }

    /** The key store that the build makes with keytool, which the JVM also trusts (-Djavax.net.ssl.trustStore). */
    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Call call = new Call(exchange);
            Route route = find(call);
            Object answer = route == null ? null : route.answer(call);
            if (answer == null) {
                status = 404;
                body = "{\"status\":0,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                type = "application/zip";
                body = (byte[]) answer;
            } else if (answer instanceof String) {
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            if (call.status != 0) {
                status = call.status;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"status\":0,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Route find(Call call) {
        String key = call.host + " " + call.path;
        String function = call.param("call_function");
        if (function != null && ROUTES.containsKey(key + " " + function)) {
            return ROUTES.get(key + " " + function);
        }
        Route route = ROUTES.get(key);
        if (route != null) {
            return route;
        }
        String best = null;
        for (String prefix : PREFIXES.keySet()) {
            if (key.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : PREFIXES.get(best);
    }

    /** One request: its host label, path, method, parameters (form body, then query string) and body. */
    public static final class Call {
        public final String host;
        public final String path;
        public final String method;
        public final String body;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final HttpExchange exchange;
        int status;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            String name = hostHeader == null ? "" : hostHeader.split(":")[0];
            host = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
            path = exchange.getRequestURI().getPath();
            method = exchange.getRequestMethod();
            query = parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            body = bytes.toString(StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                    ? parse(body) : new LinkedHashMap<>();
        }

        /** A form field, else a query parameter, else null. */
        public String param(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        /** The request body, or the named field, parsed as JSON. */
        public JsonElement json(String field) {
            String text = field == null ? body : param(field);
            return text == null || text.isEmpty() ? null : JsonParser.parseString(text);
        }

        /**
         * The signed values: the signature (or PHP api_payload) arrives as its plain query string
         * ("app_version=..&customer_id=..&token_id=..[&extra]"), since the app's keys are blank.
         */
        public Map<String, String> signed() {
            Map<String, String> values = new LinkedHashMap<>();
            for (String field : new String[] {"signature", "api_payload"}) {
                String text = param(field);
                if (text == null) {
                    text = exchange.getRequestHeaders().getFirst(field);
                }
                if (text != null) {
                    values.putAll(parse(text.trim()));
                }
            }
            return values;
        }

        /** A parameter given directly or inside the signature. */
        public String value(String name) {
            String direct = param(name);
            return direct != null ? direct : signed().get(name);
        }

        /** Sets the HTTP status of the answer (200 unless set). */
        public void status(int code) {
            status = code;
        }

        static Map<String, String> parse(String text) {
            Map<String, String> values = new LinkedHashMap<>();
            if (text == null || text.isEmpty()) {
                return values;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException | IOException e) {
                    values.put(key, value);
                }
            }
            return values;
        }
    }
}
