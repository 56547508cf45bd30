/*
 * Holds one request queue and one bitmap cache for the whole process, built lazily on first use.
 * Every request sent through the queue passes through ServerUrlRewriter at send time, so the
 * renrilin.server property is read per request and a change takes effect on the next call. Images
 * fetched by the loader go through the same queue and the same rewriting.
 */
package in.renrilin.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue and one image loader per process, built on the application context. When the
 * JVM system property "renrilin.server" is set (e.g. "http://127.0.0.1:8080"), the scheme and host
 * of every URL, API calls and images alike, are replaced by it; otherwise URLs go out unchanged.
 */
public class VolleySingleton {

    /**
     * Set once by getInstance and kept until the process ends.
     */
    private static VolleySingleton instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        // HurlStack calls rewriteUrl for each request just before opening its connection.
        requestQueue = Volley.newRequestQueue(context, new HurlStack(new ServerUrlRewriter()));
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived queue from holding on to an activity.
            instance = new VolleySingleton(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue works on its own threads; Volley delivers replies and errors on the main
        // looper.
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    static class ServerUrlRewriter implements HurlStack.UrlRewriter {
        @Override
        public String rewriteUrl(String originalUrl) {
            String server = System.getProperty("renrilin.server");
            if (server == null || server.isEmpty()) {
                return originalUrl;
            }
            // Keep the path and query, drop "scheme://host[:port]".
            int path = originalUrl.indexOf('/', originalUrl.indexOf("://") + 3);
            return server + (path < 0 ? "" : originalUrl.substring(path));
        }
    }

    static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapLruCache() {
            // Size is counted in entries because sizeOf is not overridden, so up to 50 bitmaps are
            // kept and the least recently used one is dropped first.
            super(50);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
