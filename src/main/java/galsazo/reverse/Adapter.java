package galsazo.reverse;

/**
 * Makes the Call that runs a request, and wraps it for the Rx return shapes.
 */
public interface Adapter {

    Call newCall(RequestHolder requestHolder, ResponseType responseType);

    Object newRxObservable(Call call);
}
