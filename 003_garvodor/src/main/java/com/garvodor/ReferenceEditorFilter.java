package com.garvodor;

/**
 * Filter interface for reference editors to control which components
 * are offered by reference property editors.
 */
public interface ReferenceEditorFilter
{
	/**
	 * Returns the type for which matching components should be searched.
	 *
	 * @param designerContext current context
	 * @param componentClassName of the component owning the property above
	 * @param propertyName of the property above
	 * @return the target type; may be {@link ReferenceEditorFilter} so that no components at all are offered;
	 *         if {@code null}, the property type (according to beaninfo) is used.
	 */
	Class<?> getEditorClass( DesignContext designerContext, String componentClassName, String propertyName );

	/**
	 * Returns the nullable flag for the given property.
	 *
	 * @param designerContext current context
	 * @param componentClassName of the component owning the property above
	 * @param propertyName of the property above
	 */
	boolean isNullable( DesignContext designerContext, String componentClassName, String propertyName );

	/**
	 * Whether the given property may reference its own component.
	 *
	 * @param designerContext current context
	 * @param componentClassName of the component owning the property above
	 * @param propertyName of the property above
	 * @return {@code false} if a reference to its own component is not allowed
	 */
	boolean isSelfIncluded( DesignContext designerContext, String componentClassName, String propertyName );

	/**
	 * Whether an entry for an unknown reference is offered.
	 *
	 * @param designerContext current context
	 * @param componentClassName of the component owning the property above
	 * @param propertyName of the property above
	 */
	boolean isUnknownAllowed( DesignContext designerContext, String componentClassName, String propertyName );

	/**
	 * Checks whether component can be assigned to reference property value.
	 *
	 * @param componentClass a component class
	 * @param targetType the declared type of the property referring the component
	 * @param isNullable the nullable flag
	 * @return {@code false} if assignment not allowed
	 */
	boolean isAssignable( Class<?> componentClass, Class<?> targetType, boolean isNullable );
}
