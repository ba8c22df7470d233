/*
 * Annotation kept at runtime for reflection, holding string values and a flag that defaults to
 * false.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface HeaderValues {
    String[] value();
    boolean allowUnsafeNonAsciiValues() default false;
}
