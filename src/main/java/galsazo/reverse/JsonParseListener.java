package galsazo.reverse;

/**
 * Sees the response text before it is converted, and returns the text to convert.
 */
public interface JsonParseListener {

    String onParseJson(String json);
}
