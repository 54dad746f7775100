/*
 * Runs each request on a pooled thread, turns any IOException or RuntimeException into a message,
 * and posts the outcome to the main looper, where deliver picks the callback. fetch builds the
 * URL, writes the body and reads the response; encode and readAll serve it and the rest of the
 * SDK.
 */
package cn.norrovia.utils;

import android.os.Handler;
import android.os.Looper;

import com.eclipsesource.json.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP on a background thread; the callback runs on the main thread. GET sends the params as a
 * query string, POST sends the body bytes, or the params as a form.
 */
public class HttpClient {
    /**
     * Used as both the connect timeout and the read timeout.
     */
    public static final int TIMEOUT_MS = 10000;
    /**
     * A cached pool adds threads as needed, so concurrent requests do not queue behind each other.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public enum Method {
        GET, POST
    }

    /**
     * Implementations pick a subtype: BytesCallback gets the raw body, JsonCallback the parsed
     * JSON.
     */
    public interface Callback {
        void onError(String errorString);

        interface BytesCallback extends Callback {
            void onResult(byte[] data);
        }

        interface JsonCallback extends Callback {
            void onResult(JsonValue data);
        }
    }

    public static class Request {
        public final String url;
        public final Map<String, String> headers;
        public final Map<String, String> params;
        public final byte[] body;
        public final Method method;

        /**
         * Params-only form: the params go out as a GET query or, for POST, as a form body.
         */
        public Request(String url, Map<String, String> headers, Map<String, String> params, Method method) {
            this(url, headers, params, null, method);
        }

        /**
         * Body form: the bytes are posted as they are, and no params are sent.
         */
        public Request(String url, Map<String, String> headers, byte[] body, Method method) {
            this(url, headers, null, body, method);
        }

        public Request(String url, Map<String, String> headers, Map<String, String> params, byte[] body, Method method) {
            this.url = url;
            this.headers = headers;
            this.params = params;
            this.body = body;
            this.method = method;
        }
    }

    public static class Params {
        /**
         * LinkedHashMap keeps put order, so the encoded query lists keys in the order they were
         * added.
         */
        public final Map<String, String> map = new LinkedHashMap<>();

        public Params put(String key, String value) {
            map.put(key, value);
            return this;
        }

        /**
         * Returns the live map, not a copy.
         */
        public Map<String, String> build() {
            return map;
        }
    }

    public static Params params() {
        return new Params();
    }

    public static void send(final Request request, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                String error = null;
                try {
                    data = fetch(request);
                } catch (IOException | RuntimeException e) {
                    // Example: a 404 becomes "java.io.IOException: HTTP 404 " followed by the URL.
                    error = String.valueOf(e);
                }
                final byte[] result = data;
                final String failure = error;
                // Posting to the main looper means callbacks may touch the UI but must not block.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, result, failure);
                    }
                });
            }
        });
    }

    public static void deliver(Callback callback, byte[] data, String error) {
        // An error always wins. Otherwise the body is decoded as UTF-8 and parsed, and text that
        // is not JSON reaches onError as "not JSON:" plus the text.
        if (error != null) {
            callback.onError(error);
        } else if (callback instanceof Callback.BytesCallback) {
            ((Callback.BytesCallback) callback).onResult(data);
        } else {
            String text = new String(data, StandardCharsets.UTF_8);
            JsonValue json = JsonUtils.parse(text);
            if (json == null) {
                callback.onError("not JSON:" + text);
            } else {
                ((Callback.JsonCallback) callback).onResult(json);
            }
        }
    }

    public static byte[] fetch(Request request) throws IOException {
        String query = encode(request.params);
        String url = request.url;
        // Example: url "host/p?a=1" with params {b=2} becomes "host/p?a=1&b=2"; a URL without "?"
        // gets "?b=2" instead.
        if (request.method == Method.GET && !query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.method.name());
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.method == Method.POST) {
                byte[] body = request.body;
                // With no body, POST sends the params form-encoded, and the Content-Type set here
                // replaces any Content-Type from headers.
                if (body == null) {
                    body = query.getBytes(StandardCharsets.UTF_8);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Error statuses throw before the body is read, so callers see only the code and the
            // URL.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            // Runs on every path, including when an exception is thrown.
            connection.disconnect();
        }
    }

    /**
     * Form encoding as URLEncoder does it: {"a b":"x&y"} gives "a+b=x%26y", a null value is sent
     * as "null", and null params give "".
     */
    public static String encode(Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        }
        return query.toString();
    }

    /**
     * Reads in 8 KB chunks until end of stream; closing the stream is left to the caller.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
