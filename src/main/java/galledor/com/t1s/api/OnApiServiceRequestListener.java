/*
 * Implements the service-invoke hook by printing an empty string and returning the request
 * unchanged, so every invoked request passes through as-is.
 */
package galledor.com.t1s.api;

import java.lang.reflect.Method;

import galsazo.reverse.OnServiceInvokeListener;
import galsazo.reverse.RequestHolder;

public class OnApiServiceRequestListener implements OnServiceInvokeListener {
    @Override
    public RequestHolder onServiceInvoke(Method method, RequestHolder request) {
        System.out.print("");
        return request;
    }
}
