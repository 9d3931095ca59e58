/*
 * Invocation handler behind each service proxy. It builds a RequestHolder from the arguments, lets
 * the service listener replace it, and gets a Call or Observable from ServiceHolder.request. It
 * then decides whether to return that result, run it, or enqueue it.
 */
package galsazo.reverse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ServiceMethodInvokeHandler implements InvocationHandler {

    private final Class service;

    private final ServiceHolder serviceHolder;

    public ServiceMethodInvokeHandler(Class service, ServiceHolder serviceHolder) {
        this.service = service;
        this.serviceHolder = serviceHolder;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MethodHolder methodHolder = serviceHolder.getMethodHandler(method);
        RequestHolder requestHolder = methodHolder.makeRequestHolder(args);
        requestHolder = serviceHolder.onServiceInvoke(method, requestHolder);

        ResponseType responseType = methodHolder.getResponseType();
        Object object = serviceHolder.request(requestHolder, responseType);
        if (object instanceof Call) {
            final Call call = (Call) object;
            Callback callback = requestHolder.callback();
            // For executing methods, a Callback argument selects asynchronous mode. With no
            // network, the call is cancelled, onFinish is invoked and the Call is returned.
            // Otherwise it is enqueued, and void methods get void.class back instead of the Call.
            if (methodHolder.isExecute()) {
                if (callback != null) {
                    if (!callback.isNetworkAvailable()) {
                        call.cancel();
                        callback.onFinish();
                        return object;
                    } else {
                        call.onCallback(callback);
                        call.enqueue();
                        Class<?> type = method.getReturnType();
                        return type.equals(Void.TYPE) || type.equals(Void.class) ? void.class : call;
                    }
                } else {
                    // Without a callback, the call runs synchronously, and whatever call.execute
                    // returns becomes the proxy's return value.
                    return call.execute();
                }

            } else {
                return call;
            }

        } else {
            return object;
        }
    }
}
