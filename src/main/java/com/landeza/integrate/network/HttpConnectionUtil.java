/*
 * Joins a parameter map into one form-encoded string, sends it as a GET query or a POST body, and
 * passes the response text to the callback. asyncConnect starts a fresh thread for every request
 * and connect does all the work there, so the callback never runs on the caller's thread. An HTTP
 * 200 response read in full ends in onComplete; a different status or an IOException ends in
 * onFault.
 */
package com.landeza.integrate.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends form-encoded requests on a new thread and answers through the callback on that thread.
 */
public class HttpConnectionUtil {

    public enum HttpMethod {
        GET, POST
    }

    public interface HttpConnectionCallback {
        /**
         * HTTP 200, with the response body.
         */
        void onComplete(String result, Object extra);

        /**
         * Any other status, or a failed connection.
         */
        void onFault();
    }

    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
                                    final Object extra, final HttpConnectionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(url, params, method, extra, callback);
            }
        }).start();
    }

    private static void connect(String url, Map<String, Object> params, HttpMethod method, Object extra,
                                HttpConnectionCallback callback) {
        String result;
        HttpURLConnection connection = null;
        try {
            // Null values are left out.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // The separator depends on whether form is still empty, so a skipped null
                    // entry at the start leaves no leading ampersand. For example, entries a=1,
                    // b=null and c="x y", in the map's iteration order, give a=1&c=x+y.
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            if (method == HttpMethod.GET) {
                // Uses & when the URL already carries a query and ? otherwise. A URL already
                // holding ?v=2 with form a=1 ends in ?v=2&a=1.
                url += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds for connecting and ten for each read. A timeout is an IOException and
            // ends in onFault.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body must be written before getResponseCode, because asking for the status
                // sends the request and the body can no longer be added.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // Any other status, including other 2xx codes, counts as a fault, and its body is
            // never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onFault();
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            result = body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFault();
            return;
        } finally {
            // Runs on every path, including the early return after a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Called outside the try, so an exception thrown by onComplete is never turned into an
        // onFault call.
        callback.onComplete(result, extra);
    }
}
