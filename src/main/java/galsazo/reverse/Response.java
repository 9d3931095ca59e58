/*
 * Read-only view of an HTTP response that does not depend on the client library that produced it.
 */
package galsazo.reverse;

public interface Response {

    boolean isSuccessful();

    int code();

    String message();

    String header(String name);

    String header(String name, String defaultValue);

    ResponseBody body();
}
