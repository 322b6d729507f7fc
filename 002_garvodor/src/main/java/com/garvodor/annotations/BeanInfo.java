package com.garvodor.annotations;

import java.beans.Customizer;
import java.beans.PersistenceDelegate;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Alternate Bean Info for annotation based component extensions
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanInfo {
	/**
	 * Description of the Bean
	 */
	String description() default "";

	/**
	 * Name of a resource to use as the Bean's icon.
	 */
	String icon() default "";

	/**
	 * Which customizer should be used with this Bean. (Optional)
	 */
	Class<? extends Customizer> customizer() default Customizer.class;

	/**
	 * Describes possible properties for this Bean. Each element corresponds
	 * to a specific property and specifies meta information about this property.
	 */
	PropertyDesc[] properties() default {};

	/**
	 * Changes the way how the properties are grouped.
	 *
	 * Example:
	 * <pre>
	 * categories = {
	 *		&#64;Category( name="Visual", properties = { "text", "selectedIndex", "selectedItem" } ),
	 *		&#64;Category( name="Data", properties = { "maximum", "minimum", "value", "model" } ),
	 *		&#64;Category( name="Behaviour", properties = { "enabled", "visible" } ),
	 * }
	 * </pre>
	 */
	Category[] categories() default {};

	/**
	 * Describes possible attributes of a Bean. Each element corresponds
	 * to a specific attribute and specifies meta information about this attribute.
	 */
	Attribute[] attributes() default {};

	/**
	 * Names of the properties whose values are passed to the constructor
	 * when the Bean is persisted.
	 */
	String[] persistenceConstructorProperties() default {};

	/**
	 * Alternate PersistenceDelegate for this Bean.
	 */
	Class<? extends PersistenceDelegate> persistenceDelegate() default PersistenceDelegate.class;


	/**
	 * Whether the Bean is a container.
	 */
	boolean isContainer() default false;

	/**
	 * Name of the method that returns the container to add children to.
	 */
	String containerDelegate() default "";

	/**
	 * A named attribute of a Bean with a typed value.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Attribute {

		/**
		 * Name of the attribute
		 */
		String name();

		/**
		 * String value.
		 */
		String stringValue() default "";

		/**
		 * Class value.
		 */
		Class<?> classValue() default Class.class;

		/**
		 * boolean value.
		 */
		boolean booleanValue() default false;

		/**
		 * char value.
		 */
		char charValue() default 0;

		/**
		 * byte value.
		 */
		byte byteValue() default Byte.MIN_VALUE;

		/**
		 * short value.
		 */
		short shortValue() default Short.MIN_VALUE;

		/**
		 * int value.
		 */
		int intValue() default Integer.MIN_VALUE;

		/**
		 * long value.
		 */
		long longValue() default Long.MIN_VALUE;

		/**
		 * float value.
		 */
		float floatValue() default Float.MIN_VALUE;

		/**
		 * double value.
		 */
		double doubleValue() default Double.MIN_VALUE;

		/**
		 * string-array value
		 */
		String[] stringArrayValue() default {};

		/**
		 * class-array value
		 */
		Class<?>[] classArrayValue() default {};
	}

	/**
	 * Define properties in extra categories instead of the default categories
	 */
	@Target(ElementType.TYPE)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Category {
		/**
		 * Name of the category that the listed properties are grouped under. It has no default, so
		 * every Category must state it explicitly.
		 */
		String name();
		/**
		 * Names of the properties that go into this category, as in the example on categories().
		 * There is no default, so the array must always be written, even when it is empty. Names
		 * are plain property names such as "text" or "enabled".
		 */
		String[] properties();
	}
}
