/*
 * Marker annotation for types that is kept in class files but cannot be read through reflection at
 * run time.
 */
package com.garvodor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( ElementType.TYPE )
@Retention( RetentionPolicy.CLASS )
public @interface TypeMarker
{
}
