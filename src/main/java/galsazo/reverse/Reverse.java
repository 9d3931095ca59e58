/*
 * Holds process-wide configuration and a cache of service proxies. service() lazily builds one
 * ServiceHolder per interface, and every proxied call ends in request(), which asks the adapter
 * set by Builder.build for a Call. build must run first, because request reads the static adapter
 * field directly.
 */
package galsazo.reverse;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reverse {

    private static Adapter adapter;
    private static boolean debug = false;

    private Reverse() {
    }

    private static Map<Class, ServiceHolder> serviceHolderMap = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(Class<T> service) {
        // Synchronized so that two threads asking for the same interface share one cached proxy;
        // repeated calls return the same instance.
        ServiceHolder serviceHolder = serviceHolderMap.get(service);
        if (serviceHolder == null) {
            serviceHolder = new ServiceHolder(service);
            serviceHolderMap.put(service, serviceHolder);
        }

        return (T) serviceHolder.getService();
    }

    static Object request(RequestHolder requestHolder, ResponseType responseType, OnCallExecuteListener onCallExecuteListener) {
        // The plain and Call kinds return the Call itself. The Rx kinds pass it to
        // adapter.newRxObservable and return that Observable instead.
        switch (responseType.type()) {
            case OBJECT:
            case LIST:
            case CALL_OBJECT:
            case CALL_LIST: {
                Call call = adapter.newCall(requestHolder, responseType);
                call.setOnCallExecuteListener(onCallExecuteListener);
                return call;
            }

            case RX_OBJECT:
            case RX_LIST:
            case RX2_LIST:
            case RX2_OBJECT: {
                Call call = adapter.newCall(requestHolder, responseType);
                call.setOnCallExecuteListener(onCallExecuteListener);
                return adapter.newRxObservable(call);
            }

            default:
                throw new IllegalArgumentException("");
        }
    }

    public static class Builder {
        private Adapter adapter;
        private boolean debug;

        public Builder() {
        }

        public Builder adapter(Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void build() {
            // Copies the settings into static fields shared by all services; a second build
            // replaces them for later requests.
            Reverse.adapter = adapter;
            Reverse.debug = debug;
        }
    }
}
