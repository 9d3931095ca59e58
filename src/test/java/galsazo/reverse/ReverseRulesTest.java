/*
 * Checks the rules reverse applies before any network use. MethodHolder maps parameter annotations
 * onto url, query and headers, and refuses some signatures while a method is parsed.
 * ResponseTypeParser classifies return and Callback types. Util.parseHeaders reads @Headers, and
 * Util.parseResponse converts a reply body by its target type. No request is sent here; replies
 * come from the in-memory Response built by reply.
 */
package galsazo.reverse;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import galsazo.reverse.EchoServer.Echo;
import galsazo.reverse.annotation.Body;
import galsazo.reverse.annotation.Common;
import galsazo.reverse.annotation.GET;
import galsazo.reverse.annotation.Header;
import galsazo.reverse.annotation.Headers;
import galsazo.reverse.annotation.MultiFormBody;
import galsazo.reverse.annotation.MultiPart;
import galsazo.reverse.annotation.POST;
import galsazo.reverse.annotation.Param;
import galsazo.reverse.annotation.Part;
import galsazo.reverse.annotation.Path;
import galsazo.reverse.annotation.Query;
import galsazo.reverse.annotation.QueryMap;
import rx.Observable;

import static org.junit.Assert.*;

/** The rules the reverse jobs rest on: parameters, return shapes, headers and replies. */
public class ReverseRulesTest {

    @Common({@Param(name = "v", value = "1")})
    interface Params {
        // The same placeholder appears twice, and both places must be filled from one @Path
        // argument.
        @GET("/a/{id}/b/{id}")
        void path(@Path("id") int id, @Query("v") String v, @Header("X-H") String h, @QueryMap Map<String, Object> m);

        @POST("/q") void queryOnPost(@Query("q") String q);
        @GET("/m") void hashMap(@QueryMap HashMap<String, Object> m);
        @GET("/p") void partOnGet(@Part("p") String p);
        @POST("/f") void multiPartNoMedia(@MultiPart("f") File f);
        @POST("/f") @MultiFormBody void multiPartNotFile(@MultiPart("f") String f);
        @GET("/g") void twoKinds(@Query("a") @QueryMap Map<String, Object> a);
        @POST("/b") void bodyWithCommon(@Body Object b);
        @GET("/r") String returnAndCallbackDiffer(Callback<Integer> cb);
    }

    interface Plain {
        @POST("/b") void bodyAfterPart(@Part("p") String p, @Body Object b);
    }

    /**
     * Looks the method up by name and parses it through ServiceHolder. A rule break throws
     * IllegalArgumentException here, at parse time, with no call made.
     */
    private static MethodHolder holder(Class<?> service, String name) {
        for (Method m : service.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                return new ServiceHolder<>(service).getMethodHandler(m);
            }
        }
        // Guards against a typo in a method name; a missing method fails the test with that name.
        throw new AssertionError(name);
    }

    @Test
    public void paramsFillPathQueryHeadersInOrder() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("v", "3");
        map.put("w", 4);
        // Arguments in parameter order: id 9, @Query v "2", header "h", then the map.
        RequestHolder r = holder(Params.class, "path").makeRequestHolder(new Object[]{9, "2", "h", map});
        // Both {id} become 9. v appears once, holding the QueryMap's 3 instead of the @Query "2"
        // or the common "1", and w follows it.
        assertEquals("/a/9/b/9?v=3&w=4", r.url());
        // The @Header argument goes into headers and never into the url.
        assertEquals(Collections.singletonMap("X-H", "h"), r.headers());
    }

    @Test
    public void paramRulesRejectMisuse() {
        // Each method named here breaks one rule. The breaks are @Query on POST, a QueryMap typed
        // HashMap, @Part on GET, @MultiPart without @MultiFormBody, a non-File @MultiPart, two
        // kinds on one parameter, @Body with class-level @Common, and a return type unlike the
        // Callback's.
        for (String name : Arrays.asList("queryOnPost", "hashMap", "partOnGet", "multiPartNoMedia",
                "multiPartNotFile", "twoKinds", "bodyWithCommon", "returnAndCallbackDiffer")) {
            try {
                holder(Params.class, name);
                fail(name);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            holder(Plain.class, "bodyAfterPart");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * These methods are only parsed for their return types, so they need no HTTP annotations.
     */
    interface Shapes {
        void none();
        String text();
        List<Echo> list();
        Call<Echo> call();
        Call<List<Echo>> callList();
        Observable<Echo> rx();
        Observable<List<Echo>> rxList();
        Object object();
        List<Object> listOfObject();
        List rawList();
        List<List<String>> nested();
        Call<Map<String, String>> callMap();
    }

    abstract static class StringCallback implements Callback<String> {
    }

    /**
     * Sub gets Callback<String> only through its superclass, so the parser has to walk up the
     * hierarchy to find String.
     */
    abstract static class Sub extends StringCallback {
    }

    abstract static class ListCallback implements Callback<List<Echo>> {
    }

    private static ResponseType shape(String name) throws Exception {
        // The first argument is the service name passed to the parser.
        return ResponseTypeParser.parseMethodResponseType("Shapes", Shapes.class.getMethod(name));
    }

    @Test
    public void responseTypeShapes() throws Exception {
        // void has no response type, so the result is null.
        assertNull(shape("none"));
        assertEquals(new ResponseType(ResponseType.Type.OBJECT, String.class), shape("text"));
        assertEquals(new ResponseType(ResponseType.Type.LIST, Echo.class), shape("list"));
        assertEquals(new ResponseType(ResponseType.Type.CALL_OBJECT, Echo.class), shape("call"));
        assertEquals(new ResponseType(ResponseType.Type.CALL_LIST, Echo.class), shape("callList"));
        assertEquals(new ResponseType(ResponseType.Type.RX_OBJECT, Echo.class), shape("rx"));
        assertEquals(new ResponseType(ResponseType.Type.RX_LIST, Echo.class), shape("rxList"));
        // A Callback type maps to the CALL_ shapes: CALL_OBJECT for a bean or String, CALL_LIST
        // for a List.
        assertEquals(new ResponseType(ResponseType.Type.CALL_OBJECT, String.class),
                ResponseTypeParser.parseCallbackResponseType(Sub.class));
        assertEquals(new ResponseType(ResponseType.Type.CALL_LIST, Echo.class),
                ResponseTypeParser.parseCallbackResponseType(ListCallback.class));
    }

    @Test
    public void responseTypeRejects() throws Exception {
        // Object, List<Object>, a nested List and Call<Map> are unsupported shapes.
        for (String name : Arrays.asList("object", "listOfObject", "nested", "callMap")) {
            try {
                shape(name);
                fail(name);
            } catch (UnsupportedResponseTypeException expected) {
            }
        }
        try {
            // A raw List has no element type to parse into, and it fails with
            // IllegalArgumentException instead.
            shape("rawList");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * A duplicate name keeps its last value. The space after a colon becomes part of the value.
     */
    @Headers({"A:b", "A:c", "B: d"})
    interface Good {
    }

    /**
     * A value holding a second colon is refused, and so is an empty value.
     */
    @Headers({"Host: a:80"})
    interface WithColon {
    }

    @Headers({"Key:"})
    interface NoValue {
    }

    @Test
    public void parseHeaders() {
        Map<String, String> h = Util.parseHeaders(Good.class.getAnnotation(Headers.class));
        // Keys keep the order of their first appearance, even after A is overwritten.
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(h.keySet().toArray()));
        assertEquals("c", h.get("A"));
        assertEquals(" d", h.get("B"));
        for (Class<?> c : Arrays.asList(WithColon.class, NoValue.class)) {
            try {
                Util.parseHeaders(c.getAnnotation(Headers.class));
                fail(c.getName());
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    /**
     * A minimal in-memory Response: codes 200 to 299 count as successful, headers are always
     * absent, and the body gives the same text as a stream or as a string.
     */
    private static Response reply(final int code, final String text) {
        return new Response() {
            public boolean isSuccessful() { return code >= 200 && code < 300; }
            public int code() { return code; }
            public String message() { return "m"; }
            public String header(String name) { return null; }
            public String header(String name, String defaultValue) { return defaultValue; }
            public ResponseBody body() {
                return new ResponseBody() {
                    public InputStream stream() { return new ByteArrayInputStream(text.getBytes()); }
                    public String string() { return text; }
                };
            }
        };
    }

    @Test
    public void parseResponseConvertsByType() throws Throwable {
        // The fourth argument is an optional text transform; null means the body is used as it is.
        assertEquals("hi", Util.parseResponse(reply(200, "hi"), String.class, false, null));
        // Primitive and boxed targets are parsed from the text and returned boxed, e.g. "42"
        // becomes Integer 42.
        assertEquals(42, Util.parseResponse(reply(200, "42"), int.class, false, null));
        assertEquals(7L, Util.parseResponse(reply(200, "7"), Long.class, false, null));
        assertEquals(true, Util.parseResponse(reply(200, "true"), boolean.class, false, null));
        assertEquals("p", ((Echo) Util.parseResponse(reply(200, "{\"path\":\"p\"}"), Echo.class, false, null)).path);
        // true as the third argument parses a JSON array into a List of the given element type.
        List<?> list = (List<?>) Util.parseResponse(reply(200, "[{\"path\":\"a\"},{\"path\":\"b\"}]"), Echo.class, true, null);
        assertEquals("b", ((Echo) list.get(1)).path);
        Response raw = reply(200, "");
        // With Response.class as the target, the reply object itself is returned and no body is
        // parsed.
        assertSame(raw, Util.parseResponse(raw, Response.class, false, null));
        // The transform runs on the text before conversion: "x" becomes "X".
        assertEquals("X", Util.parseResponse(reply(200, "x"), String.class, false, String::toUpperCase));
    }

    @Test
    public void parseResponseEmptyAndErrors() throws Throwable {
        for (String empty : Arrays.asList("", "{}", "[]")) {
            // An empty body, an empty object and an empty array all give null, whether a bean or a
            // list is asked for.
            assertNull(Util.parseResponse(reply(200, empty), Echo.class, false, null));
            assertNull(Util.parseResponse(reply(200, empty), Echo.class, true, null));
        }
        // The transform's output is what gets judged, so a transform returning "{}" also yields
        // null.
        assertNull(Util.parseResponse(reply(200, "{\"a\":1}"), Echo.class, false, json -> "{}"));
        try {
            // A non-2xx code throws ResponseException even when the body would parse.
            Util.parseResponse(reply(503, "{\"path\":\"p\"}"), Echo.class, false, null);
            fail();
        } catch (ResponseException e) {
            assertEquals(503, e.code());
        }
    }
}
