package galsazo.reverse;

import okhttp3.OkHttpClient;

/**
 * Runs calls on the shared OkHttp client; the builder, if given, replaces that client.
 */
public class OkHttpAdapter implements Adapter {

    public OkHttpAdapter() {
        this(null);
    }

    public OkHttpAdapter(OkHttpClient.Builder builder) {
        OkHttpUtil.initOkHttpClient(builder);
    }

    @Override
    public Call newCall(RequestHolder requestHolder, ResponseType responseType) {
        return new OkCall(requestHolder, responseType);
    }

    /**
     * Rx return shapes need RxJavaAdapter or RxAndroidAdapter.
     */
    @Override
    public Object newRxObservable(Call call) {
        throw new UnsupportedOperationException("The OkHttpAdapter not support rx, use RxJavaAdapter.");
    }
}
