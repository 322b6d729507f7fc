/*
 * Wraps another BeanInfo so the designer can change a bean's descriptors without touching the
 * wrapped one. Each query falls back to the wrapped BeanInfo until this class holds its own data:
 * getDesignBeanDescriptor copies the bean descriptor, setEventSetDescriptors replaces the event
 * sets, and getPropertyDescriptor copies a property the first time it is requested and keeps the
 * copy. The property array is built lazily from propertyMap and reset whenever addProperty changes
 * the map. Copies use the descriptors' non-public copy constructors when reflection reaches them,
 * or otherwise rebuild the descriptor and copy its attributes.
 */
package com.garvodor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Extension of {@link java.beans.BeanInfo} with ability to modify and change the
 * properties of beans.
 */
class ComponentBeanInfo
	implements BeanInfo
{
	static final EventSetDescriptor[] NO_EVENT_SETS = new EventSetDescriptor[0];

	/**
	 * Shared placeholder for beans without properties; addProperty swaps in a new map before
	 * writing, so this instance is never filled.
	 */
	private static final HashMap<String,PropertyDescriptor> EMPTY_PROPERTIES =
														new HashMap<String,PropertyDescriptor>( 1 );
	/**
	 * Copy constructors made accessible in the static block; they stay null when reflection is
	 * skipped or the lookup fails, and the copy methods then rebuild descriptors instead.
	 */
	private static Constructor<PropertyDescriptor> PROPERTY_CONSTRUCTOR;
	private static Constructor<IndexedPropertyDescriptor> INDEXED_PROPERTY_CONSTRUCTOR;
	static
	{
		if( !JavaVersions.skipReflection )
		{
			try
			{
				PROPERTY_CONSTRUCTOR = PropertyDescriptor.class.getDeclaredConstructor(
																		PropertyDescriptor.class );
				PROPERTY_CONSTRUCTOR.setAccessible( true );

				INDEXED_PROPERTY_CONSTRUCTOR = IndexedPropertyDescriptor.class.getDeclaredConstructor(
																new Class<?>[] { IndexedPropertyDescriptor.class } );
				INDEXED_PROPERTY_CONSTRUCTOR.setAccessible( true );
			}
			catch( Exception ex )
			{
				// ignore; fallback to less efficient method
			}
		}
	}

	private final Class<?> beanClass;
	private final BeanInfo superBeanInfo;

	/**
	 * Null until getDesignBeanDescriptor makes a copy; until then getBeanDescriptor returns the
	 * wrapped descriptor.
	 */
	private WeakCustomizerBeanDescriptor beanDescriptor;
	/**
	 * Cached property array; null means it is rebuilt on the next request.
	 */
	private PropertyDescriptor[] propertyDescriptors;
	private HashMap<String,PropertyDescriptor> propertyMap;
	/**
	 * Names added through addProperty, whose descriptors belong to this instance; each key maps to
	 * itself.
	 */
	private HashMap<String,String> modifiedProperties;
	private EventSetDescriptor[] eventSets;



	ComponentBeanInfo( Class<?> beanClass, BeanInfo superBeanInfo )
	{
		this.beanClass = beanClass;
		this.superBeanInfo = superBeanInfo;
	}

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		return (beanDescriptor != null)
				? beanDescriptor
				: superBeanInfo.getBeanDescriptor();
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors()
	{
		return (eventSets != null)
				? eventSets
				: superBeanInfo.getEventSetDescriptors();
	}

	@Override
	public int getDefaultEventIndex()
	{
		// The wrapped default index points into the wrapped array, so it is dropped once this
		// instance's own event sets replace that array.
		return (eventSets != null)
				? -1
				: superBeanInfo.getDefaultEventIndex();
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Before any addProperty, propertyMap is either null or was built from this very array, so
		// the wrapped array is returned; after addProperty the array is rebuilt from the map
		// values in HashMap order.
		if( propertyDescriptors == null )
		{
			propertyDescriptors = (propertyMap != null)
					? propertyMap.values().toArray( new PropertyDescriptor[propertyMap.size()] )
					: superBeanInfo.getPropertyDescriptors();
		}
		return propertyDescriptors;
	}

	@Override
	public int getDefaultPropertyIndex()
	{
		return -1;
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors()
	{
		return superBeanInfo.getMethodDescriptors();
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo()
	{
		return superBeanInfo.getAdditionalBeanInfo();
	}

	@Override
	public Image getIcon( int iconKind )
	{
		// A String "icon" attribute of the bean descriptor is read as a resource path relative to
		// beanClass, and that image is returned for every iconKind; if the attribute is absent or
		// the resource is missing, the wrapped icon is used.
		Object icon = getBeanDescriptor().getValue( "icon" );
		if( icon instanceof String )
		{
			URL resource = beanClass.getResource( (String) icon );
			if( resource != null )
				return new ImageIcon( resource ).getImage();
		}

		return superBeanInfo.getIcon( iconKind );
	}

	Class<?> getBeanClass()
	{
		return beanClass;
	}

	WeakCustomizerBeanDescriptor getDesignBeanDescriptor()
	{
		// Copies on the first call so that later changes to the returned descriptor stay in this
		// instance; from then on getBeanDescriptor returns the copy too.
		if( beanDescriptor == null )
			beanDescriptor = createBeanDescriptor( superBeanInfo.getBeanDescriptor() );

		return beanDescriptor;
	}

	/**
	 * Returns the property descriptor. If the property was not yet modified in
	 * this bean info, a copy is created and added to this bean info.
	 *
	 * @param propName name of property
	 * @return PropertyDescriptor instance or null
	 */
	PropertyDescriptor getPropertyDescriptor( String propName )
	{
		PropertyDescriptor prop = findProperty( propName );
		if( prop == null )
			return null;

		// Copies only once per name, so later calls return the stored descriptor and callers'
		// changes build up on it; names added by createProperty or addPropertyAccessors are never
		// copied.
		if( !hasModifiedProperty( propName ) )
		{
			// make property modifiable
			if( prop instanceof IndexedPropertyDescriptor )
				prop = copyIndexedProperty( (IndexedPropertyDescriptor) prop );
			else
				prop = copyProperty( prop );
			// Replaces the wrapped entry in propertyMap and marks the name as modified.
			addProperty( prop );
		}

		return prop;
	}

	boolean hasModifiedProperty( String propName )
	{
		return modifiedProperties != null && modifiedProperties.containsKey( propName );
	}

	PropertyDescriptor findProperty( String propName )
	{
		ensurePropertyMap();
		return propertyMap.get( propName );
	}

	void addProperty( PropertyDescriptor prop )
	{
		// Must run before the swap below so that the map starts out with the wrapped properties.
		ensurePropertyMap();

		// create real property map if no properties and then add new property
		if( propertyMap == EMPTY_PROPERTIES )
			propertyMap = new HashMap<String,PropertyDescriptor>();

		// create modified property map
		if( modifiedProperties == null )
			modifiedProperties = new HashMap<String,String>();

		// add to property map
		String propName = prop.getName();
		propertyMap.put( propName, prop );
		modifiedProperties.put( propName, propName );

		// clear property descriptors cache
		propertyDescriptors = null;
	}

	PropertyDescriptor createProperty( String propName )
	{
		PropertyDescriptor prop = null;

		// create property with implied read/write methods
		try { prop = new PropertyDescriptor( propName, beanClass ); }
		catch( IntrospectionException ex ) {/*ignore*/}

		// create property with custom read/write methods
		if( prop == null )
		{
			try { prop = new PropertyDescriptor( propName, beanClass, StringUtils.accessorName( "is", propName ), null ); }
			catch( IntrospectionException ex ) {/*ignore*/}
		}
		if( prop == null )
		{
			try { prop = new PropertyDescriptor( propName, beanClass, null, StringUtils.accessorName( "set", propName ) ); }
			catch( IntrospectionException ex ) {/*ignore*/}
		}

		// When no pattern matches, nothing is added and null is returned.
		if( prop != null )
			addProperty( prop );

		return prop;
	}

	void addPropertyAccessors( String propName, String getter, String setter )
	{
		try
		{
			// If the named accessors cannot be found, the bean info is left unchanged.
			addProperty( new PropertyDescriptor( propName, beanClass, getter, setter ) );
		}
		catch( IntrospectionException ex )
		{
			// ignore
		}
	}

	private void ensurePropertyMap()
	{
		if( propertyMap != null )
			return;

		// At this point propertyMap is null, so this returns the wrapped array, which also stays
		// cached.
		PropertyDescriptor[] props = getPropertyDescriptors();
		if( props != null && props.length > 0 )
		{
			propertyMap = new HashMap<String,PropertyDescriptor>( props.length );
			for( PropertyDescriptor prop : props )
				propertyMap.put( prop.getName(), prop );
		}
		else
		{
			// shared empty map; replaced by a real map in addProperty()
			propertyMap = EMPTY_PROPERTIES;
		}
	}

	void setEventSetDescriptors( EventSetDescriptor[] newEventSets )
	{
		eventSets = newEventSets;
	}

	//---- static --------------------------------------------------------------

	static WeakCustomizerBeanDescriptor createBeanDescriptor( BeanDescriptor bean )
	{
		// The customizer class goes through the constructor; copyFeatureAttributes then carries
		// over the flags, texts and named attributes.
		WeakCustomizerBeanDescriptor bean2 = new WeakCustomizerBeanDescriptor(
			bean.getBeanClass(), bean.getCustomizerClass() );
		copyFeatureAttributes( bean, bean2 );
		return bean2;
	}

	static PropertyDescriptor copyProperty( final PropertyDescriptor prop )
	{
		// try the efficient way using reflection
		if( PROPERTY_CONSTRUCTOR != null )
		{
			try
			{
				return PROPERTY_CONSTRUCTOR.newInstance( prop );
			}
			catch( Exception ex )
			{
				// ignore; fallback to less efficient method
			}
		}

		// ...no, use the less efficient way
		PropertyDescriptor prop2;
		try
		{
			// The rebuilt descriptor reuses the same read and write methods; if building it fails,
			// the original is returned, and the caller then shares it with the wrapped BeanInfo.
			prop2 = new PropertyDescriptor( prop.getName(),
				prop.getReadMethod(), prop.getWriteMethod() );
		}
		catch( IntrospectionException ex )
		{
			return prop;
		}
		copyPropertyAttributes( prop, prop2 );
		return prop2;
	}

	static IndexedPropertyDescriptor copyIndexedProperty( final IndexedPropertyDescriptor prop )
	{
		// try the efficient way using reflection
		if( INDEXED_PROPERTY_CONSTRUCTOR != null )
		{
			try
			{
				return INDEXED_PROPERTY_CONSTRUCTOR.newInstance( prop );
			}
			catch( Exception ex )
			{
				// ignore; fallback to less efficient method
			}
		}

		// ...no, use the less efficient way
		IndexedPropertyDescriptor prop2;
		try
		{
			prop2 = new IndexedPropertyDescriptor( prop.getName(),
				prop.getReadMethod(), prop.getWriteMethod(),
				prop.getIndexedReadMethod(), prop.getIndexedWriteMethod() );
		}
		catch( IntrospectionException ex )
		{
			return prop;
		}
		copyPropertyAttributes( prop, prop2 );
		prop2.setPropertyEditorClass( prop.getPropertyEditorClass() );
		prop2.setBound( prop.isBound() );
		prop2.setConstrained( prop.isConstrained() );
		return prop2;
	}

	private static void copyPropertyAttributes( PropertyDescriptor prop,
												PropertyDescriptor prop2 )
	{
		copyFeatureAttributes( prop, prop2 );
		prop2.setPropertyEditorClass( prop.getPropertyEditorClass() );
		prop2.setBound( prop.isBound() );
		prop2.setConstrained( prop.isConstrained() );
	}

	private static void copyFeatureAttributes( FeatureDescriptor feat,
											   FeatureDescriptor feat2 )
	{
		feat2.setExpert( feat.isExpert() );
		feat2.setHidden( feat.isHidden() );
		feat2.setPreferred( feat.isPreferred() );
		feat2.setShortDescription( feat.getShortDescription() );
		feat2.setDisplayName( feat.getDisplayName() );

		// Attribute values are copied by reference, so mutable values stay shared with the source
		// descriptor.
		for( Enumeration<?> e = feat.attributeNames(); e.hasMoreElements();  )
		{
			String key = (String) e.nextElement();
			Object value = feat.getValue( key );
			feat2.setValue( key, value );
		}
	}
}
