package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Builds one exclusive action per property value and preselects the action that matches the common
 * value of all components.
 */
public class PropertyActionGroup
	extends ActionGroup
{
	final String propertyName;
	final Object defaultValue;

	// marker for components that do not share a common property value
	private static final Object NO_COMMON_VALUE = PropertyActionGroup.class;

	/**
	 * Creates a property action group.
	 *
	 * @param designer the design context
	 * @param components the selected components
	 * @param name the name of the action group
	 * @param propertyName the name of the constraints property
	 * @param propertyValues groups of 3 elements; the first is the action name,
	 *        the second the property value
	 * @param id optional IDs, one for each group of property values; may be <code>null</code>
	 * @param defaultValue the default value of the property
	 * @param toggelable <code>true</code> to make the actions toggleable
	 */
	public PropertyActionGroup(
		DesignContext designer,
		FormComponent[] components,
		String name,
		String propertyName,
		Object[] propertyValues,
		String[] id,
		Object defaultValue,
		boolean toggelable )
	{
		// propertyValues is read in steps of 3: the name at i, the value at i+1, and the third
		// entry is not read here. A trailing group without a value throws
		// ArrayIndexOutOfBoundsException. id, if given, needs one entry per group.
		super( name );

		// property name that is processed
		this.propertyName = propertyName;
		this.defaultValue = defaultValue;

		// get common value
		Object commonValue = getCommonValue( components );

		// make sub menu exclusive selectable
		setExclusive( true );

		// make sub menu actions toggelable if requested by caller
		setToggleable( toggelable );

		// Add for each value an action
		for( int i = 0; i < propertyValues.length; i += 3 ) {
			// For example, {"TOP", top, x, "BOTTOM", bottom, y} gives two actions with ids id[0]
			// and id[1].
			PropertyAction newAction = new PropertyAction(
				this,
				designer,
				components,
				(String)propertyValues[i],
				id != null ? id[ i / 3 ] : null,
				propertyValues[i + 1] );

			// mark the action of the common value as selected
			if( commonValue != NO_COMMON_VALUE &&
				isSameValue( commonValue, propertyValues[i + 1] ) )
				newAction.setSelected( true );

			addAction( newAction );
		}
	}

	/**
	 * Returns the common property value, or NO_COMMON_VALUE if the values are different.
	 */
	private Object getCommonValue( FormComponent[] components ) {
		// check if all components have the same property value
		Object commonValue = getPropertyValue( components[0], propertyName, defaultValue );
		// components must not be empty. Absent properties count as defaultValue, so a missing
		// property matches an explicit default.
		for( int i = 1; i < components.length; i++ ) {
			Object value = getPropertyValue( components[i], propertyName, defaultValue );
			if( !isSameValue( value, commonValue ) ) {
				commonValue = NO_COMMON_VALUE;
				break;
			}
		}
		return commonValue;
	}

	/**
	 * Returns the property value, or <code>defVal</code> if the property is not present.
	 */
	protected Object getPropertyValue( FormComponent component, String property, Object defVal ) {
		// Components must have constraints.
		return component.getConstraints().getProperty( property, defVal );
	}

	/**
	 * Sets the property value.
	 */
	protected void setPropertyValue( FormComponent component, String property, Object val, Object defVal ) {
		ComponentCreator.setConstraintsProperty( component.getConstraints(), property, val );
	}

	/**
	 * Compares two values. Returns <code>true</code> if both values are the same.
	 */
	protected boolean isSameValue( Object value1, Object valu2 ) {
		return StringUtils.isEqual( value1, valu2 );
	}
}
