/*
 * Wraps a BeanInfo and forwards every call to it unchanged, except getPropertyDescriptors, which
 * drops descriptors whose names appear in the hidden list.
 */
package com.garvodor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Decorate a BeanInfo to hide some properties.
 */
public class HiddenPropertyBeanInfo
	implements BeanInfo
{
	private final BeanInfo delegate;
	private final String[] hiddenProperties;

	public HiddenPropertyBeanInfo( BeanInfo delegate, String[] hiddenProperties ) {
		this.delegate = delegate;
		this.hiddenProperties = hiddenProperties;
	}

	public BeanDescriptor getBeanDescriptor() {
		return delegate.getBeanDescriptor();
	}

	public EventSetDescriptor[] getEventSetDescriptors() {
		return delegate.getEventSetDescriptors();
	}

	public int getDefaultEventIndex() {
		return delegate.getDefaultEventIndex();
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] descriptors = delegate.getPropertyDescriptors();
		// Sized for the worst case, where nothing is hidden.
		ArrayList<PropertyDescriptor> filteredDescriptors = new ArrayList<PropertyDescriptor>( descriptors.length );
		for( PropertyDescriptor desc : descriptors ) {
			String name = desc.getName();
			boolean hide = false;
			// Names must match exactly, case included; with hidden {"font"}, "font" is dropped but
			// "Font" is kept. An empty hidden list returns every descriptor.
			for( String hiddenProperty : hiddenProperties ) {
				if( name.equals( hiddenProperty ) ) {
					hide = true;
					break;
				}
			}
			if( !hide )
				filteredDescriptors.add( desc );
		}

		// A new array is built on each call.
		return filteredDescriptors.toArray( new PropertyDescriptor[filteredDescriptors.size()] );
	}

	public int getDefaultPropertyIndex() {
		return delegate.getDefaultPropertyIndex();
	}

	public MethodDescriptor[] getMethodDescriptors() {
		return delegate.getMethodDescriptors();
	}

	public BeanInfo[] getAdditionalBeanInfo() {
		return delegate.getAdditionalBeanInfo();
	}

	public Image getIcon( int iconKind ) {
		return delegate.getIcon( iconKind );
	}
}
