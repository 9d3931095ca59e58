package galsazo.reverse;

/**
 * One request: run it now with execute, or hand a Callback to onCallback and then enqueue.
 */
public interface Call<T> {

    void setOnCallExecuteListener(OnCallExecuteListener listener);

    void onCallback(Callback<T> callback);

    void enqueue();

    T execute() throws Throwable;

    void cancel();
}
