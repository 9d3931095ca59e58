/*
 * Unchecked exception that ResponseTypeParser throws when a method's return type has a shape it
 * cannot map.
 */
package galsazo.reverse;

public class UnsupportedResponseTypeException extends RuntimeException {

    public UnsupportedResponseTypeException(String message) {
        super(message);
    }
}
