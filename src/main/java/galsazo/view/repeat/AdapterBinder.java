package galsazo.view.repeat;

/**
 * Description: Binding adapter {@link Adapter}.
 */

public interface AdapterBinder {

    /**
     * Gives the implementation its owning Adapter.
     */
    void bindAdapter(Adapter adapter);

}
