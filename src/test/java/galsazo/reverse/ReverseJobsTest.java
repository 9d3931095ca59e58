/*
 * Runs the reverse HTTP client end to end against a local EchoServer, whose replies describe the
 * request it received: method, path, query, headers and body. setUp rebuilds Reverse with a plain
 * OkHttpAdapter, and some tests rebuild it with a custom client or with RxJava or RxAndroid
 * adapters. Service proxies come from annotated interfaces. ToLocal sends every request to the
 * echo server, and ToLocal and Heard both log into heard, so tests can check the order invoke,
 * start, response or error, finish. Events.await waits for asynchronous callbacks by polling and
 * draining the main looper.
 */
package galsazo.reverse;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import galsazo.reverse.EchoServer.Echo;
import galsazo.reverse.annotation.BaseUrl;
import galsazo.reverse.annotation.Body;
import galsazo.reverse.annotation.CallExecuteListener;
import galsazo.reverse.annotation.Common;
import galsazo.reverse.annotation.FormBody;
import galsazo.reverse.annotation.GET;
import galsazo.reverse.annotation.Header;
import galsazo.reverse.annotation.Headers;
import galsazo.reverse.annotation.JsonBody;
import galsazo.reverse.annotation.MultiFormBody;
import galsazo.reverse.annotation.MultiPart;
import galsazo.reverse.annotation.POST;
import galsazo.reverse.annotation.Param;
import galsazo.reverse.annotation.Part;
import galsazo.reverse.annotation.Path;
import galsazo.reverse.annotation.Query;
import galsazo.reverse.annotation.QueryMap;
import galsazo.reverse.annotation.ServiceInvokeListener;
import okhttp3.OkHttpClient;
import rx.Observable;
import rx.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of reverse against the echo server. */
@RunWith(RobolectricTestRunner.class)
public class ReverseJobsTest {

    /**
     * One server serves the whole class: it is started before the first test and stopped after the
     * last.
     */
    static EchoServer server;
    /**
     * Synchronized because listeners can add to it from network threads while the test thread
     * reads it; setUp clears it after rebuilding Reverse.
     */
    static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    /** Points every request at the echo server. */
    public static class ToLocal implements OnServiceInvokeListener {
        @Override
        public RequestHolder onServiceInvoke(Method method, RequestHolder request) {
            // Logged on every service method call; the tests expect it before any start entry, and
            // before the request is run.
            heard.add("invoke " + method.getName());
            // Replaces the @BaseUrl host, a reserved .invalid name that cannot resolve, with the
            // echo server's url, so every request made through these interfaces lands on the local
            // server.
            return request.baseUrl(server.url());
        }
    }

    public static class Heard implements OnCallExecuteListener {
        /**
         * Records the path so the listener test can tell which request started, e.g. "start
         * /status/202".
         */
        public void onStart(RequestHolder r) { heard.add("start " + r.path()); }
        public void onResponse(RequestHolder r, Object o) { heard.add("response"); }
        public void onError(RequestHolder r, Throwable e) { heard.add("error"); }
        public void onFinish(RequestHolder r) { heard.add("finish"); }
    }

    /**
     * The class-level annotations apply to every method: the X-App header and the common v=2
     * param, which is why each echoed query begins with "v=2".
     */
    @BaseUrl("http://server.invalid")
    @Headers({"X-App:demo"})
    @Common({@Param(name = "v", value = "2", type = Param.TYPE.INT)})
    @ServiceInvokeListener(ToLocal.class)
    @CallExecuteListener(Heard.class)
    public interface Api {
        @GET("/users/{id}")
        Echo user(@Path("id") String id, @Query("q") String q, @Header("X-Token") String token);

        @GET("/list")
        List<Echo> list(@QueryMap Map<String, Object> query);

        @GET("/status/{code}")
        Echo status(@Path("code") int code);

        // A void method with a trailing Callback runs the request asynchronously and reports
        // through that callback.
        @GET("/cb")
        void callback(@Query("n") int n, Callback<Echo> cb);

        @GET("/status/{code}")
        void fail(@Path("code") int code, Callback<Echo> cb);

        // Returns a Call that sends nothing until execute or enqueue is called on it.
        @GET("/deferred")
        Call<Echo> deferred();

        @GET("/list")
        Call<List<Echo>> deferredList();

        @GET("/rx")
        Observable<Echo> rx();

        @GET("/list")
        Observable<List<Echo>> rxList();
    }

    @BaseUrl("http://server.invalid")
    @ServiceInvokeListener(ToLocal.class)
    public interface Posts {
        @POST("/form") @FormBody
        Echo form(@Part("a") String a, @Part("b") int b);

        @POST("/json") @JsonBody
        Echo json(@Body Map<String, Object> body);

        /**
         * Mixes a plain text part with a file part in one multipart body.
         */
        @POST("/upload") @MultiFormBody
        Echo upload(@Part("name") String name, @MultiPart("file") File file);
    }

    /** Records a Callback's events and the thread of onResponse. */
    static class Events<T> implements Callback<T> {
        /**
         * Synchronized because callbacks can arrive on worker threads while await checks for
         * "finish".
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Returned by isNetworkAvailable. With false, the test expects the call to skip the
         * request and report only finish.
         */
        final boolean network;
        T response;
        Throwable error;
        Thread thread;

        Events(boolean network) { this.network = network; }
        public boolean isNetworkAvailable() { return network; }
        public void onStart() { events.add("start"); }
        /**
         * Keeps the delivering thread so the Rx test can tell which thread onResponse ran on.
         */
        public void onResponse(T r) { response = r; thread = Thread.currentThread(); events.add("response"); }
        public void onError(Throwable e) { error = e; events.add("error"); }
        public void onFinish() { events.add("finish"); }

        Events<T> await() throws InterruptedException {
            // Polls at most 500 times, 10 ms apart (about five seconds). Each round idles the main
            // looper so results posted to the main thread get delivered. It returns even if
            // "finish" never comes, and the assertions that follow then fail.
            for (int i = 0; i < 500 && !events.contains("finish"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new EchoServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Resets the global Reverse setup to a default OkHttpAdapter so an adapter from an earlier
        // test, such as Rx or a custom client, does not carry over.
        new Reverse.Builder().adapter(new OkHttpAdapter()).build();
        heard.clear();
    }

    @Test
    public void adapterBuilderIsUsedByLaterCalls() {
        // The interceptor stamps X-Client on each request; its echo shows that a later
        // Reverse.service call used this builder's client. Echoed header names are looked up in
        // lower case.
        OkHttpClient.Builder ok = new OkHttpClient.Builder().addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().header("X-Client", "ok").build()));
        new Reverse.Builder().adapter(new OkHttpAdapter(ok)).build();
        assertEquals("ok", Reverse.service(Api.class).user("1", "a", "t").headers.get("x-client"));
    }

    @Test
    public void serviceIsOneCachedProxy() {
        Api api = Reverse.service(Api.class);
        // Each interface type maps to one cached proxy instance, and different interfaces get
        // different proxies.
        assertSame(api, Reverse.service(Api.class));
        assertNotSame(api, Reverse.service(Posts.class));
    }

    @Test
    public void syncCallsParseBeanAndListAndThrowOnErrorStatus() {
        Api api = Reverse.service(Api.class);
        Echo echo = api.user("7", "hi", "t0k");
        assertEquals("GET", echo.method);
        assertEquals("/users/7", echo.path);
        // The common v=2 param comes before the method's own @Query values.
        assertEquals("v=2&q=hi", echo.query);
        assertEquals("demo", echo.headers.get("x-app"));
        assertEquals("t0k", echo.headers.get("x-token"));

        Map<String, Object> query = new LinkedHashMap<>();
        query.put("page", 3);
        List<Echo> list = api.list(query);
        assertEquals(2, list.size());
        // The echo list has two entries for one request; the QueryMap entries follow the common
        // param in map order.
        assertEquals("v=2&page=3", list.get(1).query);

        try {
            // A non-2xx status makes a synchronous call throw ResponseException carrying that
            // code.
            api.status(404);
            fail();
        } catch (ResponseException e) {
            assertEquals(404, e.code());
        }
    }

    @Test
    public void queryValuesArriveWholeAndNullIsEmpty() {
        Api api = Reverse.service(Api.class);
        // The space is encoded as %20 and & as %26, so the whole value arrives as one q param
        // instead of splitting in two.
        assertEquals("v=2&q=fish%20%26%20chips", api.user("7", "fish & chips", "t").query);
        // A null query value is sent as an empty value; it is not dropped.
        assertEquals("v=2&q=", api.user("7", null, "t").query);
    }

    @Test
    public void bodiesReachServerAsDeclared() throws Exception {
        Posts posts = Reverse.service(Posts.class);
        Echo form = posts.form("x y", 5);
        assertEquals("POST", form.method);
        // Form values use the same encoding, with a space sent as %20 and not as +.
        assertEquals("a=x%20y&b=5", form.body);
        assertTrue(form.headers.get("content-type").startsWith("application/x-www-form-urlencoded"));

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name", "n");
        body.put("n", 1);
        Echo json = posts.json(body);
        // The map is serialized to JSON in insertion order, with numbers left unquoted.
        assertEquals("{\"name\":\"n\",\"n\":1}", json.body);
        assertTrue(json.headers.get("content-type").startsWith("application/json"));

        File file = File.createTempFile("part", ".txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("file-content");
        }
        Echo multi = posts.upload("me", file);
        assertTrue(multi.headers.get("content-type").startsWith("multipart/form-data"));
        // A plain part carries its own Content-Length, which is 2 for "me".
        assertTrue(multi.body.contains("name=\"name\"\r\nContent-Length: 2\r\n\r\nme"));
        // A file part carries the file's own name as its filename.
        assertTrue(multi.body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(multi.body.contains("file-content"));
        file.delete();
    }

    @Test
    public void callbackGetsStartResponseOrErrorFinish() throws Exception {
        Api api = Reverse.service(Api.class);
        Events<Echo> ok = new Events<>(true);
        api.callback(3, ok);
        // onStart fires on the calling thread before the call returns, so "start" is already first
        // before any waiting.
        assertEquals(Collections.singletonList("start"), ok.events.subList(0, 1));
        ok.await();
        assertEquals(java.util.Arrays.asList("start", "response", "finish"), ok.events);
        assertEquals("v=2&n=3", ok.response.query);

        Events<Echo> bad = new Events<>(true);
        api.fail(500, bad);
        bad.await();
        assertEquals(java.util.Arrays.asList("start", "error", "finish"), bad.events);
        // An error status reaches onError as a ResponseException, followed by finish.
        assertEquals(500, ((ResponseException) bad.error).code());

        heard.clear();
        Events<Echo> offline = new Events<>(false);
        api.callback(4, offline);
        // With no network, only onFinish fires. heard holds just the invoke entry, with no start
        // from Heard, so no request was made.
        assertEquals(Collections.singletonList("finish"), offline.events);
        assertEquals(Collections.singletonList("invoke callback"), heard);
    }

    @Test
    public void deferredCallRunsOnlyWhenAsked() throws Throwable {
        Api api = Reverse.service(Api.class);
        Call<Echo> call = api.deferred();
        // Creating the Call runs the invoke listener but sends nothing: there is no "start" entry
        // yet.
        assertEquals(Collections.singletonList("invoke deferred"), heard);
        // @Common params reach a method without arguments
        assertEquals("v=2", call.execute().query);

        Events<List<Echo>> events = new Events<>(true);
        Call<List<Echo>> listCall = api.deferredList();
        // The callback must be attached before enqueue; the parsed list is then delivered through
        // it.
        listCall.onCallback(events);
        listCall.enqueue();
        assertEquals(2, events.await().response.size());
    }

    @Test
    public void rxObservablesAndRxCallThreads() throws Exception {
        new Reverse.Builder().adapter(new RxJavaAdapter()).build();
        Api api = Reverse.service(Api.class);
        // subscribeOn moves the request to the io scheduler, and toBlocking().single() waits for
        // its one result.
        assertEquals("/rx", api.rx().subscribeOn(Schedulers.io()).toBlocking().single().path);
        assertEquals(2, api.rxList().toBlocking().single().size());

        Events<Echo> io = new Events<>(true);
        api.callback(1, io);
        // Under RxJavaAdapter, the test expects onResponse on an Rx io scheduler thread.
        assertTrue(io.await().thread.getName().startsWith("RxIoScheduler"));

        new Reverse.Builder().adapter(new RxAndroidAdapter()).build();
        Events<Echo> main = new Events<>(true);
        api.callback(2, main);
        assertEquals("v=2&n=2", main.await().response.query);
        // Under RxAndroidAdapter, onResponse must run on the main looper's thread; the idle in
        // await is what lets it run.
        assertSame(Looper.getMainLooper().getThread(), main.thread);
    }

    @Test
    public void listenersSeeEveryCall() {
        // 202 counts as success, so Heard logs response followed by finish.
        Reverse.service(Api.class).status(202);
        assertEquals(java.util.Arrays.asList("invoke status", "start /status/202", "response", "finish"), heard);
        heard.clear();
        try {
            Reverse.service(Api.class).status(400);
        } catch (ResponseException expected) {
        }
        assertEquals(java.util.Arrays.asList("invoke status", "start /status/400", "error", "finish"), heard);
    }
}
