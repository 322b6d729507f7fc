/*
 * Wraps a BeanInfo, passing each BeanInfo method straight to it, and adds lookups of property and
 * event set descriptors by name. Each lookup builds a name-to-descriptor map from the wrapped
 * descriptors on its first call and keeps it. Later lookups use that map, so they never ask the
 * wrapped BeanInfo again. A null descriptor array gives an empty map, and the lookup then returns
 * null.
 */
package com.garvodor.runtime;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.HashMap;

/**
 * A BeanInfo that also finds property and event set descriptors by name.
 * Created by {@link IntrospectorEx#getBeanInfoEx(Class)}.
 */
public class BeanInfoEx
	implements BeanInfo
{
	private final BeanInfo beanInfo;
	/**
	 * Null until the first getPropertyDescriptor call builds it.
	 */
	private HashMap<String, PropertyDescriptor> propertyDescriptorMap;
	private HashMap<String, EventSetDescriptor> eventSetDescriptorMap;

	public BeanInfoEx( BeanInfo beanInfo ) {
		this.beanInfo = beanInfo;
	}

	/**
	 * Returns the descriptor of the named property, or null.
	 */
	public PropertyDescriptor getPropertyDescriptor( String name ) {
		if( propertyDescriptorMap == null ) {
			HashMap<String, PropertyDescriptor> map = new HashMap<>();
			PropertyDescriptor[] pds = getPropertyDescriptors();
			if( pds != null ) {
				// If two descriptors share a name, the later one replaces the earlier in the map.
				for( PropertyDescriptor pd : pds )
					map.put( pd.getName(), pd );
			}
			// The field is set only after the map is filled, so if getPropertyDescriptors throws,
			// the field stays null and the next call tries again.
			propertyDescriptorMap = map;
		}
		return propertyDescriptorMap.get( name );
	}

	/**
	 * Returns the descriptor of the named event set (e.g. "action"), or null.
	 */
	public EventSetDescriptor getEventSetDescriptor( String name ) {
		if( eventSetDescriptorMap == null ) {
			HashMap<String, EventSetDescriptor> map = new HashMap<>();
			EventSetDescriptor[] esds = getEventSetDescriptors();
			if( esds != null ) {
				for( EventSetDescriptor esd : esds )
					map.put( esd.getName(), esd );
			}
			// As with properties, the field is set only once the map is complete.
			eventSetDescriptorMap = map;
		}
		return eventSetDescriptorMap.get( name );
	}

	//---- BeanInfo ----

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanInfo.getBeanDescriptor();
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors() {
		return beanInfo.getEventSetDescriptors();
	}

	@Override
	public int getDefaultEventIndex() {
		return beanInfo.getDefaultEventIndex();
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return beanInfo.getPropertyDescriptors();
	}

	@Override
	public int getDefaultPropertyIndex() {
		return beanInfo.getDefaultPropertyIndex();
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return beanInfo.getMethodDescriptors();
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		return beanInfo.getAdditionalBeanInfo();
	}

	@Override
	public Image getIcon( int iconKind ) {
		return beanInfo.getIcon( iconKind );
	}
}
