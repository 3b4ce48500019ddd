// Stands in for the app's REST server (not available here): JDK HttpServer + Gson, all state in memory (Store).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes "VERB path" to handlers. A path without a leading "/" is an API path under "/api/"
 * (the app's BaseApi.BASE_URL); one with a leading "/" is taken from the server root.
 * Each area registers its routes in its own class; add one line per area in the constructor.
 */
public final class Server {

    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private Server(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        // one line per area
        Accounts.register(this);
        Programs.register(this);
        Fees.register(this);
        School.register(this);
        Parent.register(this);
        Exams.register(this);
        Hub.register(this);
        Institute.register(this);
        TeacherSchool.register(this);
        Trainee.register(this);
        Calls.register(this);
    }

    public static Server start(String host, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        Server server = new Server(http, new Store(Store.loadData()));
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server server = start("127.0.0.1", port);
        System.out.println("server: listening on " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    public void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.startsWith("/") ? path : "/api/" + path, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        Reply reply;
        try {
            synchronized (store) {
                reply = dispatch(ex);
            }
        } catch (Reply.Halt halt) {
            reply = halt.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "SERVER_ERROR", String.valueOf(e));
        }
        if (reply.status != 200) {
            System.out.println("  -> " + reply.status + " " + reply.body);
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type != null ? reply.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String[] parts = ex.getRequestURI().getPath().split("/");
        for (Route route : routes) {
            if (!route.method.equals(ex.getRequestMethod()) || route.parts.length != parts.length) {
                continue;
            }
            Map<String, String> pathParams = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                String p = route.parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    pathParams.put(p.substring(1, p.length() - 1), parts[i]);
                } else {
                    match = p.equals(parts[i]);
                }
            }
            if (match) {
                return route.handler.handle(new Request(ex, pathParams, store));
            }
        }
        return Reply.error(404, "NOT_FOUND", "No such address: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
    }
}
