/*
 * Points the Shop service at a local EchoServer and calls it three ways: blocking, returning an
 * Echo; with a Callback, finished by polling the main looper; and through an Observable blocked
 * down to one value. Each Echo carries back the method, path, query and headers the server saw,
 * which the prints show.
 */
package galsazo.reverse;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

import galsazo.reverse.EchoServer.Echo;
import galsazo.reverse.annotation.BaseUrl;
import galsazo.reverse.annotation.GET;
import galsazo.reverse.annotation.Headers;
import galsazo.reverse.annotation.Path;
import galsazo.reverse.annotation.Query;
import galsazo.reverse.annotation.ServiceInvokeListener;
import rx.Observable;

import static org.robolectric.Shadows.shadowOf;

/** A small service on reverse: one sync, one callback and one Rx call to a local echo server. */
@RunWith(RobolectricTestRunner.class)
public class ReverseExample {

    /**
     * Static because Local is named by class in the annotation and has no link to the test
     * instance; run() must set it before the first call.
     */
    static String baseUrl;

    /** The host's hook: sends the service's requests to the local server. */
    public static class Local implements OnServiceInvokeListener {
        @Override
        public RequestHolder onServiceInvoke(Method method, RequestHolder request) {
            // Swaps the @BaseUrl host for the echo server's URL; the .invalid top-level domain is
            // reserved and never resolves.
            return request.baseUrl(baseUrl);
        }
    }

    /**
     * The X-App header declared here is the one read back as "x-app" from the echo in the sync
     * print.
     */
    @BaseUrl("http://server.invalid")
    @Headers({"X-App:example"})
    @ServiceInvokeListener(Local.class)
    public interface Shop {
        @GET("/items/{id}")
        Echo item(@Path("id") int id, @Query("lang") String lang);

        @GET("/list")
        void all(@Query("page") int page, Callback<List<Echo>> callback);

        @GET("/stock/{id}")
        Observable<Echo> stock(@Path("id") int id);
    }

    @Test
    public void run() throws Exception {
        EchoServer server = new EchoServer();
        baseUrl = server.url();
        // The built Reverse is not kept; the service below is fetched through the static
        // Reverse.service.
        new Reverse.Builder().adapter(new RxAndroidAdapter()).build();
        Shop shop = Reverse.service(Shop.class);

        // Fills {id} with 7 and adds lang=en as the query.
        Echo item = shop.item(7, "en");
        System.out.println("sync:     " + item.method + " " + item.path + "?" + item.query + " x-app=" + item.headers.get("x-app"));

        // A one-element array, so that the anonymous callback can set a flag the enclosing method
        // reads.
        final boolean[] done = {false};
        shop.all(2, new Callback<List<Echo>>() {
            public boolean isNetworkAvailable() { return true; }
            public void onStart() { System.out.println("callback: onStart"); }
            public void onResponse(List<Echo> list) {
                // list.get(0) is read with no check, so the first echo is expected to be present.
                System.out.println("callback: " + list.size() + " items, first " + list.get(0).path + "?" + list.get(0).query);
            }
            public void onError(Throwable e) { System.out.println("callback: " + e); }
            public void onFinish() { done[0] = true; System.out.println("callback: onFinish"); }
        });
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each
        // round so posted callbacks run; it stops early once onFinish sets the flag.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // toBlocking().single() waits for the one emitted Echo.
        Echo stock = shop.stock(3).toBlocking().single();
        System.out.println("rx:       " + stock.method + " " + stock.path);
        server.stop();
    }
}
