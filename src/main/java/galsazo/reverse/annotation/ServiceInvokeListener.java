/*
 * Runtime annotation on a service type naming the OnServiceInvokeListener class to use for it.
 */
package galsazo.reverse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import galsazo.reverse.OnServiceInvokeListener;

/**
 * Description: Defined the {@link OnServiceInvokeListener} of a service.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceInvokeListener {

    /**
     * A class, not an instance; it must extend OnServiceInvokeListener.
     */
    Class<? extends OnServiceInvokeListener> value();

}
