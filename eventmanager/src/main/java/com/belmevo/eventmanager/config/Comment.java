/*
 * Marks a config field with the header lines that Configuration.writeToConfig writes above its
 * key; runtime retention lets reflection read them.
 */
package com.belmevo.eventmanager.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Comment {
    String[] value() default {""};
}
