/*
 * The four HTTP request methods this client knows.
 */
package galsazo.reverse;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
