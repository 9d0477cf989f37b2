/*
 * Stand-in for the Baidu search SDK (place suggestion and reverse geocoding): a small working
 * replacement. The searches ask the place service over real HTTP (HttpURLConnection, so the JVM's
 * http.proxyHost/http.proxyPort apply and the stand-in server answers from its place data):
 *   GET http://place.map.example/baidu-place/suggestion?query=<keyword>&region=<city>
 *       -> {"result":[{"name","city","district","lat","lng"}, ...]}   places whose name holds the keyword
 *   GET http://place.map.example/baidu-place/reversegeocode?lat=<lat>&lng=<lng>
 *       -> {"result":{"formatted_address","business","sematic_description","province","city","district","street"}}
 *          for the known place nearest the point
 * Work runs on a background thread; the answer (null when the request failed) reaches the caller
 * on the main looper, as the SDK's listeners are called.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PlaceService {
    public static final String BASE = "http://place.map.example/baidu-place/";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "BaiduSearch");
        t.setDaemon(true);
        return t;
    });

    public interface Callback {
        /** result is the reply's "result" member, or null when there was no usable answer. */
        void onResult(Object result);
    }

    private PlaceService() {
    }

    /** params: name, value, name, value, ... */
    public static void get(final String path, final Callback callback, final String... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Object result = null;
            try {
                StringBuilder url = new StringBuilder(BASE).append(path);
                for (int i = 0; i < params.length; i += 2) {
                    url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                            .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                try {
                    if (conn.getResponseCode() == 200) {
                        result = new JSONObject(read(conn.getInputStream())).opt("result");
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                result = null;
            }
            final Object answer = result;
            main.post(() -> callback.onResult(answer));
        });
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
