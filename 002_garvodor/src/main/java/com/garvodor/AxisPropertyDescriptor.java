package com.garvodor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import com.garvodor.model.FormObject;

/**
 * Descriptor of a property that the designer provides itself (layout manager properties,
 * constraints, designer settings), with a settable type, default value and minimum.
 * Subclasses may create a designer item for the property.
 */
public class AxisPropertyDescriptor
	extends PropertyDescriptor
{
	private Class<?> propertyType;
	private Object defaultValue;
	private PropertyEditor propertyEditor;

	/**
	 * A property without read and write methods.
	 */
	public AxisPropertyDescriptor( String name ) throws IntrospectionException {
		super( name, null, null );
	}

	/**
	 * A property of a bean class with the usual getter and setter.
	 */
	public AxisPropertyDescriptor( String name, Class<?> beanClass ) throws IntrospectionException {
		super( name, beanClass );
	}

	@Override
	public synchronized Class<?> getPropertyType() {
		return (propertyType != null) ? propertyType : super.getPropertyType();
	}

	public void setPropertyType( Class<?> propertyType ) {
		this.propertyType = propertyType;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue( Object defaultValue ) {
		this.defaultValue = defaultValue;
	}

	/**
	 * The smallest allowed value (attribute "minimum").
	 */
	public void setMinimumValue( int minimum ) {
		setValue( "minimum", minimum );
	}

	/**
	 * The editor of this property, or null to look one up by type.
	 */
	public PropertyEditor getPropertyEditor() {
		return propertyEditor;
	}

	public void setPropertyEditor( PropertyEditor propertyEditor ) {
		this.propertyEditor = propertyEditor;
	}

	/**
	 * Creates the designer item that edits this property of the object, or null for the
	 * default item.
	 */
	public BindingHandle createItem( DesignContext designer, FormObject object, Object value ) {
		return null;
	}
}
