/*
 * Stand-in for the fleet REST server that utils/Const names: a small HTTPS server on port 443
 * of the address that stubs/hosts gives fleet-service.example (127.0.0.1), serving the
 * /CRM/rest paths that the app calls from the data in stubs/data.json. The JVM setting
 * -Djdk.net.hosts.file=stubs/hosts points fleet-service.example at it; its key and
 * certificate are in stubs/tls.p12, which the JVM also takes as its trust store.
 */
package com.neo.neologistics.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FleetServer {

    /** One path's answer: a JSONObject, a JSONArray or a plain string. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request: its query and form parameters (form first), headers and raw body. */
    public static class Call {
        public final Map<String, String> params = new HashMap<String, String>();
        public final HttpExchange exchange;
        public final byte[] body;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            decode(exchange.getRequestURI().getRawQuery());
            if (type == null || !type.startsWith("multipart/")) {
                decode(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void decode(String form) {
            if (form == null) return;
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }
    }

    public static final String BASE = "https://fleet-service.example";
    private static final String DATA_FILE = "stubs/data.json";
    private static final String TLS_FILE = "stubs/tls.p12";
    private static final char[] TLS_PASSWORD = "stubtls".toCharArray();

    private static FleetServer instance;

    private final Map<String, Route> routes = new HashMap<String, Route>();
    public JSONObject data;

    private FleetServer() throws Exception {
        reload();
        AccountRoutes.register(this);
        BusDriverRoutes.register(this);
        CabDriverRoutes.register(this);
        SiteTaskRoutes.register(this);
        EmployeeMenuRoutes.register(this);
        EmployeeAccountRoutes.register(this);
        SupervisorRoutes.register(this);
        FuelRoutes.register(this);
    }

    /**
     * Starts the server once for this JVM. Each Robolectric sandbox loads this class anew, so
     * a sandbox that finds the port taken uses the server that another one started.
     */
    public static synchronized void start() throws Exception {
        if (instance != null) return;
        FleetServer server = new FleetServer();
        HttpsServer http;
        try {
            http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("fleet-service.example"), 443), 0);
        } catch (BindException taken) {
            instance = server;
            return;
        }
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", server::handle);
        http.start();
        instance = server;
    }

    /** The server's side of TLS: the key and certificate in stubs/tls.p12. */
    private static SSLContext tls() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(TLS_FILE))) {
            store.load(in, TLS_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, TLS_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Puts the data back as the file has it (POST /stub/reset, for the tests). */
    public synchronized void reload() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
    }

    /** Registers a path under /CRM/rest/, such as "emp/emplogin". */
    public void on(String path, Route route) {
        routes.put("/CRM/rest/" + path, route);
    }

    public JSONArray table(String name) throws Exception {
        return data.getJSONArray(name);
    }

    /** The first row of a table whose field has the value, or null. */
    public JSONObject find(String table, String field, String value) throws Exception {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString(field).equals(value)) return row;
        }
        return null;
    }

    /** Every row of a table whose field has the value. */
    public List<JSONObject> rows(String table, String field, String value) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = table(table);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(field).equals(value)) found.add(all.getJSONObject(i));
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] answer;
        String type = "application/json";
        try {
            if (path.equals("/stub/reset")) {
                reload();
                answer = "{}".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/CRM/images/")) {
                answer = Files.readAllBytes(Paths.get("stubs/icon.png"));
                type = "image/png";
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    status = 404;
                    answer = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    Object result;
                    synchronized (this) {
                        result = route.answer(new Call(exchange, body));
                    }
                    answer = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
