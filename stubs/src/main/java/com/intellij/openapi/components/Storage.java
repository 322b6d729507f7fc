package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the file a state is stored in.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface Storage
{
	String value() default "";

	RoamingType roamingType() default RoamingType.DEFAULT;
}
