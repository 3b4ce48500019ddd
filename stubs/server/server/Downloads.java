// Part of the stand-in for the app's REST server: the session videos for playing and download, with the header names written as sent.
package server;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * HttpServer writes every header name as "Content-type"; the app's download service looks up
 * "Content-Disposition" and "Content-Type" by exact name, so the approved video files are served
 * here on a socket of their own: GET /content-files/{resource id}.
 */
final class Downloads {

    private static final Map<Store, String> URLS = new IdentityHashMap<>();

    private Downloads() {
    }

    static void register(Server s) {
        try {
            String host = s.url().replaceAll("^http://|:\\d+/$", "");
            ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName(host));
            URLS.put(s.store(), "http://" + host + ":" + socket.getLocalPort() + "/content-files/");
            Thread t = new Thread(() -> {
                while (!socket.isClosed()) {
                    try (Socket c = socket.accept()) {
                        serve(s.store(), c);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, "downloads");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where the file of a video resource is downloaded from. */
    static String url(Store st, int resourceId) {
        return URLS.get(st) + resourceId;
    }

    private static void serve(Store st, Socket c) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] line = String.valueOf(in.readLine()).split(" ");
        for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
            // the request's headers are not needed
        }
        System.out.println("GET " + (line.length > 1 ? line[1] : "") + " (download)");
        JsonObject r = null;
        if (line.length > 1 && line[1].matches("/content-files/\\d+")) {
            synchronized (st) {
                r = st.collection(Programs.RESOURCES).get(Integer.parseInt(line[1].substring("/content-files/".length())));
            }
        }
        String path = r == null ? null : Json.str(r, "path");
        OutputStream out = c.getOutputStream();
        if (path == null || !path.startsWith("file:") || !"approved".equals(Json.str(r, "status"))) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return;
        }
        String ext = Json.str(r, "extension") == null ? "mp4" : Json.str(r, "extension");
        byte[] bytes = Files.readAllBytes(Paths.get(java.net.URI.create(path)));
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: video/" + ext + "\r\nContent-Disposition: attachment; filename=\"session-"
                + Json.str(r, "id") + "." + ext + "\"\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }
}
