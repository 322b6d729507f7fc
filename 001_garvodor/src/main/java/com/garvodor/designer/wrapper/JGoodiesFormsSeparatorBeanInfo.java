/*
 * Describes JGoodiesFormsSeparator to the JavaBeans Introspector as a non-container bean with two
 * bound, preferred properties, text and alignment, and no methods. Alignment offers three named
 * choices for property editors. Unlike the label and title bean infos, this class adds no filtered
 * superclass bean info.
 */
package com.garvodor.designer.wrapper;

import com.garvodor.Logging;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JGoodiesFormsSeparatorBeanInfo
	extends SimpleBeanInfo
{
	private final Class<?> beanClass = JGoodiesFormsSeparator.class;

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDescriptor = new BeanDescriptor( beanClass );
		// Records the isContainer attribute as FALSE for tools that read it.
		beanDescriptor.setValue( "isContainer", Boolean.FALSE );
		return beanDescriptor;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor pd;
			pd = new PropertyDescriptor( "text", beanClass, "getText", "setText" );
			pd.setBound( true );
			pd.setPreferred( true );
			// Marked transient so java.beans encoders leave the property out when persisting the
			// bean.
			pd.setValue( "transient", true );

			PropertyDescriptor alignmentPd;
			alignmentPd = new PropertyDescriptor( "alignment", beanClass, "getAlignment", "setAlignment" );
			alignmentPd.setBound( true );
			alignmentPd.setPreferred( true );
			alignmentPd.setValue( "transient", true );
			// Triples of display name, stored value and Java initializer, following the java.beans
			// enumerationValues convention: choosing "RIGHT" stores 4 and generates
			// SwingConstants.RIGHT.
			alignmentPd.setValue( "enumerationValues", new Object[] {
				"LEFT", 2, "SwingConstants.LEFT",
				"CENTER", 0, "SwingConstants.CENTER",
				"RIGHT", 4, "SwingConstants.RIGHT",
			} );

			return new PropertyDescriptor[] {
				pd,
				alignmentPd,
			};
		} catch( IntrospectionException e ) {
			Logging.LOGGER.logException( e );
			// A null result makes the Introspector fall back to reflective property discovery.
			return null;
		}
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		// An empty array hides all methods; null would instead let the Introspector find them by
		// reflection.
		MethodDescriptor[] mds = new MethodDescriptor[] {
		};
		return mds;
	}
}
