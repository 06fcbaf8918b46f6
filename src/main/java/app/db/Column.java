/*
 * Runtime-retained annotation that names a database column, with the not-null and unique flags
 * both off unless set.
 */
package app.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    String name();

    boolean notNull() default false;

    boolean unique() default false;

}
