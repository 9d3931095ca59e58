/*
 * Lets the host report whether the network can be used at this moment.
 */
package galsazo.reverse;

public interface OnNetworkAvailable {
    boolean isNetworkAvailable();
}
