/*
 * Describes JGoodiesFormsSeparator to bean tools: it is not a container, it has the bound,
 * preferred properties text and alignment, and it exposes no methods. Both properties are marked
 * transient. On an IntrospectionException the property list is null, which leaves property
 * discovery to the Introspector's reflection.
 */
package com.garvodor.designer.wrapper;

import com.garvodor.Logger2;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import javax.swing.SwingConstants;

public class JGoodiesFormsSeparatorBeanInfo
	extends SimpleBeanInfo
{
	private final Class<?> beanClass = JGoodiesFormsSeparator.class;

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
			pd = new PropertyDescriptor( "text", beanClass, "getText", "setText" );
			pd.setBound( true );
			pd.setPreferred( true );
			// Marking the property transient keeps encoders such as XMLEncoder from writing it.
			pd.setValue( "transient", Boolean.TRUE );

			PropertyDescriptor pd2;
			pd2 = new PropertyDescriptor( "alignment", beanClass, "getAlignment", "setAlignment" );
			pd2.setBound( true );
			pd2.setPreferred( true );
			pd2.setValue( "transient", Boolean.TRUE );
			// Each triple gives a display name, the int value stored, and the source expression a
			// designer writes for that choice.
			pd2.setValue( "enumerationValues", new Object[] {
				"LEFT",   SwingConstants.LEFT,   "SwingConstants.LEFT",
				"CENTER", SwingConstants.CENTER, "SwingConstants.CENTER",
				"RIGHT",  SwingConstants.RIGHT,  "SwingConstants.RIGHT",
			} );

			return new PropertyDescriptor[] {
				pd, pd2
			};
		} catch( IntrospectionException ex ) {
			Logger2.DEFAULT.debug( ex );
		}
		return null;
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return new MethodDescriptor[] {

		};
	}
}
