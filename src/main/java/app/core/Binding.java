/*
 * Annotation kept at run time and visible to reflection; its with element names a class and
 * defaults to ScopedHolder.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Binding {
    Class with() default ScopedHolder.class;
}
