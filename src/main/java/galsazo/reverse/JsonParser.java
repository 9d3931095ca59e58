package galsazo.reverse;

import java.util.List;

/**
 * Converts request bodies to JSON and response bodies from it.
 */
public interface JsonParser {

    String toJson(Object object);

    <T> T toBean(String json, Class<T> clazz);

    <T> List<T> toList(String json, Class<T> clazz);
}
