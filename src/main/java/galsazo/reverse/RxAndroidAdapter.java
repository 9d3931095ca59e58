/*
 * Adapter whose Calls are RxAndroidCall, so enqueued requests deliver results on the Android main
 * thread. Observable creation is inherited from RxJavaAdapter.
 */
package galsazo.reverse;

import okhttp3.OkHttpClient;

public class RxAndroidAdapter extends RxJavaAdapter {

    public RxAndroidAdapter(OkHttpClient.Builder builder) {
        super(builder);
    }

    public RxAndroidAdapter() {
        super();
    }

    @Override
    public Call newCall(RequestHolder requestHolder, ResponseType responseType) {
        return new RxAndroidCall(requestHolder, responseType);
    }
}
