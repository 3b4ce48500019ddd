package norrator;

import server.Server;

/**
 * One server stand-in per test sandbox, on this machine at the port that the setting server.url
 * (set by the build for the tests) names, or on a free port; the app's server URLs point at it.
 * Call {@link #get()} in each test's @Before.
 */
public final class TestServer {

    private static Server server;

    private TestServer() {
    }

    public static synchronized Server get() {
        if (server == null) {
            try {
                String url = System.getProperty("server.url");
                int port = url == null ? 0 : java.net.URI.create(url).getPort();
                server = Server.start("127.0.0.1", Math.max(port, 0));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("server.url", server.url());
        }
        // the Retrofit client keeps the context of the test that built it: each test builds its own
        norrator.org.bravonia.android.api.BaseApi.removeClient();
        // built at once for this test's application: a late call of an earlier test (a service's
        // thread) must not build it with its own, stale context
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // the client takes the device id when it is built: a phone has one
        if (android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) == null) {
            android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "test-device");
        }
        norrator.org.bravonia.android.api.BaseApi.getClient(app);
        return server;
    }
}
