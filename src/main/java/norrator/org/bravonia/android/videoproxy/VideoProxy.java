/*
 * Lazily creates one process-wide HttpProxyCacheServer and hands the same instance to every later
 * caller.
 */
package norrator.org.bravonia.android.videoproxy;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class VideoProxy {
    private static HttpProxyCacheServer proxy;

    public  static HttpProxyCacheServer getProxy(Context context) {
        // Only the first call's context builds the server; later contexts are ignored.
        return proxy == null ? (proxy = new HttpProxyCacheServer(context)) : proxy;
    }
}
