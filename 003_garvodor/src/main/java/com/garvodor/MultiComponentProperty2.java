package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * A property that is used when multiple components are selected.
 */
public class MultiComponentProperty2
	extends ClientPropertyNode
	implements ValueProperty
{
	private final FormComponent[] components;

	/**
	 * Needs at least one component; the first one backs the superclass node and supplies the
	 * reference value.
	 */
	public MultiComponentProperty2( DesignContext dc, FormComponent[] components, ClientPropertyDef def ) {
		super( dc, components[0], def );
		this.components = components;
	}

	@Override
	public boolean hasSameValues() {
		Object value = components[0].getProperty( propertyName );
		for( int i = 1; i < components.length; i++ ) {
			if( !StringUtils.areEqual( value, components[i].getProperty( propertyName ) ) )
				return false;
		}
		return true;
	}

	/**
	 * Maps the UnsetValue.INSTANCE marker to null so the marker itself is never stored on a
	 * component.
	 */
	@Override
	public void setValue( Object value ) {
		if( value == UnsetValue.INSTANCE )
			value = null;

		for( FormComponent c : components )
			ComponentCreator.setProperty( c, propertyName, value );
	}

	@Override
	public void restoreDefault() {
		// Writes null to each selected component's property.
		for( FormComponent c : components )
			ComponentCreator.setProperty( c, propertyName, null );
	}

}
