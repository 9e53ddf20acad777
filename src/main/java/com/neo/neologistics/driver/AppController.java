/*
 * Gives the rest of the app a static handle to the running Application, set in onCreate, through
 * which screens reach one Volley queue that is built on first use. The image loader is built on
 * top of that same queue when it is first asked for, so both share the same network threads. A
 * static helper turns Volley failures into short toasts. getInstance returns null until the
 * Application's onCreate has run.
 */
package com.neo.neologistics.driver;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue that every screen sends through, and the
 * image loader that the menu tiles draw their icons with.
 */
public class AppController extends Application {

    /**
     * One tag shared by every request queued here, so a Volley cancelAll with this tag would
     * cancel all of them at once.
     */
    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context rather than a screen's, so the queue never holds
            // on to an activity that has finished.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // Calls getRequestQueue, so asking for images first also creates the queue.
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // An LruCache without a sizeOf override counts entries, so this keeps at most 20
                // bitmaps whatever their size and evicts the least recently used one.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Tags the request before it is queued, so the tag is in place once the queue holds it.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /** Toasts what went wrong with a request; an authentication failure is left unsaid. */
    public static void toastError(Context context, VolleyError error) {
        // Checked before NetworkError because Volley's NoConnectionError is a subclass of it; in
        // the reverse order a lost connection would toast "Network problem". A plain VolleyError
        // matches no branch and shows nothing.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            Toast.makeText(context, "Connection timeout", Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
        } else if (error instanceof ServerError) {
            Toast.makeText(context, "Server side error", Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(context, "Network problem", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ParseError) {
            Toast.makeText(context, "Data parsing problem", Toast.LENGTH_SHORT).show();
        }
    }
}
