/*
 * Turns a service method's reflective signature, or a Callback class, into a ResponseType by
 * peeling off one wrapper (List, Call or Observable) and at most one inner List, leaving the
 * element class. parseMethodResponseType picks a wrapper by testing the raw return type and
 * delegates to one private parser that reads the generic arguments. Each parser accepts only a
 * plain class at the innermost level. Nested generics and Object are rejected with
 * UnsupportedResponseTypeException, while a raw wrapper with no type argument gets
 * IllegalArgumentException. The RxJava classes are looked up once at class load, so the code runs
 * with or without RxJava on the classpath.
 */
package galsazo.reverse;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

class ResponseTypeParser {

    /**
     * Class objects for the RxJava Observable types, or null when absent; parseMethodResponseType
     * reads them to decide which branch to take.
     */
    private static Class RxJava_Version_1;
    private static Class RxJava_Version_2;

    static {
        try {
            RxJava_Version_1 = Class.forName("rx.Observable");
        } catch (ClassNotFoundException e) {
            RxJava_Version_1 = null;
        }

        try {
            RxJava_Version_2 = Class.forName("rx.Observable");
        } catch (ClassNotFoundException e) {
            RxJava_Version_2 = null;
        }
    }

    private static final Class<?>[] PRIMARY = {
            String.class,
            boolean.class, Boolean.class,
            int.class, Integer.class,
            long.class, Long.class,
            float.class, Float.class,
            double.class, Double.class
    };

    private static final Class<?>[] PARAMETER_TYPE = {
            List.class, Call.class
    };

    public static ResponseType parseMethodResponseType(String className, Method method) {
        // Raw erased return type. The generic arguments are read later by the specific parser from
        // getGenericReturnType.
        Class returnType = method.getReturnType();
        // Methods with no result produce no ResponseType, so callers must handle null.
        if (Void.TYPE.equals(returnType) || Void.class.equals(returnType)) {
            return null;
        }

        // A declared Object result is refused outright instead of falling through to OBJECT.
        if (Object.class.equals(returnType)) {
            throw new UnsupportedResponseTypeException(String.format(
                    "The service method of %s#%s didn't support return Object type.", className, method.getName()));
        }

        // isAssignableFrom matches List or any type List extends, but not its subclasses. A method
        // returning ArrayList<User> skips this branch and ends as OBJECT with ArrayList.class. The
        // List test comes before Call, so the first match wins.
        if (returnType.isAssignableFrom(List.class)) {
            return parseListResponseType(className, method);
        } else if (returnType.isAssignableFrom(Call.class)) {
            return parseCallResponseType(className, method);
        } else if (RxJava_Version_1 != null && returnType.isAssignableFrom(RxJava_Version_1)) {
            return parseRxJavaResponseType(className, method);
        } else if (RxJava_Version_2 != null && returnType.isAssignableFrom(RxJava_Version_2)) {
            return parseRxJava2ResponseType(className, method);
        } else {
            // Any other class is taken as the result type itself; for example, String gives OBJECT
            // with String.class.
            return new ResponseType(ResponseType.Type.OBJECT, returnType);
        }
    }

    private static ResponseType parseListResponseType(String className, Method method) {
        // For example, List<User> yields LIST with User.class. List<Map<String, User>> fails the
        // inner ParameterizedType check, and a raw List fails the outer one.
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            Type returnType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (returnType instanceof ParameterizedType) {
                throw new UnsupportedResponseTypeException(String.format(
                        "The service return list only support primary type ,string type and java bean on the method of %s#%s.",
                        className, method.getName()));
            } else if (Object.class.equals(returnType)) {
                throw new UnsupportedResponseTypeException(String.format(
                        "The service return list didn't support Object type on the method of %s#%s.",
                        className, method.getName()));
            } else {
                return new ResponseType(ResponseType.Type.LIST, (Class) returnType);
            }
        } else {
            // A raw List has no type argument to read, so this is treated as a usage error rather
            // than an unsupported shape.
            throw new IllegalArgumentException(String.format("The return list of %s#%s method must have a T param.", className, method.getName()));
        }
    }

    /**
     * Accepts Call<T> and Call<List<T>>, where T is a plain class. Trace for Call<List<User>>: the
     * argument List<User> is parameterized, its raw type List passes the List test, and its
     * argument User is a Class, giving CALL_LIST with User.class. Call<Set<User>> fails the List
     * test and is rejected.
     */
    private static ResponseType parseCallResponseType(String className, Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            Type returnType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (returnType instanceof ParameterizedType) {
                // Raw type of the inner generic. Only List, or a type List extends, passes the
                // next test.
                Class tClass = (Class) ((ParameterizedType) returnType).getRawType();
                if (tClass.isAssignableFrom(List.class)) {
                    Type childT = ((ParameterizedType) returnType).getActualTypeArguments()[0];
                    if (childT instanceof ParameterizedType) {
                        throw new UnsupportedResponseTypeException(String.format(
                                "The return call list only support a simple T param,such as primary type, string type and java bean on the method of %s#%s.",
                                className, method.getName()));

                    } else {
                        // The element class becomes the target; the List wrapper is recorded only
                        // in the kind.
                        return new ResponseType(ResponseType.Type.CALL_LIST, (Class) childT);
                    }

                } else {
                    throw new UnsupportedResponseTypeException(String.format(
                            "Only support Call<List<T>>,not support Call<%s> on the method of %s#%s.",
                            tClass.getName(), className, method.getName()
                    ));
                }

            } else if (Object.class.equals(returnType)) {
                throw new UnsupportedResponseTypeException(String.format(
                        "The return call is not support Object T param on the method of %s#%s.",
                        className, method.getName()));
            } else {
                return new ResponseType(ResponseType.Type.CALL_OBJECT, (Class) returnType);
            }

        } else {
            throw new IllegalArgumentException(String.format("The return call  of %s#%s method must have a T param.", className, method.getName()));
        }
    }

    /**
     * Same rules as parseCallResponseType, but it reads the argument from a Callback type supplied
     * by the caller instead of the method's return type. It yields the same CALL_OBJECT and
     * CALL_LIST kinds.
     */
    static ResponseType parseCallbackResponseType(String className, Method method, ParameterizedType returnType) {
        Type t = returnType.getActualTypeArguments()[0];
        if (t instanceof ParameterizedType) {
            Class tClass = (Class) ((ParameterizedType) t).getRawType();
            if (tClass.isAssignableFrom(List.class)) {
                Type childT = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (childT instanceof ParameterizedType) {
                    throw new UnsupportedResponseTypeException(String.format(
                            "The callback list only support a simple T param,such as primary type, string type and java bean on the method of %s#%s.",
                            className, method.getName()));

                } else {
                    return new ResponseType(ResponseType.Type.CALL_LIST, (Class) childT);
                }

            } else {
                throw new UnsupportedResponseTypeException(String.format(
                        "Only support Callback<List<T>>,not support Callback<%s> on the method of %s#%s.",
                        tClass.getName(), className, method.getName()
                ));
            }

        } else if (Object.class.equals(t)) {
            throw new UnsupportedResponseTypeException(String.format(
                    "The callback is not support Object T param on the method of %s#%s.",
                    className, method.getName()));
        } else {
            return new ResponseType(ResponseType.Type.CALL_OBJECT, (Class) t);
        }
    }

    /**
     * Mirrors parseCallResponseType for rx.Observable: Observable<User> gives RX_OBJECT and
     * Observable<List<User>> gives RX_LIST, with the same rejections.
     */
    private static ResponseType parseRxJavaResponseType(String className, Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            Type returnType = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A generic argument here must be List<T>; Observable<Set<User>> or a nested
            // List<List<User>> throws.
            if (returnType instanceof ParameterizedType) {
                Class tClass = (Class) ((ParameterizedType) returnType).getRawType();
                if (tClass.isAssignableFrom(List.class)) {
                    Type childT = ((ParameterizedType) returnType).getActualTypeArguments()[0];
                    if (childT instanceof ParameterizedType) {
                        throw new UnsupportedResponseTypeException(String.format(
                                "The return Observable list only support a simple T param,such as primary type, string type and java bean on the method of %s#%s.",
                                className, method.getName()));

                    } else {
                        return new ResponseType(ResponseType.Type.RX_LIST, (Class) childT);
                    }

                } else {
                    throw new UnsupportedResponseTypeException(String.format(
                            "Only support Observable<List<T>>,not support Observable<%s> on the method of %s#%s.",
                            tClass.getName(), className, method.getName()
                    ));
                }

            } else if (Object.class.equals(returnType)) {
                throw new UnsupportedResponseTypeException(String.format(
                        "The return call is not support Object T param on the method of %s#%s.",
                        className, method.getName()));

            } else {
                return new ResponseType(ResponseType.Type.RX_OBJECT, (Class) returnType);
            }

        } else {
            throw new IllegalArgumentException(String.format("The return Observable of %s#%s method must have a T param.", className, method.getName()));
        }
    }

    /**
     * Same checks as the RxJava 1 parser, producing the RX2_OBJECT and RX2_LIST kinds instead.
     */
    private static ResponseType parseRxJava2ResponseType(String className, Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            Type returnType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (returnType instanceof ParameterizedType) {
                Class tClass = (Class) ((ParameterizedType) returnType).getRawType();
                if (tClass.isAssignableFrom(List.class)) {
                    Type childT = ((ParameterizedType) returnType).getActualTypeArguments()[0];// T
                    if (childT instanceof ParameterizedType) {
                        throw new UnsupportedResponseTypeException(String.format(
                                "The return Observable list only support a simple T param,such as primary type, string type and java bean on the method of %s#%s.",
                                className, method.getName()));

                    } else {
                        return new ResponseType(ResponseType.Type.RX2_LIST, (Class) childT);
                    }

                } else {
                    throw new UnsupportedResponseTypeException(String.format(
                            "Only support Observable<List<T>>,not support Observable<%s> on the method of %s#%s.",
                            tClass.getName(), className, method.getName()
                    ));
                }

            } else if (Object.class.equals(returnType)) {
                throw new UnsupportedResponseTypeException(String.format(
                        "The return call is not support Object T param on the method of %s#%s.",
                        className, method.getName()));

            } else {
                return new ResponseType(ResponseType.Type.RX2_OBJECT, (Class) returnType);
            }

        } else {
            throw new IllegalArgumentException(String.format("The return Observable of %s#%s method must have a T param.", className, method.getName()));
        }
    }

    /**
     * Resolves T from the Callback<T> that a class implements, directly or through a superclass.
     * Unlike the method parsers, it tests the raw type with == List.class, so only List itself is
     * accepted as a wrapper, and its errors are IllegalArgumentException. Object is not rejected:
     * a Callback<Object> yields CALL_OBJECT with Object.class.
     */
    public static ResponseType parseCallbackResponseType(Class<? extends Callback> callback) {
        ParameterizedType type = findCallbackParameterType(callback);
        Type returnType = type.getActualTypeArguments()[0];
        if (returnType instanceof ParameterizedType) {
            ParameterizedType listType = (ParameterizedType) returnType;
            if (listType.getRawType() == List.class) {
                Type t = listType.getActualTypeArguments()[0];
                if (t instanceof ParameterizedType) {
                    throw new IllegalArgumentException("Not support List Param " + t);
                } else {
                    return new ResponseType(ResponseType.Type.CALL_LIST, (Class) t);
                }

            } else {
                throw new IllegalArgumentException("Only support List.class!");
            }
        } else {
            return new ResponseType(ResponseType.Type.CALL_OBJECT, (Class) returnType);
        }
    }

    /**
     * Searches the class's directly declared interfaces for a parameterized Callback, then climbs
     * the superclasses. Reaching Object means no Callback was found. A parameterized superclass is
     * returned as is, so for class MyCb extends Base<User> the result is Base<User>, and its first
     * argument User becomes T.
     */
    static ParameterizedType findCallbackParameterType(Class<? extends Callback> callback) {
        for (Type itype : callback.getGenericInterfaces()) {
            if (itype instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) itype;
                if (p.getRawType() == Callback.class) {
                    return p;
                }
            }
        }

        Type superType = callback.getGenericSuperclass();
        if (superType == Object.class) {
            throw new IllegalArgumentException(String.format("The %s must impl Callback interface", callback.getName()));
        } else if (superType instanceof ParameterizedType) {
            return (ParameterizedType) superType;
        } else {
            // A non-generic superclass is a Class, so the search repeats on it, starting with its
            // own interfaces.
            return findCallbackParameterType((Class) superType);
        }
    }

    /**
     * Rejects a method that declares no parameters. Otherwise it prints each generic parameter
     * type to standard output and returns null without building a ResponseType.
     */
    public static ResponseType parseMethodCallbackResponseType(String className, Method method) {
        Type[] types = method.getGenericParameterTypes();
        if (types == null || types.length == 0) {
            throw new IllegalArgumentException(String.format("The method callback param must have a type param, %s#%s", className, method.getName()));
        }

        for (Type type : types) {
            System.out.println(type);
        }

        return null;
    }
}
