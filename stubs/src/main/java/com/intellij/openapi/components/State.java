package com.intellij.openapi.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: names the stored state of a component and its files.
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface State
{
	String name();

	Storage[] storages() default {};

	Class<? extends NameGetter> presentableName() default NameGetter.class;

	/**
	 * Supplies the name of the settings shown to the user.
	 */
	abstract class NameGetter
		implements java.util.function.Supplier<String>
	{
	}
}
