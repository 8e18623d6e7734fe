/*
 * Kept at runtime so the annotated methods can be found and matched by name through reflection; it
 * applies only to methods.
 */
package com.getui.gtc.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the device value (DIM key) that a collector method answers; comma-separated when it serves several. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MutableMethod {
    String name();
}
