/*
 * Turns annotation values and HTTP responses into plain Java values for the request code.
 * parseHeaders and parseCommon copy annotation entries into insertion-ordered, read-only maps,
 * converting each Param value to the type it declares. parseResponse checks the status first. It
 * then either hands back the response itself or reads the body once, passes it through an optional
 * listener, and converts it to a list, a scalar or a bean with the one shared JSON parser.
 */
package galsazo.reverse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import galsazo.reverse.annotation.Common;
import galsazo.reverse.annotation.Headers;
import galsazo.reverse.annotation.Param;

class Util {

    /**
     * One GsonParser is shared by every call; json() returns it and parseResponse uses it through
     * json().
     */
    private static final JsonParser jsonParser = new GsonParser();

    /**
     * Splits each entry at every colon. "Accept:text" gives key "Accept" and value "text", while
     * "Time:12:30" yields three pieces and "a:" yields one, and both throw. Nothing is trimmed,
     * and a repeated key keeps its last value.
     */
    static Map<String, String> parseHeaders(Headers headers) {
        Map<String, String> headerMap = new LinkedHashMap<>();
        String[] headerStrings = headers.value();
        for (String headerString : headerStrings) {
            String[] keyValue = headerString.split(":");
            if (keyValue.length != 2) {
                throw new IllegalArgumentException("");
            }
            headerMap.put(keyValue[0], keyValue[1]);
        }
        return Collections.unmodifiableMap(headerMap);
    }

    /**
     * Each value string is parsed to the boxed type its TYPE names. A bad number throws
     * NumberFormatException, BOOLEAN gives true only for "true" in any letter case, and a repeated
     * name keeps its last value.
     */
    static Map<String, Object> parseCommon(Common common) {
        Map<String, Object> paramMap = new LinkedHashMap<>();
        for (Param param : common.value()) {
            String paramName = param.name();
            String paramValue = param.value();
            Param.TYPE paramType = param.type();
            switch (paramType) {
                case STRING:
                    paramMap.put(paramName, paramValue);
                    break;
                case INT:
                    paramMap.put(paramName, Integer.parseInt(paramValue));
                    break;
                case LONG:
                    paramMap.put(paramName, Long.parseLong(paramValue));
                    break;
                case FLOAT:
                    paramMap.put(paramName, Float.parseFloat(paramValue));
                    break;
                case DOUBLE:
                    paramMap.put(paramName, Double.parseDouble(paramValue));
                    break;
                case BOOLEAN:
                    paramMap.put(paramName, Boolean.parseBoolean(paramValue));
                    break;
            }
        }
        return Collections.unmodifiableMap(paramMap);
    }

    static JsonParser json() {
        return jsonParser;
    }

    /**
     * A failed status throws ResponseException before the body is read. With parseJson the result
     * is always a list built from the body. Otherwise a Response target gets the response itself,
     * and any other target gets the body text after the listener, converted according to the
     * requested class.
     */
    static Object parseResponse(Response response, Class clazz, boolean parseJson, JsonParseListener jsonParseListener)
            throws Throwable {
        if (!response.isSuccessful()) {
            throw new ResponseException(response.code(), response.message());
        }
        if (parseJson) {
            String dataJson = response.body().string();
            if (jsonParseListener != null) {
                dataJson = jsonParseListener.onParseJson(dataJson);
            }
            if (isNullData(dataJson)) {
                return null;
            }
            return json().toList(dataJson, clazz);
        } else {
            if (Response.class.isAssignableFrom(clazz)) {
                return response;
            } else {
                String dataJson = response.body().string();
                if (jsonParseListener != null) {
                    dataJson = jsonParseListener.onParseJson(dataJson);
                }
                if (isNullData(dataJson)) {
                    return null;
                }
                if (String.class.equals(clazz)) {
                    return dataJson;
                } else if (int.class.equals(clazz) || Integer.class.equals(clazz)) {
                    return Integer.parseInt(dataJson);
                } else if (long.class.equals(clazz) || Long.class.equals(clazz)) {
                    return Long.parseLong(dataJson);
                } else if (float.class.equals(clazz) || Float.class.equals(clazz)) {
                    return Float.parseFloat(dataJson);
                } else if (double.class.equals(clazz) || Double.class.equals(clazz)) {
                    return Double.parseDouble(dataJson);
                } else if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
                    return Boolean.parseBoolean(dataJson);
                } else {
                    return json().toBean(dataJson, clazz);
                }
            }
        }
    }

    /**
     * Only exact matches count as empty, so " {}" with a space or the text "null" still goes on to
     * parsing.
     */
    static boolean isNullData(String dataJson) {
        return dataJson == null || "".equals(dataJson) || "{}".equals(dataJson) || "[]".equals(dataJson);
    }

}
