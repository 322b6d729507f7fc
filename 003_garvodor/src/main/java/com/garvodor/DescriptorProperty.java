/*
 * Adapts a java.beans PropertyDescriptor to the designer property API, delegating names, type,
 * editor class and flags to the descriptor. Several answers also read named attributes from the
 * descriptor: category, categorySection, notHidden, readOnly and readMethod2. Subclasses can
 * replace the descriptor through setDescriptor, and every getter reads the current one.
 */
package com.garvodor;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;

/**
 * Abstract class for properties with BeanInfo descriptors.
 */
public abstract class DescriptorProperty
	extends AbstractDesignerProperty
{
	private PropertyDescriptor descriptor;

	public DescriptorProperty( PropertyDescriptor descriptor ) {
		this.descriptor = descriptor;
	}

	/**
	 * @return the <code>PropertyDescriptor</code> of this property
	 */
	public PropertyDescriptor getDescriptor() {
		return descriptor;
	}

	protected void setDescriptor( PropertyDescriptor descriptor ) {
		this.descriptor = descriptor;
	}

	//---- AbstractDesignerProperty ------------------------------------------

	@Override
	public String getName() {
		return descriptor.getName();
	}

	@Override
	public String getDisplayName() {
		return descriptor.getDisplayName();
	}

	@Override
	public String getDescription() {
		return descriptor.getShortDescription();
	}

	@Override
	public String getCategory() {
		Object category = descriptor.getValue( "category" );
		// Only String attributes count; any other value, or no value at all, yields null before
		// normalizing.
		return (category instanceof String) ? StringUtils.normalize( (String) category ) : null;
	}

	@Override
	public String getCategorySection() {
		Object categorySection = descriptor.getValue( "categorySection" );
		return (categorySection instanceof String) ? StringUtils.normalize( (String) categorySection ) : null;
	}

	@Override
	public Class<?> getType() {
		return descriptor.getPropertyType();
	}

	@Override
	public Class<?> getEditorClass() {
		return descriptor.getPropertyEditorClass();
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		// Only a DefaultPropertyDescriptor can create an editor; a plain descriptor returns null.
		return (descriptor instanceof DefaultPropertyDescriptor)
				? ((DefaultPropertyDescriptor)descriptor).createPropertyEditor()
				: null;
	}

	@Override
	public Object []getOptionValues() {
		return BeanInfoUtils.getEnumerationValues( descriptor );
	}

	@Override
	public boolean isPreferred() {
		return descriptor.isPreferred();
	}

	@Override
	public boolean isExpert() {
		return descriptor.isExpert();
	}

	@Override
	public boolean isHidden() {
		// A hidden descriptor stays visible when its notHidden attribute is Boolean.TRUE.
		return descriptor.isHidden() && (descriptor.getValue( "notHidden" ) != Boolean.TRUE);
	}

	@Override
	public boolean isReadOnly() {
		// Read-only means a getter exists (counting the readMethod2 attribute) but no setter, or
		// the readOnly attribute is set. A property with neither getter nor setter is not
		// read-only under the first rule.
		return (descriptor.getWriteMethod() == null && hasReadMethod())
				|| descriptor.getValue( "readOnly" ) == Boolean.TRUE;
	}

	//---- internal ----------------------------------------------------------

	public boolean hasReadMethod() {
		return descriptor.getReadMethod() != null
				|| descriptor.getValue( "readMethod2" ) != null;
	}

	public Class<?> getDeclaringClass() {
		// declaring class can be derived from read or write method
		Method m;
		// The read method wins; with neither method the declaring class is unknown and null is
		// returned.
		if( (m = descriptor.getReadMethod()) != null )
			return m.getDeclaringClass();
		else if( (m = descriptor.getWriteMethod()) != null )
			return m.getDeclaringClass();
		return null;
	}
}
