package galledor.com.t1s.api;

/**
 * Base of the camera's reply callbacks: the subclasses parse the text in onResponse. The network
 * counts as available, and start, error and finish do nothing unless overridden.
 */
public abstract class Callback<T> implements galsazo.reverse.Callback<T> {

    @Override
    public boolean isNetworkAvailable() {
        return true;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(T response) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onFinish() {
    }
}
