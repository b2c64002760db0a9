/*
 * Wraps an HttpURLConnection to turn a failed response into a readable message. readErrorMessage
 * returns null for a 2xx status and otherwise builds text from the URL, the status code and the
 * error-stream body, while close disconnects the connection.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpResponseReader implements Closeable {
    public final HttpURLConnection connection;

    public HttpResponseReader(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }

    public final String readErrorMessage() {
        boolean succeeded;
        HttpURLConnection httpURLConnection = this.connection;
        try {
            // Integer division groups statuses by hundred: 204/100 is 2 and counts as success,
            // while 304/100 is 3 and counts as failure. An IOException here also counts as
            // failure.
            succeeded = httpURLConnection.getResponseCode() / 100 == 2;
        } catch (IOException ignored) {
            succeeded = false;
        }
        if (!succeeded) {
            try {
                StringBuilder sb = new StringBuilder();
                // The status is fetched again here; if that throws, the outer catch returns the
                // exception message instead.
                sb.append("Unable to fetch " + httpURLConnection.getURL() + ". Failed with " + httpURLConnection.getResponseCode() + "\n");
                if (httpURLConnection.getErrorStream() == null) {
                    return sb.toString();
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream()));
                StringBuilder errorBody = new StringBuilder();
                // readLine strips line terminators, so each line gets a newline again before it is
                // appended.
                while (true) {
                    try {
                        String line = bufferedReader.readLine();
                        if (line != null) {
                            errorBody.append(line);
                            errorBody.append('\n');
                        } else {
                            try {
                                bufferedReader.close();
                            } catch (Exception ignored) {
                            }
                            sb.append(errorBody.toString());
                            return sb.toString();
                        }
                    } catch (Throwable th) {
                        try {
                            bufferedReader.close();
                        } catch (Exception ignored) {
                        }
                        throw th;
                    }
                }
            } catch (IOException e) {
                // The failure is registered, and its message, which may be null, becomes the
                // result.
                MessageRegistry.registerError("get error failed ", e);
                return e.getMessage();
            }
        }
        // null is the success signal for callers.
        return null;
    }
}
