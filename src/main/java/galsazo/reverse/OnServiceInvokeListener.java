package galsazo.reverse;

import java.lang.reflect.Method;

/**
 * Sees each request of a service before it is made (see ServiceInvokeListener); the returned
 * holder is the one used. Needs a no-arg constructor.
 */
public interface OnServiceInvokeListener {

    RequestHolder onServiceInvoke(Method method, RequestHolder request);
}
