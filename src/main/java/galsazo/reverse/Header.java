package galsazo.reverse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of a hand-built Request, by name; a repeated name keeps its last value.
 */
public class Header extends LinkedHashMap<String, String> {

    public Header() {
    }

    public Header header(String key, String value) {
        put(key, value);
        return this;
    }

    public Header headers(Map<String, String> headers) {
        putAll(headers);
        return this;
    }
}
