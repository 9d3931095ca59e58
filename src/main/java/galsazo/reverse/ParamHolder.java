/*
 * Describes how one method argument feeds a request: as a path placeholder, a header, a named or
 * map-valued param, or the whole body. The constructor checks each annotation against the owning
 * MethodHolder's verb and media type, and claims a body mode on that holder. As a result,
 * parameters are validated in declaration order, and the first one to claim a mode decides it. At
 * call time MethodHolder hands the matching argument to formatPath and appendHeader, then to
 * appendParam or appendBody.
 */
package galsazo.reverse;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.Map;

import galsazo.reverse.annotation.Body;
import galsazo.reverse.annotation.MultiPart;
import galsazo.reverse.annotation.Part;
import galsazo.reverse.annotation.PartMap;
import galsazo.reverse.annotation.Path;
import galsazo.reverse.annotation.Query;
import galsazo.reverse.annotation.QueryMap;

class ParamHolder {

    private final Class param;
    private final ServiceHolder service;
    private final MethodHolder method;

    private String path;
    private String header;
    private boolean isBody;
    private String paramName;
    /**
     * Stays -1 until Query, QueryMap, Part, PartMap or MultiPart sets it; one parameter may carry
     * only one of these.
     */
    private int paramType = -1;

    private static final int PARAM_TYPE_SINGLE = 1;
    private static final int PARAM_TYPE_MAP = 2;
    private static final int PARAM_TYPE_BEAN = 3;

    ParamHolder(ServiceHolder service, MethodHolder method, Class clazz, Annotation[] annotations) {
        param = clazz;
        this.service = service;
        this.method = method;

        parseParam(annotations);
    }

    private void parseParam(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Path) {
                Path path = (Path) annotation;
                // Stores the literal placeholder, for example value "id" gives "{id}", which
                // formatPath later searches for in the path template.
                this.path = String.format("{%s}", path.value());
            } else if (annotation instanceof Query) {
                checkHttpMethodQuery();
                setParamType(PARAM_TYPE_SINGLE);
                // Query, Part and MultiPart need params-map mode 1, while Body needs mode 2, so
                // mixing the two kinds on one method throws.
                checkAndSetMethodBodyType(1);
                paramName = ((Query) annotation).value();
            } else if (annotation instanceof QueryMap) {
                checkHttpMethodQuery();
                setParamType(PARAM_TYPE_MAP);
                checkAndSetMethodBodyType(1);
                // param.isAssignableFrom(Map.class) accepts Map itself or a supertype such as
                // Object, but rejects a concrete type such as HashMap.
                if (!param.isAssignableFrom(Map.class)) {
                    throw new IllegalArgumentException(String.format("The QueryMap must annotation a map type param, %s#%s({%s})"
                            , service.getName(), method.getName(), param.getName()));
                }
            } else if (annotation instanceof Part) {
                checkHttpMethodPart();
                checkAndSetMethodBodyType(1);
                setParamType(PARAM_TYPE_SINGLE);
                paramName = ((Part) annotation).value();
            } else if (annotation instanceof PartMap) {
                checkHttpMethodPart();
                checkAndSetMethodBodyType(1);
                setParamType(PARAM_TYPE_MAP);
                if (!param.isAssignableFrom(Map.class)) {
                    throw new IllegalArgumentException(String.format("The PartMap must annotation a map type param, %s#%s({%s})"
                            , service.getName(), method.getName(), param.getName()));
                }
            } else if (annotation instanceof MultiPart) {
                // MultiPart requires the method to carry MultiFormBody, and the parameter type
                // must accept a File.
                checkMethodMediaTypeIs(MediaType.MULTI_FROM);
                checkAndSetMethodBodyType(1);
                setParamType(PARAM_TYPE_SINGLE);
                paramName = ((MultiPart) annotation).value();
                if (!param.isAssignableFrom(File.class)) {
                    throw new IllegalArgumentException(String.format("The MultiPart must annotation a file type param, %s#%s({%s})"
                            , service.getName(), method.getName(), param.getName()));
                }
            } else if (annotation instanceof galsazo.reverse.annotation.Header) {
                // Header can sit beside a param annotation, and the argument then goes to both the
                // headers and the params.
                header = ((galsazo.reverse.annotation.Header) annotation).value();
            } else if (annotation instanceof Body) {
                isBody = true;
                checkAndSetMethodBodyType(2);
            }
        }
    }

    private void checkMethodMediaTypeIs(MediaType type) {
        if (method.getMediaType() != type) {
            throw new IllegalArgumentException(String.format("The service method mediaType is not support %s at %s#%s"
                    , type.name(), service.getName(), method.getName()));
        }
    }

    /**
     * The check sees the service-level type when the method has none of its own, so a service-wide
     * value also constrains parameters. The method's type is written only when both are -1.
     * Example: a first Query parameter turns -1 into 1, and a later Body parameter asks for 2,
     * finds 1 and throws.
     */
    private void checkAndSetMethodBodyType(int bodyType) {
        int methodBodyType = method.getBodyType();
        if (bodyType != methodBodyType && methodBodyType != -1) {
            throw new IllegalArgumentException(String.format("The method can't support Body and other body type at same time, %s#%s({%s})"
                    , service.getName(), method.getName(), param.getName()));
        }
        if (methodBodyType == -1) {
            method.setBodyType(bodyType);
        }
    }

    private void checkHttpMethodPart() {
        // Parts are rejected only on GET; POST, PUT and DELETE accept them.
        if (method.getHttpMethod() == HttpMethod.GET) {
            throw new IllegalArgumentException(String.format("The reverse get method only support Query param, %s#%s({%s})"
                    , service.getName(), method.getName(), param.getName()));
        }
    }

    private void checkHttpMethodQuery() {
        // Queries pass on GET, PUT and DELETE and are rejected on POST or when the method has no
        // verb annotation.
        if (method.getHttpMethod() != HttpMethod.GET
                && method.getHttpMethod() != HttpMethod.PUT
                && method.getHttpMethod() != HttpMethod.DELETE) {
            throw new IllegalArgumentException(String.format("The Query only reverse get method support, %s#%s({%s})"
                    , service.getName(), method.getName(), param.getName()));
        }
    }

    private void setParamType(int paramType) {
        if (this.paramType != -1) {
            throw new IllegalArgumentException(String.format("The param only can have a param type, %s#%s({%s})"
                    , service.getName(), method.getName(), param.getName()));
        }
        this.paramType = paramType;
    }

    String formatPath(String path, Object obj) {
        if (this.path != null) {
            // Replaces every occurrence of the placeholder with the argument's toString(); a null
            // argument throws NullPointerException.
            return path.replace(this.path, obj.toString());
        }
        return path;
    }

    public void appendHeader(Map<String, String> headers, Object obj) {
        if (header != null) {
            // A later parameter with the same header name replaces the earlier value.
            headers.put(header, obj.toString());
        }
    }

    public void appendParam(Map<String, Object> params, Object obj) {
        // Parameters with no param annotation keep type -1 and match no case, so they add nothing
        // to the map.
        switch (paramType) {
            case PARAM_TYPE_MAP:
                // A map argument is merged key by key, overriding service and method params that
                // have equal keys.
                params.putAll((Map<String, Object>) obj);
                break;
            case PARAM_TYPE_SINGLE:
                params.put(paramName, obj);
                break;
            case PARAM_TYPE_BEAN:
                break;
        }
    }

    public void appendBody(RequestHolder requestHolder, Object obj) {
        // Only @Body arguments set the body; all other arguments are ignored here.
        if (isBody) {
            requestHolder.body(obj);
        }
    }
}
