package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for {@link ComponentDialog} that marks it as container
 * with a container delegate.
 */
public class ContainerBeanInfo
	extends SimpleBeanInfo
{
	@Override
	public BeanDescriptor getBeanDescriptor() {
		// Builder tools read these descriptor attributes to treat ComponentDialog as a container.
		// Children are added to the component returned by getContainerDelegate. A new descriptor
		// is built on every call.
		BeanDescriptor bd = new BeanDescriptor( ComponentDialog.class );
		bd.setValue( "containerDelegate", "getContainerDelegate" );
		bd.setValue( "isContainer", Boolean.TRUE );
		return bd;
	}
}
