/*
 * Runtime annotation describing one named, typed request parameter, used inside @Common.
 */
package galsazo.reverse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: Defined that the request parameter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Param {

    String name();

    String value();

    // Defaults to STRING, which keeps value() as the raw text.
    TYPE type() default TYPE.STRING;

    // Util.parseCommon converts value() to Integer, Long, Float, Double or Boolean according to
    // the constant.
    enum TYPE {
        STRING, INT, LONG, FLOAT, DOUBLE, BOOLEAN
    }

}
