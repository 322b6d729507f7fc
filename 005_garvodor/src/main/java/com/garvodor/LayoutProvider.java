package com.garvodor;

/**
 * The layout managers that the designer offers for containers.
 */
interface LayoutProvider
{
	LabeledValue[] getLayoutChoices( boolean includeGenericIndexLayout );
	String getDefaultLayoutName();
	Class<?> findContainerSuperclass( Class<?> cls );
}
