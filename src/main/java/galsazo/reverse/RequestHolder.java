/*
 * Holds everything needed to send one request as MethodHolder assembles it: base URL, path, verb,
 * headers, media type, body and an optional callback. Setters return this for chaining, except
 * callback. url() rebuilds the final address on each call and adds a query string for GET requests
 * whose body is a map.
 */
package galsazo.reverse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RequestHolder {
    private String path;
    private String baseUrl;
    private HttpMethod method;
    private Object body;
    private MediaType mediaType;
    private Map<String, String> headers;
    /**
     * Set from any argument that is a Callback instance; the last such argument wins.
     */
    private Callback callbcak;

    public RequestHolder baseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public RequestHolder path(String path) {
        this.path = path;
        return this;
    }

    public RequestHolder method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestHolder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestHolder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestHolder body(Object body) {
        this.body = body;
        return this;
    }

    public String url() {
        return buildUrl();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String path() {
        return path;
    }

    public HttpMethod method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public MediaType mediaType() {
        return mediaType;
    }

    public Object body() {
        return body;
    }

    public void callback(Callback callback){
        callbcak = callback;
    }

    @Override
    public String toString() {
        // Calls url(), so the printed URL includes any GET query string.
        return "RequestHolder{ \n" +
                "     baseUrl='" + baseUrl + '\'' + ",\n" +
                "     path='" + path + '\'' + ",\n" +
                "     url='" + url() + '\'' + ",\n" +
                "     method=" + method + ",\n" +
                "     headers=" + headers + ",\n" +
                "     mediaType=" + mediaType + ",\n" +
                "     body=" + body + ",\n" +
                "     callbcak=" + callbcak + "\n" +
                '}';
    }

    private String buildUrl() {
        StringBuilder sb = new StringBuilder();
        // Base URL and path are joined as they are, with no slash added or removed, and a null
        // part prints as "null".
        sb.append(baseUrl);
        sb.append(path);
        // A GET map body becomes a query string. For example, {a=1, b=2} gives "?a=1&b=2". Values
        // are sent as URL-encoded toString() (a space as %20), and a null value is sent as empty.
        if (method == HttpMethod.GET && body != null && body instanceof Map) {
            sb.append("?");
            Map<String, Object> map = (Map<String, Object>) body;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Only values are URL-encoded; keys are appended as given.
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(encodeValue(entry.getValue()));
                sb.append("&");
            }
            // Drops the trailing "&"; for an empty map it drops the "?" instead, leaving a URL
            // with no query.
            return sb.substring(0, sb.length() - 1);
        }

        return sb.toString();
    }

    public Callback callback() {
        return callbcak;
    }

    private static String encodeValue(Object value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder applies form encoding, which writes a space as "+". The replace turns
            // that into "%20", while a literal plus was already encoded as %2B and is left alone.
            return URLEncoder.encode(value.toString(), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
