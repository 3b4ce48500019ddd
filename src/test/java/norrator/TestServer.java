package norrator;

import server.Server;

/**
 * One server stand-in per test sandbox, on a free port of this machine; the app's server URLs
 * point at it. Call {@link #get()} in each test's @Before, before the app makes its first call.
 */
public final class TestServer {

    private static Server server;

    private TestServer() {
    }

    public static synchronized Server get() {
        if (server == null) {
            try {
                server = Server.start("127.0.0.1", 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("server.url", server.url());
        }
        return server;
    }
}
