/*
 * Sends HTTP requests and delivers their answers as strings. submitStringHttpRequest runs the
 * request on ThreadManager's pool and posts either the body or the exception to the handler of
 * MessageManager, so listeners never run on the network thread. Both it and the blocking post go
 * through request. request applies headers, writes an optional form body and returns the UTF-8
 * body of a 200 answer. A POST moves the URL's query into the form body.
 */
package cn.norvobex.wggnlf.support.http;

import com.norvobex.rcdhid.ThreadManager;
import com.norvobex.rcdhid.utils.MessageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a request off the main thread and hands its answer, or the error, to the listeners on the
 * main thread. A POST sends the request's query as its form body.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public enum METHOD {
        GET, POST
    }

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void submitStringHttpRequest(METHOD method, String url, ResponseListener<String> listener, ResponseErrorListener errorListener) {
        // No extra headers; only the connection's own and, for a POST with a query, Content-Type
        // are sent.
        submitStringHttpRequest(method, url, null, listener, errorListener);
    }

    public void submitStringHttpRequest(METHOD method, String url, Map<String, String> headers,
                                        ResponseListener<String> listener, ResponseErrorListener errorListener) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String answer;
                    int query = url.indexOf('?');
                    // The split is at the first '?': "B/login?a=1&b=2" posts "a=1&b=2" to
                    // "B/login". A POST without '?', or any GET, sends no body, so
                    // HttpURLConnection issues a GET to the full address.
                    if (method == METHOD.POST && query >= 0) {
                        answer = request(url.substring(0, query), url.substring(query + 1), headers);
                    } else {
                        answer = request(url, null, headers);
                    }
                    // answer and e are captured by the posted runnables, so delivery needs no
                    // shared state. A null listener simply drops the result.
                    MessageManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResponse(answer);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception lands here, including MalformedURLException for the "" that
                    // ApiClient returns while the server address is unknown.
                    MessageManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /** A form POST that waits for the answer's body. */
    public static String post(String url, String form) throws IOException {
        // Blocks the calling thread until the answer arrives, so it must not be called from
        // Android's main thread.
        return request(url, form, null);
    }

    private static String request(String url, String form, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The limits are 10 seconds to connect and 10 seconds between reads, not a limit on the
        // whole request.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // The body must be written before getResponseCode, which sends the request.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200, including other 2xx codes, becomes an IOException such as
        // "HTTP 404".
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            // The bytes are gathered in full before decoding, so a multi-byte character split
            // across reads still decodes correctly.
            return body.toString("UTF-8");
        }
    }
}
