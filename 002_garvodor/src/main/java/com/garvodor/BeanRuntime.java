package com.garvodor;

/**
 * A UI toolkit that forms can be designed for (e.g. Swing): its beans, its services (bean info
 * helper, file type, palette, component handlers ...) and its event thread.
 */
public interface BeanRuntime
{
	/** the display name of the toolkit */
	String getName();

	/** the content type of its forms, e.g. "form/swing" */
	String getContentType();

	/** whether beans of the class belong to this toolkit */
	boolean isAssignableTo( Class<?> beanClass );

	/** the base class of the toolkit's beans */
	Class<?> getBeanClass();

	/**
	 * A service of the toolkit, or null if it has none of that type.
	 */
	<T> T getService( Class<T> type );

	/**
	 * Creates the toolkit's implementation of the type for the owner (e.g. the design view host).
	 */
	<T> T instantiate( Class<T> type, Object owner );

	/**
	 * The design view peer of a bean.
	 */
	ComponentWrapper2 getInfo( Object bean );

	/**
	 * The type name that the toolkit gives beans of the class as default name, or null.
	 */
	String getTypeName( Class<?> beanClass );

	/** whether beans can be serialized (drag and drop, clipboard) */
	boolean isSerializable();

	/** whether forms of this toolkit can be edited */
	boolean isEditable();

	/** whether its beans are visual */
	boolean isVisualBean();

	/** runs the runnable later on the toolkit's event thread */
	void invokeLater( Runnable runnable );

	/** runs the runnable on the toolkit's event thread and waits for it */
	void invoke( Runnable runnable );
}
