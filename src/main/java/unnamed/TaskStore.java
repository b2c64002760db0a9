/*
 * Posts the request's parameters to its URL as a UTF-8 URL-encoded form. It returns an
 * HttpResponse holding the status, every named header value, the reply bytes and the elapsed
 * milliseconds. The connection is opened, used and disconnected within one call, so nothing is
 * kept between requests.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one request over HttpURLConnection and reads the whole reply, whatever its status.
 */
public final class TaskStore {

    public final HttpResponse execute(HttpRequest request, int timeoutMs) throws IOException {
        // Builds key=value pairs joined by '&' in the map's iteration order. For example, a="x y"
        // and b="1" give a=x+y&b=1, and no params give an empty body.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : request.params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
        // Timing starts before connecting, so the reported duration covers connect, upload and
        // download.
        long start = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Declares the exact body length, so the body is streamed with that Content-Length
            // instead of being buffered first.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            List<HttpHeader> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key. Skipping it keeps only
                // real headers, with one HttpHeader per value.
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        headers.add(new HttpHeader(header.getKey(), value));
                    }
                }
            }
            // From status 400 up, the body is taken from the error stream, so an error reply is
            // read rather than thrown as an IOException. That stream can be null when there is no
            // body, which leaves an empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        data.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResponse(status, data.toByteArray(), false, System.currentTimeMillis() - start, headers);
        } finally {
            connection.disconnect();
        }
    }
}
