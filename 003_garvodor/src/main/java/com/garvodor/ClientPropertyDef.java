/*
 * Holds one client property definition, parses it from and formats it to a comma-separated line,
 * and selects which definitions apply to a component class or to every class of a multi-selection.
 * filterFor keeps definitions whose class list is null or names the class or one of its
 * superclasses, then lets a class-specific definition replace a same-named one meant for all
 * classes. filterForAll runs filterFor for each class and intersects the results with
 * sameProperty, which, unlike equals, ignores the class lists.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The definition of a client property.
 */
public class ClientPropertyDef
{
	public final String name;
	public final String type;
	public final String[] classNames;
	public final String editorClassName;
	public final String[] tagValues;
	public final boolean hidden;

	public ClientPropertyDef( String name, String type, String[] classNames,
		String editorClassName, String[] tagValues, boolean hidden )
	{
		this.name = name;
		this.type = type;
		this.classNames = classNames;
		this.editorClassName = editorClassName;
		this.tagValues = tagValues;
		this.hidden = hidden;
	}

	/**
	 * Parses the format toString writes: fields are split on ',' with '\\' as escape, and the
	 * class and tag lists are split again on ';'. The first three fields must be present; fields 3
	 * to 5 are optional, and a missing flag means not hidden. Boolean.valueOf reads anything but
	 * "true" (ignoring case) as false.
	 */
	public ClientPropertyDef( String str ) {
		String[] fields = StringUtils.split( str, ',', '\\' );
		name = fields[0];
		type = fields[1];
		classNames = (fields[2] != null) ? StringUtils.split( fields[2], ';', '\\' ) : null;
		editorClassName = (fields.length > 3) ? fields[3] : null;
		tagValues = (fields.length > 4 && fields[4] != null) ? StringUtils.split( fields[4], ';', '\\' ) : null;
		hidden = (fields.length > 5) ? Boolean.valueOf( fields[5] ) : false;
	}

	@Override
	public String toString() {
		String classNamesStr = (classNames != null) ? StringUtils.join( classNames, ';', '\\' ) : null;
		String tagValuesStr = (tagValues != null) ? StringUtils.join( tagValues, ';', '\\' ) : null;
		return StringUtils.join( new String[] { name, type, classNamesStr, editorClassName,
			tagValuesStr, Boolean.toString( hidden ) }, ',', '\\' );
	}

	@Override
	public boolean equals( Object obj ) {
		if( this == obj )
			return true;
		if( !(obj instanceof ClientPropertyDef) )
			return false;

		ClientPropertyDef other = (ClientPropertyDef) obj;
		return StringUtils.equalNullSafe( name, other.name ) &&
			StringUtils.equalNullSafe( type, other.type ) &&
			Arrays.equals( classNames, other.classNames ) &&
			StringUtils.equalNullSafe( editorClassName, other.editorClassName ) &&
			Arrays.equals( tagValues, other.tagValues ) &&
			(hidden == other.hidden);
	}

	/**
	 * A null class list matches every class. Otherwise the class and each superclass are compared
	 * by Class.getName; implemented interfaces are not checked.
	 */
	private boolean matchesClass( Class<?> cls ) {
		if( classNames == null )
			return true;
		do {
			String clsName = cls.getName();
			for( String className : classNames )
				if( className.equals( clsName ) )
					return true;
			cls = cls.getSuperclass();
		} while( cls != null );
		return false;
	}

	public static ClientPropertyDef[] filterFor( ClientPropertyDef[] propdefs, Class<?> cls ) {
		if( propdefs.length == 0 )
			return propdefs;

		ArrayList<ClientPropertyDef> filtered = new ArrayList<>( propdefs.length );
		for( ClientPropertyDef pd : propdefs ) {
			if( pd.matchesClass( cls ) )
				filtered.add( pd );
		}

		// if a property with the same name is defined both for all classes
		//  and for specific classes, keep the class-specific one
		for( int i = filtered.size() - 1; i >= 0; i-- ) {
			ClientPropertyDef pd2 = filtered.get( i );
			for( int j = i - 1; j >= 0; j-- ) {
				ClientPropertyDef pd1 = filtered.get( j );
				if( pd2.name.equals( pd1.name ) ) {
					// class names = null means the property applies to all classes
					if( pd2.classNames == null && pd1.classNames != null )
						filtered.remove( i );
					else if( pd2.classNames != null && pd1.classNames == null )
							filtered.remove( j );
				}
			}
		}

		return filtered.toArray( new ClientPropertyDef[filtered.size()] );
	}

	/**
	 * Filter all client property definitions which match all classes.
	 */
	public static ClientPropertyDef[] filterForAll( ClientPropertyDef[] propdefs, Class<?>[] clases ) {
		if( propdefs.length == 0 )
			return propdefs;

		// Example: a definition listed for class A and an otherwise identical one listed for class
		// B both survive intersect for the selection {A, B}, because sameProperty ignores class
		// lists; the copy kept is A's, so the result follows the order of the first class's
		// definitions.
		ClientPropertyDef[] filteredPropdefs = filterFor( propdefs, clases[0] );
		if( clases.length == 1 || filteredPropdefs.length == 0 )
			return filteredPropdefs;

		for( int i = 1; i < clases.length; i++ )
			filteredPropdefs = intersect( filteredPropdefs, filterFor( propdefs, clases[i] ) );

		return filteredPropdefs;
	}

	private static ClientPropertyDef[] intersect( ClientPropertyDef[] propdefs1, ClientPropertyDef[] propdefs2 ) {
		// Counts the matches first so the result array has the exact size, then fills it in
		// propdefs1 order.
		int size = 0;
		for( ClientPropertyDef pd : propdefs1 ) {
			if( containsMatch( propdefs2, pd ) )
				size++;
		}

		ClientPropertyDef[] result = new ClientPropertyDef[size];
		int ridx = 0;
		for( int i = 0; i < propdefs1.length; i++ ) {
			if( containsMatch( propdefs2, propdefs1[i] ) )
				result[ridx++] = propdefs1[i];
		}
		return result;
	}

	private static boolean containsMatch( ClientPropertyDef[] propdefs, ClientPropertyDef pd1 ) {
		for( ClientPropertyDef pd2 : propdefs ) {
			if( sameProperty( pd2, pd1 ) )
				return true;
		}
		return false;
	}

	private static boolean sameProperty( ClientPropertyDef pd, ClientPropertyDef pd2 ) {
		return StringUtils.equalNullSafe( pd.name, pd2.name ) &&
			StringUtils.equalNullSafe( pd.type, pd2.type ) &&
			StringUtils.equalNullSafe( pd.editorClassName, pd2.editorClassName ) &&
			Arrays.equals( pd.tagValues, pd2.tagValues ) &&
			(pd.hidden == pd2.hidden);
	}
}
