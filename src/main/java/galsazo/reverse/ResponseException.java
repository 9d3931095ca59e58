package galsazo.reverse;

/**
 * Thrown for a reply whose status is not 2xx; unchecked, so service methods need not declare it.
 */
public class ResponseException extends RuntimeException {

    private final int code;

    public ResponseException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
