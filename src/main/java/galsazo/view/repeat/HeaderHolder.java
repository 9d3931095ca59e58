/*
 * Marker type; Holder.getPosition uses it to report header-relative positions.
 */
package galsazo.view.repeat;

public abstract class HeaderHolder<T> extends Holder<T> {}
