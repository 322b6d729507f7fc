/*
 * Describes HeaderDialog to bean-aware GUI builders as a container whose child components belong
 * in the component returned by getContainerDelegate.
 */
package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for {@link HeaderDialog}.
 */
public class HeaderDialogBeanInfo
	extends SimpleBeanInfo
{
	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bdesc = new BeanDescriptor( HeaderDialog.class );
		bdesc.setValue( "containerDelegate", "getContainerDelegate" );
		bdesc.setValue( "isContainer", Boolean.TRUE );
		return bdesc;
	}
}
