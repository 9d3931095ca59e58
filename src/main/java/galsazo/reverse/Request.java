/*
 * Fluent request description that a caller fills with URL, verb, headers, media type and body,
 * each setter returning this. The text, JSON and form setters record the media type together with
 * the body, so the last one called decides both.
 */
package galsazo.reverse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Objects;

public class Request {
    private Header header = new Header();
    private URL url;
    private HttpMethod method;
    private MediaType mediaType;
    private Object body;

    public Request url(String url) {
        Objects.requireNonNull(url, "url == null");
        // Blank strings are rejected before parsing, and a malformed URL is rethrown as
        // IllegalArgumentException.
        if (url.trim().isEmpty()) {
            throw new IllegalArgumentException("The url is empty.");
        }
        try {
            return url(new URL(url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Request url(URL url) {
        this.url = url;
        return this;
    }

    public Request method(String method) {
        Objects.requireNonNull(method, "method == null");
        if (method.trim().isEmpty()) {
            throw new IllegalArgumentException("The method is empty.");
        }

        // Case-insensitive, so "post" becomes POST; a name that is not in HttpMethod makes valueOf
        // throw IllegalArgumentException.
        return method(HttpMethod.valueOf(method.toUpperCase()));
    }

    public Request method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public Request header(String key, String value) {
        header.header(key, value);
        return this;
    }

    public Request headers(Map<String, String> headers) {
        header.headers(headers);
        return this;
    }

    public Request textBody(Object object) {
        this.mediaType = MediaType.TEXT;
        return body(object);
    }

    public Request jsonBody(Object object) {
        this.mediaType = MediaType.JSON;
        return body(object);
    }

    public Request formBody(Object object) {
        this.mediaType = MediaType.FORM;
        return body(object);
    }

    private Request body(Object body) {
        this.body = body;
        return this;
    }

    public String url() {
        // Requires an earlier url(...) call, because the field starts out null.
        return url.toString();
    }

    public HttpMethod method() {
        return method;
    }

    public Header headers() {
        return header;
    }

    public MediaType mediaType() {
        return mediaType;
    }

    public Object body() {
        return body;
    }
}
