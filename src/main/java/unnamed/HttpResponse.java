package unnamed;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Data and headers of a network response.
 */
public final class HttpResponse {

    /**
     * Creates a new network response.
     *
     * @param statusCode          the HTTP status code
     * @param data                Response body
     * @param headers             Headers returned with this response, or null for none
     * @param responseHeaders     HTTP headers as a list
     */
    public HttpResponse(
            int statusCode,
            byte[] data,
            Map<String, String> headers,
            List<HttpHeader> responseHeaders,
            boolean notModified,
            long networkTimeMs) {
        this.statusCode = statusCode;
        this.body = data;
        this.headers = headers;
        // This is a read-only view of the caller's list, not a copy, so later changes to that list
        // still show here.
        this.parsedHeaders =
                responseHeaders == null ? null : Collections.unmodifiableList(responseHeaders);
        // The notModified argument is exposed as fromCache.
        this.fromCache = notModified;
    }

    /**
     * Creates a new network response.
     *
     * @param statusCode          the HTTP status code
     * @param data                Response body
     * @param responseHeaders     Headers returned with this response, or {@code null} for none.
     */
    public HttpResponse(
            int statusCode,
            byte[] data,
            boolean notModified,
            long networkTimeMs,
            List<HttpHeader> responseHeaders) {
        // The map is built from the list. With duplicate header names, the map keeps the last
        // value, while parsedHeaders keeps them all.
        this(statusCode, data, toHeaderMap(responseHeaders), responseHeaders, notModified, networkTimeMs);
    }

    /**
     * Creates a new network response.
     *
     * @param data Response body
     * @param headers Headers returned with this response, or null for none
     *
     * @deprecated Use {@link #HttpResponse(int, byte[], Map, java.util.List,
     *     boolean, long)} instead.
     */
    @Deprecated
    public HttpResponse(byte[] data, Map<String, String> headers) {
        // The status becomes 200 and the time 0. The list is rebuilt from the map, so both header
        // views are always filled.
        this(HttpURLConnection.HTTP_OK, data, headers, toHeaderList(headers), false, 0);
    }

    /** The HTTP status code. */
    public final int statusCode;

    /** Raw data from this response. */
    public final byte[] body;

    /** Response headers. */
    public final Map<String, String> headers;

    /** Response headers as a list. */
    public final List<HttpHeader> parsedHeaders;

    public final boolean fromCache;

    /** Converts a header list to a map keyed case-insensitively by header name. */
    private static Map<String, String> toHeaderMap(List<HttpHeader> headerList) {
        if (headerList == null) {
            return null;
        } else if (headerList.isEmpty()) {
            return Collections.emptyMap();
        } else {
            // Header names are compared case-insensitively.
            TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (HttpHeader header : headerList) {
                headers.put(header.name, header.value);
            }
            return headers;
        }
    }

    /** Converts a header map to a list of headers. */
    private static List<HttpHeader> toHeaderList(Map<String, String> headers) {
        if (headers == null) {
            return null;
        } else if (headers.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<HttpHeader> headerList = new ArrayList<>(headers.size());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new HttpHeader(entry.getKey(), entry.getValue()));
            }
            return headerList;
        }
    }
}
