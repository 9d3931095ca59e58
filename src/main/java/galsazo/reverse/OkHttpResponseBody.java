/*
 * Exposes an OkHttp response body as a stream or as a whole string; use only one, because both
 * consume the same one-shot body.
 */
package galsazo.reverse;

import java.io.IOException;
import java.io.InputStream;

class OkHttpResponseBody implements ResponseBody {

    private okhttp3.ResponseBody mBody;

    public OkHttpResponseBody(okhttp3.ResponseBody body) {
        mBody = body;
    }

    @Override
    public InputStream stream() {
        return mBody.byteStream();
    }

    @Override
    public String string() throws IOException {
        return mBody.string();
    }
}
