package galsazo.view.repeat;

/**
 * Description: Base class of a single footer view within an {@link Adapter}.
 */

public abstract class FooterHolder<T> extends Holder<T> {

}
