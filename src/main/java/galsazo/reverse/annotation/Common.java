/*
 * Runtime annotation on a type or method grouping fixed request parameters.
 */
package galsazo.reverse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: Defined that common for all url.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Common {

    // Util.parseCommon reads these in order, and a later duplicate name wins.
    Param[] value();

}
