/*
 * Sends a request asynchronously on the OkHttp client and reports through the BaseCall lifecycle:
 * start before sending, then either response or error, and finish in every outcome. The body is
 * parsed on OkHttp's callback thread, and any Throwable raised by parsing or by delivering the
 * result is routed to error.
 */
package galsazo.reverse;

import java.io.IOException;

class OkCall extends BaseCall {

    public OkCall(RequestHolder holder, ResponseType type) {
        super(holder, type);
    }

    @Override
    public void enqueue() {
        start();
        okcall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                error(e);
                finish();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    Object result = parseResponse(new OkHttpResponse(response));
                    response(result);
                } catch (Throwable e) {
                    error(e);
                } finally {
                    finish();
                }
            }
        });
    }
}
