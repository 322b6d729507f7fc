package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Descriptor of a designer property that is not (only) a bean property: layout manager and
 * constraints properties, code generation options. It may carry its own value type, default
 * value and value provider, and creates the property (row of the properties table) for it.
 */
public class DefaultPropertyDescriptor
	extends PropertyDescriptor
{
	private Class<?> propertyType;
	private Object defaultValue;
	private Object valueProvider;

	/**
	 * A property without read and write methods.
	 */
	public DefaultPropertyDescriptor( String propertyName )
		throws IntrospectionException
	{
		super( propertyName, null, null );
	}

	/**
	 * The bean property of the given class.
	 */
	public DefaultPropertyDescriptor( String propertyName, Class<?> beanClass )
		throws IntrospectionException
	{
		super( propertyName, beanClass );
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
	 * The object that computes the current value of the property (e.g. a grid position).
	 */
	public Object getValueProvider() {
		return valueProvider;
	}

	public void setValueProvider( Object valueProvider ) {
		this.valueProvider = valueProvider;
	}

	/**
	 * The editor that the value provider is or hands out (e.g. FormLayout's column/row specs editor),
	 * else the editor of the property's editor class, or null if it has none or it can't be created.
	 */
	public PropertyEditor createPropertyEditor() {
		if( valueProvider instanceof EditorProvider )
			return ((EditorProvider) valueProvider).getEditor();
		if( valueProvider instanceof PropertyEditor )
			return (PropertyEditor) valueProvider;
		Class<?> editorClass = getPropertyEditorClass();
		if( editorClass == null )
			return null;
		try {
			return (PropertyEditor) editorClass.getDeclaredConstructor().newInstance();
		} catch( ReflectiveOperationException | ClassCastException ex ) {
			return null;
		}
	}

	/**
	 * Creates the property of the target for the properties view.
	 */
	public BindingHandle createProperty( DesignContext designer, FormObject target, Object context ) {
		return new ComponentProperty( designer, target, context, this );
	}
}
