/*
 * Creates one HttpProxyCacheServer on first call and returns that same instance on every later
 * call.
 */
package norrator.org.bravonia.android;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class VideoProxySingleton {
    private static HttpProxyCacheServer server;

    public static HttpProxyCacheServer getProxyCacheServer(Context context){
        // Only the first caller's context builds the server.
        if(server==null){
            server=new HttpProxyCacheServer(context);
        }

            return server;
    }
}
