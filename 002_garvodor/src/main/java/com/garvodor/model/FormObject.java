package com.garvodor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

//---- class FormObject -------------------------------------------------------

/**
 * Base of all form model objects: an ordered bag of named properties.
 * A property that is not set has no entry; a property explicitly set to null
 * holds {@link #NULL_VALUE}.
 * Every change of a property is reported through {@link #firePropertyChanged},
 * which the subclasses pass on to the event provider of their model.
 */
public class FormObject
	implements Cloneable
{
	/**
	 * Value of a property that is explicitly set to null.
	 */
	public static final Object NULL_VALUE = new NullValue();

	private LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
	private HashMap<Object, Object> clientProperties;

	public FormObject() {
	}

	/**
	 * Copies the properties of the given object (the values are shared).
	 */
	FormObject( FormObject old, int dummy ) {
		if( old != null )
			properties.putAll( old.properties );
	}

	//---- properties ----

	/**
	 * Returns the properties in their order.
	 */
	public Collection<Map.Entry<String, Object>> properties() {
		return new ArrayList<>( properties.entrySet() );
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty( String name ) {
		return properties.get( name );
	}

	public Object getProperty( String name, Object def ) {
		Object value = properties.get( name );
		return (value != null) ? value : def;
	}

	public String getPropertyString( String name ) {
		return getPropertyString( name, null );
	}

	public String getPropertyString( String name, String def ) {
		Object value = properties.get( name );
		return (value instanceof String) ? (String) value : def;
	}

	public int getPropertyInt( String name ) {
		return getPropertyInt( name, 0 );
	}

	public int getPropertyInt( String name, int def ) {
		Object value = properties.get( name );
		return (value instanceof Number) ? ((Number)value).intValue() : def;
	}

	public double getPropertyDouble( String name, double def ) {
		Object value = properties.get( name );
		return (value instanceof Number) ? ((Number)value).doubleValue() : def;
	}

	public boolean getPropertyBoolean( String name ) {
		return getPropertyBoolean( name, false );
	}

	public boolean getPropertyBoolean( String name, boolean def ) {
		Object value = properties.get( name );
		return (value instanceof Boolean) ? ((Boolean)value).booleanValue() : def;
	}

	/**
	 * Sets a property; null removes it.
	 */
	public void setProperty( String name, Object value ) {
		setProperty( name, -1, value );
	}

	/**
	 * Sets a property; null removes it. A property that is not yet set is inserted
	 * at the given index (or appended if the index is out of range), which lets
	 * undo put a removed property back at its place.
	 */
	public void setProperty( String name, int index, Object value ) {
		if( !properties.containsKey( name ) ) {
			if( value == null )
				return;

			int size = properties.size();
			if( index < 0 || index >= size ) {
				properties.put( name, value );
				index = size;
			} else {
				LinkedHashMap<String, Object> copy = new LinkedHashMap<>( properties );
				properties.clear();
				int i = 0;
				for( Map.Entry<String, Object> e : copy.entrySet() ) {
					if( i++ == index )
						properties.put( name, value );
					properties.put( e.getKey(), e.getValue() );
				}
			}
			firePropertyChanged( name, index, null, value );
			return;
		}

		Object oldValue = properties.get( name );
		int oldIndex = indexOf( name );
		if( value == null ) {
			properties.remove( name );
			firePropertyChanged( name, oldIndex, oldValue, null );
		} else if( oldValue != value && (oldValue == null || !oldValue.equals( value )) ) {
			properties.put( name, value );
			firePropertyChanged( name, oldIndex, oldValue, value );
		}
	}

	public void setPropertyString( String name, String value ) {
		setProperty( name, value );
	}

	public void setPropertyInt( String name, int value ) {
		setProperty( name, Integer.valueOf( value ) );
	}

	public void setPropertyInt( String name, int value, int def ) {
		setProperty( name, (value != def) ? Integer.valueOf( value ) : null );
	}

	public void setPropertyBoolean( String name, boolean value ) {
		setProperty( name, Boolean.valueOf( value ) );
	}

	public void setPropertyBoolean( String name, boolean value, boolean def ) {
		setProperty( name, (value != def) ? Boolean.valueOf( value ) : null );
	}

	/**
	 * Returns the number of properties whose value is a {@link FormReference}.
	 */
	public int getReferenceCount() {
		int count = 0;
		for( Object value : properties.values() ) {
			if( value instanceof FormReference )
				count++;
		}
		return count;
	}

	/**
	 * Returns whether the other object has the same properties with equal values (in any order).
	 */
	boolean hasEqualProperties( FormObject other ) {
		return properties.equals( other.properties );
	}

	private int indexOf( String name ) {
		int i = 0;
		for( String key : properties.keySet() ) {
			if( key.equals( name ) )
				return i;
			i++;
		}
		return -1;
	}

	/**
	 * Reports a property change; overridden by the subclasses that belong to a model.
	 */
	void firePropertyChanged( String property, int index, Object oldValue, Object newValue ) {
	}

	/**
	 * Returns a copy with its own properties (the values are shared) and
	 * without client properties.
	 */
	@Override
	public Object clone() {
		try {
			FormObject copy = (FormObject) super.clone();
			copy.properties = new LinkedHashMap<>( properties );
			copy.clientProperties = null;
			return copy;
		} catch( CloneNotSupportedException ex ) {
			throw new InternalError( ex );
		}
	}

	//---- client properties ----

	/**
	 * Client properties are design-time data that are not saved and not reported.
	 */
	public Object getClientProperty( Object key ) {
		return (clientProperties != null) ? clientProperties.get( key ) : null;
	}

	public void putClientProperty( Object key, Object value ) {
		if( value == null ) {
			if( clientProperties != null )
				clientProperties.remove( key );
			return;
		}
		if( clientProperties == null )
			clientProperties = new HashMap<>();
		clientProperties.put( key, value );
	}

	//---- class NullValue ----------------------------------------------------

	private static class NullValue
	{
		@Override
		public String toString() {
			return "null";
		}
	}
}
