package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean Info for {@link StandardDialog} to provide custom container delegate.
 */
public class ContainerBeanInfo2
	extends SimpleBeanInfo
{
	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDescriptor = new BeanDescriptor( StandardDialog.class );
		// Children are added to the container returned by getContainerDelegate, and the bean is
		// marked as a container.
		beanDescriptor.setValue( "containerDelegate", "getContainerDelegate" ); // NOI18N
		beanDescriptor.setValue( "isContainer", Boolean.TRUE ); // NOI18N
		return beanDescriptor;
	}
}
