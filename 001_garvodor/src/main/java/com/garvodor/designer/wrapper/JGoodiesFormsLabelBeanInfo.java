/*
 * Describes JGoodiesFormsLabel to the JavaBeans Introspector as a non-container bean. Its own
 * descriptors give one bound, preferred property, textWithMnemonic, and no methods. The
 * superclass's bean info is added through FilteredBeanInfo with the names text, displayedMnemonic
 * and displayedMnemonicIndex.
 */
package com.garvodor.designer.wrapper;

import com.garvodor.FilteredBeanInfo;
import com.garvodor.Logging;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JGoodiesFormsLabelBeanInfo
	extends SimpleBeanInfo
{
	private final Class<?> beanClass = JGoodiesFormsLabel.class;

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDescriptor = new BeanDescriptor( beanClass );
		// Records the isContainer attribute as FALSE for tools that read it from the descriptor.
		beanDescriptor.setValue( "isContainer", Boolean.FALSE );
		return beanDescriptor;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor pd;
			pd = new PropertyDescriptor( "textWithMnemonic", beanClass, "getTextWithMnemonic", "setTextWithMnemonic" );
			pd.setBound( true );
			pd.setPreferred( true );
			// A "transient" value of true makes java.beans encoders such as XMLEncoder skip this
			// property when persisting the bean.
			pd.setValue( "transient", true );
			return new PropertyDescriptor[] {
				pd,
			};
		} catch( IntrospectionException e ) {
			Logging.LOGGER.logException( e );
			// Per SimpleBeanInfo rules, a null result makes the Introspector fall back to
			// reflective discovery of properties.
			return null;
		}
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		// An empty array exposes no methods at all, whereas null would let the Introspector find
		// them by reflection.
		MethodDescriptor[] mds = new MethodDescriptor[] {
		};
		return mds;
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo(){
		try{
			BeanInfo bi= Introspector.getBeanInfo(beanClass.getSuperclass());
			return new BeanInfo[]{
				new FilteredBeanInfo(bi, new String[]{"text","displayedMnemonic","displayedMnemonicIndex"})
			};
		}catch(IntrospectionException ex){
			// Returning null adds no extra bean info, so the superclass filtering is lost when
			// introspection fails.
			return null;
		}
	}
}
