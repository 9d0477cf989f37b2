// Stand-in for the Baidu ApiStore SDK (an HTTP SDK): a small working replacement. execute() sends
// the Parameters with real HTTP (HttpURLConnection, so the JVM's http.proxyHost/http.proxyPort
// apply) on a background thread: POST as an application/x-www-form-urlencoded body, GET as the
// query string. The callback runs on the main looper.
package com.baidu.apistore.sdk;

import android.os.Handler;
import android.os.Looper;

import com.baidu.apistore.sdk.network.Parameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ApiStoreSDK {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ApiStoreSDK");
            t.setDaemon(true);
            return t;
        }
    });
    /** Milliseconds; used for connecting and for reading. 0 waits without limit. */
    private static volatile int connectTimeout = 0;

    private ApiStoreSDK() {
    }

    public static void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public static void execute(final String url, final String method, final Parameters parameters,
                               final ApiCallBack callBack) {
        final int timeout = connectTimeout;
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body = null;
                Exception error = null;
                try {
                    HttpURLConnection conn = open(url, method, parameters, timeout);
                    try {
                        status = conn.getResponseCode();
                        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                        body = in == null ? "" : read(in, charsetOf(conn.getContentType()));
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final int s = status;
                final String b = body;
                final Exception e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (e == null && s >= 200 && s < 300) {
                                callBack.onSuccess(s, b);
                            } else {
                                callBack.onError(s, b, e);
                            }
                        } finally {
                            callBack.onComplete();
                        }
                    }
                });
            }
        });
    }

    private static HttpURLConnection open(String url, String method, Parameters parameters, int timeout)
            throws IOException {
        String form = parameters == null ? "" : parameters.toFormString();
        boolean get = "GET".equalsIgnoreCase(method);
        String target = url;
        if (get && !form.isEmpty()) {
            target = url + (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(get ? "GET" : method.toUpperCase());
        if (!get) {
            byte[] bytes = form.getBytes(StandardCharsets.UTF_8);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        return conn;
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        // unknown name: fall back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static String read(InputStream in, Charset charset) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}
