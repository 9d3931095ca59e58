/*
 * Turns one reflected service interface method into a reusable request template, then fills that
 * template with the arguments of each call. The constructor reads the method annotations into
 * verb, URL path, media type, fixed headers and common params. It then builds one ParamHolder per
 * parameter and checks that the declared return type agrees with any Callback parameter's type.
 * The body type is shared state: each ParamHolder reads and may set it while it is built, so it
 * settles in parameter order, and -1 means the service's value applies. makeRequestHolder walks
 * the arguments in that same order to fill the path, headers, and params or body.
 */
package galsazo.reverse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import galsazo.reverse.annotation.Common;
import galsazo.reverse.annotation.DELETE;
import galsazo.reverse.annotation.FormBody;
import galsazo.reverse.annotation.GET;
import galsazo.reverse.annotation.Headers;
import galsazo.reverse.annotation.JsonBody;
import galsazo.reverse.annotation.MultiFormBody;
import galsazo.reverse.annotation.POST;
import galsazo.reverse.annotation.PUT;

class MethodHolder {

    private final Method method;
    private final ServiceHolder service;

    //Method define
    private List<ParamHolder> paramHolderList = new LinkedList<>();
    /**
     * Comes from the return type, or from the Callback parameter's generic type when the return
     * type gives null. When both exist they must be equal.
     */
    private ResponseType responseType;
    private String urlPath;
    private HttpMethod httpMethod;
    private MediaType mediaType;
    private Map<String, String> methodHeaderMap;
    private Map<String, Object> methodParamMap;
    /**
     * Class of the last parameter that is assignable to Callback. A non-null value marks the
     * method as callback-driven.
     */
    private Class callback;
    private int bodyType = -1;

    public MethodHolder(Method method, ServiceHolder service) {
        this.method = method;
        this.service = service;
        // Parsing runs eagerly, so a bad annotation combination throws when the holder is built
        // rather than when a call is made.
        parseMethod();
    }

    private void parseMethod() {

        //解析Method的相关注解
        Annotation[] annotations = method.getAnnotations();
        // Each verb annotation also supplies urlPath, and setHttpMethod throws on a second verb.
        // Verb and media type are settled here, before any ParamHolder is built, because parameter
        // checks read them.
        for (Annotation annotation : annotations) {

            if (annotation instanceof GET) {
                GET get = (GET) annotation;
                setHttpMethod(HttpMethod.GET, get.value());
            } else if (annotation instanceof POST) {
                POST post = (POST) annotation;
                setHttpMethod(HttpMethod.POST, post.value());
            } else if (annotation instanceof PUT) {
                PUT put = (PUT) annotation;
                setHttpMethod(HttpMethod.PUT, put.value());
            } else if (annotation instanceof DELETE) {
                DELETE delete = (DELETE) annotation;
                setHttpMethod(HttpMethod.DELETE, delete.value());
            } else if (annotation instanceof JsonBody) {
                setMediaType(MediaType.JSON);
            } else if (annotation instanceof FormBody) {
                setMediaType(MediaType.FORM);
            } else if (annotation instanceof MultiFormBody) {
                setMediaType(MediaType.MULTI_FROM);
            } else if (annotation instanceof Headers) {
                Headers headers = (Headers) annotation;
                methodHeaderMap = Util.parseHeaders(headers);
            } else if (annotation instanceof Common) {
                Common common = (Common) annotation;
                methodParamMap = Util.parseCommon(common);
                // Common forces params-map mode, so a later @Body parameter on this method fails
                // in ParamHolder's body-type check.
                bodyType = 1;
            }
        }

        //check MediaType
        checkMediaType();

        //解析返回类型
        responseType = ResponseTypeParser.parseMethodResponseType(service.getName(), method);

        //解析参数
        Annotation[][] paramsAnnotations = method.getParameterAnnotations();
        Class[] paramTypes = method.getParameterTypes();
        if (paramTypes != null) {
            for (int i = 0; i < paramTypes.length; i++) {
                Annotation[] paramAnnotations = paramsAnnotations[i];
                // Only the raw class is kept here; its generic argument is looked up separately
                // through findCallbackParamType.
                if (Callback.class.isAssignableFrom(paramTypes[i])) {
                    callback = paramTypes[i];
                }
                // ParamHolder validates itself against this holder's verb, media type and body
                // type, so the order of the parameters decides which body mode is claimed first.
                ParamHolder paramHolder = new ParamHolder(service, this, paramTypes[i], paramAnnotations);
                paramHolderList.add(paramHolder);
            }
        }

        // For a parameter declared like Callback<User>, the parameterized form is parsed. For a
        // raw Callback, the callback class itself is parsed. In both cases a result that differs
        // from a non-null return type throws.
        if (callback != null) {
            ParameterizedType parameterType = findCallbackParamType();
            if (parameterType != null) {
                ResponseType callbackParamType = ResponseTypeParser.parseCallbackResponseType(service.getName(), method, parameterType);
                if (responseType == null) {
                    responseType = callbackParamType;
                } else if (!callbackParamType.equals(responseType)) {
                    throw new IllegalArgumentException(String.format("The method return type and callback type isn't same, %s#%s({%s})"
                            , service.getName(), method.getName(), callback.getName()));
                }
            } else {
                ResponseType callbackParamType = ResponseTypeParser.parseCallbackResponseType(callback);
                if (responseType == null) {
                    responseType = callbackParamType;
                } else if (!responseType.equals(callbackParamType)) {
                    throw new IllegalArgumentException(String.format("The method return type and callback type isn't same, %s#%s({%s})"
                            , service.getName(), method.getName(), callback.getName()));
                }
            }
        }
    }

    private void checkMediaType() {
    }

    /**
     * Records the verb and the path template taken from the annotation's value; a second verb
     * annotation on the same method throws.
     */
    private void setHttpMethod(HttpMethod httpMethod, String value) {
        if (this.httpMethod != null) {
            throw new IllegalArgumentException(String.format("The method have not only one httpMethod annotation. %s#%s"
                    , service.getName(), method.getName()));
        }
        this.httpMethod = httpMethod;
        urlPath = value;
    }

    void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * Example: with no Common and no Query, Part or Body parameter the value stays -1, so the
     * service-level body type is returned.
     */
    int getBodyType() {
        return bodyType == -1 ? service.getBodyType() : bodyType;
    }

    String getName() {
        return method.getName();
    }

    HttpMethod getHttpMethod() {
        return httpMethod;
    }

    ResponseType getResponseType() {
        return responseType;
    }

    /**
     * Gives false only for a return type that Call is assignable to (Call itself or Object) when
     * no Callback parameter is present. Any other return type, or the presence of a Callback,
     * gives true.
     */
    boolean isExecute() {
        return !method.getReturnType().isAssignableFrom(Call.class) || callback != null;
    }

    /**
     * Returns the first generic parameter whose raw type is a Callback, or null when that
     * parameter is declared without type arguments.
     */
    private ParameterizedType findCallbackParamType() {
        //检查是否带Callback
        Type[] paramTypes = method.getGenericParameterTypes();
        if (paramTypes != null && paramTypes.length != 0) {
            for (Type type : paramTypes) {
                System.out.println(type);
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = (ParameterizedType) type;
                    if (Callback.class.isAssignableFrom((Class<?>) parameterizedType.getRawType())) {
                        return parameterizedType;
                    }
                }
            }
        }
        return null;
    }

    /**
     * objs is indexed in step with paramHolderList, one entry per declared parameter, so argument
     * i is always handled by ParamHolder i.
     */
    RequestHolder makeRequestHolder(Object[] objs) {
        RequestHolder requestHolder = new RequestHolder()
                .baseUrl(service.baseUrl())
                .method(httpMethod)
                .mediaType(mediaType);

        String path = urlPath;
        Map<String, String> headers = new LinkedHashMap<>();
        // Service headers go in first, method Headers overwrite equal names, and Header parameters
        // added in the loop overwrite both.
        service.appendServiceHeaders(headers);
        appendMethodHeaders(headers);
        // objs is null when there are no arguments; an empty array still lets Common params in.
        if (objs == null) objs = new Object[0];
        if (objs != null) {
            if (getBodyType() == 1) {

                //common接收
                Map<String, Object> params = new LinkedHashMap<>();

                // Same layering for params: service commons first, then the method's Common
                // values, then Query or Part arguments, with later keys winning.
                service.appendServiceParams(params);
                appendMethodParams(params);

                for (int i = 0; i < objs.length; i++) {
                    Object obj = objs[i];
                    ParamHolder paramHolder = paramHolderList.get(i);
                    path = paramHolder.formatPath(path, obj);
                    paramHolder.appendHeader(headers, obj);
                    paramHolder.appendParam(params, obj);
                    appendCallback(requestHolder, obj);
                }

                // In mode 1 the whole map becomes the body; RequestHolder turns it into a query
                // string for GET and OkHttpUtil encodes it for other verbs.
                requestHolder.body(params);
            } else {
                // Otherwise only @Body arguments set the body; several @Body parameters are
                // allowed by the checks, and the last one wins.
                for (int i = 0; i < objs.length; i++) {
                    Object obj = objs[i];
                    ParamHolder paramHolder = paramHolderList.get(i);
                    path = paramHolder.formatPath(path, obj);
                    paramHolder.appendHeader(headers, obj);
                    paramHolder.appendBody(requestHolder, obj);
                    appendCallback(requestHolder, obj);
                }
            }
        }

        // The path is set only after every placeholder has been substituted; for example
        // "/users/{id}" with id 7 becomes "/users/7".
        requestHolder.path(path).headers(headers);

        return requestHolder;
    }

    private void appendCallback(RequestHolder holder, Object obj) {
        if (obj instanceof Callback) {
            holder.callback((Callback) obj);
        }
    }

    private void appendMethodHeaders(Map<String, String> headers) {
        if (methodHeaderMap != null) {
            headers.putAll(methodHeaderMap);
        }
    }

    private void appendMethodParams(Map<String, Object> params) {
        if (methodParamMap != null) {
            params.putAll(methodParamMap);
        }
    }

    /**
     * Used while annotations are parsed; a second media type annotation on the same method throws.
     */
    void setMediaType(MediaType mediaType) {
        if (this.mediaType != null) {
            throw new IllegalArgumentException(String.format("The Service method only can have a mediaType annotation, %s#%s()."
                    , service.getName(), getName()));
        }
        this.mediaType = mediaType;
    }

    MediaType getMediaType() {
        return mediaType;
    }


}
