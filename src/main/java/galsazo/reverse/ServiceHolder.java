/*
 * Holds what one service interface shares: the dynamic proxy callers use, the interface-level
 * annotation settings, and a lazily filled MethodHolder per method. ServiceMethodInvokeHandler
 * routes every proxied call here. The append methods merge the shared headers and params into a
 * caller's map, and the invoke listener may replace the request before it reaches Reverse.request.
 */
package galsazo.reverse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import galsazo.reverse.annotation.BaseUrl;
import galsazo.reverse.annotation.CallExecuteListener;
import galsazo.reverse.annotation.Common;
import galsazo.reverse.annotation.Headers;
import galsazo.reverse.annotation.ServiceInvokeListener;

public class ServiceHolder<T> {

    static final int BODY_TYPE_MAP = 1;
    static final int BODY_TYPE_OBJECT = 2;

    private final Class<T> service;
    private final Object proxy;

    /**
     * Per-method parsing cache, filled on the first invocation of each method and kept for the
     * holder's lifetime.
     */
    private Map<Method, MethodHolder> methodHandlerMap = new LinkedHashMap<>();

    private String baseUrl;//Base url shared by the service methods.
    private Map<String, String> serviceHeaderMap;//Headers shared by the service methods.
    private Map<String, Object> serviceParamMap;//Common parameters shared by the service methods.
    private OnServiceInvokeListener serviceInvokeListener;
    private OnCallExecuteListener callExecuteListener;

    /**
     * Stays -1 until a Common annotation sets BODY_TYPE_MAP.
     */
    private int bodyType = -1;

    public ServiceHolder(Class<T> tClass) {
        this.service = tClass;
        // The handler receives this before parseService runs. It only stores the reference, so the
        // settings are in place by the time any proxied method is called.
        this.proxy = Proxy.newProxyInstance(tClass.getClassLoader(), new Class[]{tClass}, new ServiceMethodInvokeHandler(tClass, this));

        parseService();
    }

    private void parseService() {
        // Annotations are matched by type, and each kind sets its own field; unrecognised
        // annotations are ignored.
        List<Annotation> annotations = Arrays.asList(service.getAnnotations());

        for (Annotation a : annotations) {
            if (a instanceof BaseUrl) {
                this.baseUrl = ((BaseUrl) a).value();

            } else if (a instanceof Headers) {
                this.serviceHeaderMap = Util.parseHeaders((Headers) a);

            } else if (a instanceof Common) {
                this.serviceParamMap = Util.parseCommon((Common) a);
                this.bodyType = ServiceHolder.BODY_TYPE_MAP;

            } else if (a instanceof ServiceInvokeListener) {
                initServiceInvokeListener(((ServiceInvokeListener) a).value());

            } else if (a instanceof CallExecuteListener) {
                this.initCallExecuteListener(((CallExecuteListener) a).value());
            }
        }
    }

    private void initCallExecuteListener(Class<? extends OnCallExecuteListener>callExecuteListener){
        try {
            // Needs an accessible no-argument constructor. Any reflective failure is printed and
            // rethrown as IllegalArgumentException naming the listener class.
            this.callExecuteListener = callExecuteListener.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(String.format("The callExecuteListener must have a default constructor. listener=%s", callExecuteListener.getName()));
        }
    }

    private void initServiceInvokeListener(Class<? extends OnServiceInvokeListener> serviceInvokeListener) {
        try {
            this.serviceInvokeListener = serviceInvokeListener.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(String.format("The serviceInvokeListener must have a default constructor. listener=%s", serviceInvokeListener.getName()));
        }
    }

    MethodHolder getMethodHandler(Method method) {
        // Returns the cached holder, building and storing it on first use, so each method's
        // annotations and return type are parsed once.
        MethodHolder methodHolder = methodHandlerMap.get(method);
        if (methodHolder == null) {
            methodHolder = new MethodHolder(method, this);
            methodHandlerMap.put(method, methodHolder);
        }

        return methodHolder;
    }

    T getService() {
        return (T) proxy;
    }

    String getName() {
        return service.getName();
    }

    int getBodyType() {
        return bodyType;
    }

    String baseUrl() {
        // Empty string when the interface has no BaseUrl annotation, so callers never receive
        // null.
        return baseUrl == null ? "" : baseUrl;
    }

    void appendServiceHeaders(Map<String, String> map) {
        if (serviceHeaderMap != null) {
            // putAll overwrites any key already in map with the service-level value.
            map.putAll(serviceHeaderMap);
        }
    }

    void appendServiceParams(Map<String, Object> map) {
        if (serviceParamMap != null) {
            map.putAll(serviceParamMap);
        }
    }

    RequestHolder onServiceInvoke(Method method, RequestHolder requestHolder) {
        if (serviceInvokeListener != null) {
            // The listener may return a different RequestHolder, which then replaces the original
            // for the rest of the call.
            return serviceInvokeListener.onServiceInvoke(method, requestHolder);
        } else {
            return requestHolder;
        }
    }

    Object request(RequestHolder requestHolder, ResponseType responseType) {
        // callExecuteListener is null when the interface lacks CallExecuteListener, and is passed
        // through as is.
        return Reverse.request(requestHolder, responseType, callExecuteListener);
    }
}
