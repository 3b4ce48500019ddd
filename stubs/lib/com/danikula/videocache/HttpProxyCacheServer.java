// Stand-in for AndroidVideoCache's HttpProxyCacheServer: no local caching proxy; the app only creates it.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }
}
