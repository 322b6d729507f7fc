/*
 * Annotation holding one text string, repeatable through ResourceAnnotation and kept only in
 * source, so reflection cannot see it at run time.
 */
package com.garvodor;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Repeatable(ResourceAnnotation.class)
public @interface RepeatableText {
    String text();
}
