/*
 * Supplies bean introspection data for JGoodiesFormsTitle: a non-container descriptor, the single
 * textWithMnemonic property and no exposed methods. It also wraps the JLabel superclass info in
 * HiddenPropertyBeanInfo with text, displayedMnemonic and displayedMnemonicIndex, the three label
 * properties that setTextWithMnemonic derives.
 */
package com.garvodor.designer.wrapper;

import com.garvodor.HiddenPropertyBeanInfo;
import com.garvodor.Logger2;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JGoodiesFormsTitleBeanInfo
	extends SimpleBeanInfo
{
	private final Class<?> beanClass = JGoodiesFormsTitle.class;

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor( beanClass );
		bd.setValue( "isContainer", Boolean.FALSE );
		return bd;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor pd;
			pd = new PropertyDescriptor( "textWithMnemonic", beanClass, "getTextWithMnemonic", "setTextWithMnemonic" );
			pd.setBound( true );
			pd.setPreferred( true );
			// The transient attribute keeps java.beans encoders from writing this property.
			pd.setValue( "transient", Boolean.TRUE );
			return new PropertyDescriptor[] {
				pd,
			};
		} catch( IntrospectionException ex ) {
			Logger2.DEFAULT.debug( ex );
		}
		// Null lets the Introspector find properties by reflection.
		return null;
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		// An empty array, unlike null, exposes no methods.
		return new MethodDescriptor[] {

		};
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo bi = Introspector.getBeanInfo( beanClass.getSuperclass() );
			bi = new HiddenPropertyBeanInfo( bi, new String[] {
				"text", "displayedMnemonic", "displayedMnemonicIndex" } );
			return new BeanInfo[] { bi };
		} catch( IntrospectionException ex ) {
			// Null means no additional bean info.
			return null;
		}
	}
}
