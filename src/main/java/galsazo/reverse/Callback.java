package galsazo.reverse;

/**
 * Results of an enqueued call: onStart, then onResponse or onError, then onFinish. With no
 * network (isNetworkAvailable false) the call is cancelled and only onFinish runs.
 */
public interface Callback<T> extends OnNetworkAvailable {

    void onStart();

    void onResponse(T response);

    void onError(Throwable e);

    void onFinish();
}
