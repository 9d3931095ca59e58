/*
 * Adapts an OkHttp response to the library's Response interface by passing status, message and
 * header lookups straight through. The body wrapper is created once in the constructor, so body()
 * returns the same object on every call over OkHttp's one-shot body.
 */
package galsazo.reverse;

class OkHttpResponse implements Response {

    private okhttp3.Response mResponse;
    private ResponseBody mResponseBody;

    public OkHttpResponse(okhttp3.Response response) {
        mResponse = response;
        mResponseBody = new OkHttpResponseBody(mResponse.body());
    }

    @Override
    public boolean isSuccessful() {
        return mResponse.isSuccessful();
    }

    @Override
    public int code() {
        return mResponse.code();
    }

    @Override
    public String message() {
        return mResponse.message();
    }

    @Override
    public String header(String name) {
        return mResponse.header(name);
    }

    @Override
    public String header(String name, String defaultValue) {
        return mResponse.header(name, defaultValue);
    }

    @Override
    public ResponseBody body() {
        return mResponseBody;
    }


}
