/*
 * Describes JGoodiesFormsTitle to the JavaBeans Introspector in the same shape as the label bean
 * info. The bean is a non-container with a single bound, preferred property, textWithMnemonic, and
 * no methods. The superclass's bean info is added through FilteredBeanInfo with the names text,
 * displayedMnemonic and displayedMnemonicIndex.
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

public class JGoodiesFormsTitleBeanInfo
	extends SimpleBeanInfo
{
	private final Class<?> beanClass = JGoodiesFormsTitle.class;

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
			// A "transient" value of true keeps java.beans encoders such as XMLEncoder from
			// writing this property.
			pd.setValue( "transient", true );
			return new PropertyDescriptor[] {
				pd,
			};
		} catch( IntrospectionException e ) {
			Logging.LOGGER.logException( e );
			// Per SimpleBeanInfo rules, a null result lets the Introspector fall back to
			// reflective property discovery.
			return null;
		}
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		// The empty array exposes no methods, whereas null would let reflection discover them.
		MethodDescriptor[] mds = new MethodDescriptor[] {
		};
		return mds;
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo(){
		try{
			// Introspects the direct superclass, whose properties are then offered in addition to
			// the single property declared above.
			BeanInfo labelB= Introspector.getBeanInfo(beanClass.getSuperclass());
			return new BeanInfo[]{
				new FilteredBeanInfo(labelB, new String[]{"text","displayedMnemonic","displayedMnemonicIndex"})
			};
		}catch(IntrospectionException ex){
			// On failure no additional bean info is returned, so the superclass properties are not
			// filtered.
			return null;
		}
	}
}
