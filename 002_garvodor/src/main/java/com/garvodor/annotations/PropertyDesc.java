package com.garvodor.annotations;

import java.beans.PersistenceDelegate;
import java.beans.PropertyEditor;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Meta information about a property of a Bean. Used on a property's getter or
 * setter method, or in {@link BeanInfo#properties()} (there with name).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyDesc {
	/**
	 * Name of the property. Required in {@link BeanInfo#properties()}; ignored on methods.
	 */
	String name() default "";

	/**
	 * Display name of the property.
	 */
	String displayName() default "";

	/**
	 * Short description of the property.
	 */
	String description() default "";

	/**
	 * Category that the property is shown in.
	 */
	String category() default "";

	/**
	 * Whether the property is shown in the preferred properties.
	 */
	boolean preferred() default false;

	/**
	 * Whether the property is for experts.
	 */
	boolean expert() default false;

	/**
	 * Whether the property is hidden.
	 */
	boolean hidden() default false;

	/**
	 * Property editor of the property. PropertyEditor.class means none.
	 */
	Class<? extends PropertyEditor> propertyEditor() default PropertyEditor.class;

	/**
	 * Values that the property may have.
	 */
	Enum[] enumValues() default {};

	/**
	 * Classes that the generated code must import when it sets the property.
	 */
	Class<?>[] imports() default {};

	/**
	 * Names of the properties whose values are passed to the constructor
	 * when the property value is persisted.
	 */
	String[] persistenceConstructorProperties() default {};

	/**
	 * Alternate PersistenceDelegate for the property value.
	 */
	Class<? extends PersistenceDelegate> persistenceDelegate() default PersistenceDelegate.class;

	/**
	 * PersistenceDelegates for other classes used in the property value.
	 */
	ExtraPersistenceDelegate[] extraPersistenceDelegates() default {};

	/**
	 * Named attributes of the property.
	 */
	BeanInfo.Attribute[] attributes() default {};

	/**
	 * A value that a property may have, with its display name and its source code.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Enum {
		/**
		 * Display name of the value.
		 */
		String name();

		/**
		 * Source code of the value, e.g. "SwingConstants.LEFT".
		 */
		String code() default "";

		String stringValue() default "";
		Class<?> classValue() default Class.class;
		boolean booleanValue() default false;
		char charValue() default 0;
		byte byteValue() default Byte.MIN_VALUE;
		short shortValue() default Short.MIN_VALUE;
		int intValue() default Integer.MIN_VALUE;
		long longValue() default Long.MIN_VALUE;
		float floatValue() default Float.MIN_VALUE;
		double doubleValue() default Double.MIN_VALUE;
	}

	/**
	 * A PersistenceDelegate for a class.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ExtraPersistenceDelegate {
		Class<?> cls();
		Class<? extends PersistenceDelegate> delegate();
	}
}
