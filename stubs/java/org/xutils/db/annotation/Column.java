// xUtils 3 stand-in (org.xutils is not served): the @Column annotation mapping a field to a column.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * autoGen defaults to false here but to true in xUtils.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean isId() default false;

    /** For an int or long id: the database numbers new rows. */
    boolean autoGen() default false;
}
