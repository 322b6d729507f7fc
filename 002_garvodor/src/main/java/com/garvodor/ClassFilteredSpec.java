/*
 * Holds one named, typed spec that can be limited to certain classes. It converts to and from a
 * comma-separated string in which the class-name and parameter-type lists are semicolon-separated,
 * both escaped with a backslash. The static filters pick the specs that apply to a class by
 * walking its superclass chain, and let class-specific specs hide generic ones of the same name.
 * For several classes they keep only the specs found for each class.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

public class ClassFilteredSpec
{
	public final String name;
	public final String type;
	public final String[] classNames;
	public final String parameter;
	public final String[] parameterTypes;
	public final boolean enabled;
	public final String description;

	public ClassFilteredSpec( String name, String type, String[] classNames,
			String parameter, String[] parameterTypes, boolean enabled, String description )
	{
		this.name = name;
		this.type = type;
		this.classNames = classNames;
		this.parameter = parameter;
		this.parameterTypes = parameterTypes;
		this.enabled = enabled;
		this.description = description;
	}

	/**
	 * Parses the form written by toString; parts 0 to 2 are read unchecked, so at least three
	 * parts are needed, and later parts fall back to null or false when absent.
	 */
	public ClassFilteredSpec( String spec )
	{
		String[] parts = StringUtils2.split( spec, ',', '\\' );
		name = parts[0];
		type = parts[1];
		classNames = (parts[2] != null) ? StringUtils2.split( parts[2], ';', '\\' ) : null;
		parameter = (parts.length > 3) ? parts[3] : null;
		parameterTypes = (parts.length > 4 && parts[4] != null) ? StringUtils2.split( parts[4], ';', '\\' ) : null;
		// Boolean.valueOf yields true only for the text "true", ignoring case, so a missing or
		// null part means disabled.
		enabled = (parts.length > 5) ? Boolean.valueOf( parts[5] ) : false;
		description = (parts.length > 6) ? parts[6] : null;
	}

	@Override
	public String toString()
	{
		String classNamesS = (classNames != null) ? StringUtils2.join( classNames, ';', '\\' ) : null;
		String parameterTypesS = (parameterTypes != null) ? StringUtils2.join( parameterTypes, ';', '\\' ) : null;

		return StringUtils2.join( new String[] {
			name, type, classNamesS, parameter, parameterTypesS, Boolean.toString( enabled ), description }, ',', '\\' );
	}

	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;
		if( !(obj instanceof ClassFilteredSpec) )
			return false;
		ClassFilteredSpec that = (ClassFilteredSpec) obj;

		return StringUtils2.safeEquals( name, that.name ) &&
			StringUtils2.safeEquals( type, that.type ) &&
			Arrays.equals( classNames, that.classNames ) &&
			StringUtils2.safeEquals( parameter, that.parameter ) &&
			Arrays.equals( parameterTypes, that.parameterTypes ) &&
			enabled == that.enabled &&
			StringUtils2.safeEquals( description, that.description );
	}

	//---- class specific helpers ---------------------------------------------

	private boolean matchesClass( Class<?> cls )
	{
		// A null class list matches every class, which makes the spec generic.
		if( classNames == null )
			return true;

		// iterate over class and superclasses
		do {
			// Names are compared exactly, so a spec naming a superclass also applies to its
			// subclasses; interfaces are not walked.
			String className = cls.getName();
			for( String name : classNames ) {
				if( name.equals( className ) )
					return true;
			}
		} while( (cls = cls.getSuperclass()) != null );

		return false;
	}

	/**
	 * Filters an array of ClassFilteredSpec for one class.
	 * Returns all specs that match the class; a spec without class names is
	 * removed if a spec with class names and the same name exists.
	 */
	public static ClassFilteredSpec[] filterForClass( ClassFilteredSpec[] specs, Class<?> cls )
	{
		if( specs.length == 0 )
			return specs;

		// get all matching specs
		ArrayList<ClassFilteredSpec> result = new ArrayList<ClassFilteredSpec>( specs.length );
		for( ClassFilteredSpec spec : specs ) {
			if( spec.matchesClass( cls ) )
				result.add( spec );
		}

		// filter out generic specs if class specific specs with the same name exist
		for( int i = result.size() - 1; i >= 0; i-- ) {
			// Pairs are compared from the end backwards; when a same-named pair has one generic
			// and one class-specific spec, the generic one is removed.
			ClassFilteredSpec spec1 = result.get( i );
			for( int j = i - 1; j >= 0; j-- ) {
				ClassFilteredSpec spec2 = result.get( j );
				if( spec1.name.equals( spec2.name ) ) {
					if( spec1.classNames == null && spec2.classNames != null )
						result.remove( i );
					else if( spec1.classNames != null && spec2.classNames == null )
						result.remove( j );
				}
			}
		}

		return result.toArray( new ClassFilteredSpec[result.size()] );
	}

	/**
	 * Filters an array of ClassFilteredSpec for several classes.
	 * Returns only those specs that match for all classes.
	 */
	public static ClassFilteredSpec[] filterForClasses( ClassFilteredSpec[] specs, Class<?>[] classes )
	{
		if( specs.length == 0 )
			return specs;

		// The classes array must hold at least one element; with one class, or an empty first
		// result, no intersection is needed.
		ClassFilteredSpec[] result = filterForClass( specs, classes[0] );
		if( classes.length == 1 || result.length == 0 )
			return result;

		// Each further class filters the full input again and narrows the running result; e.g.
		// specs A and B for the first class and only B for the second leave B.
		for( int i = 1; i < classes.length; i++ )
			result = intersectSpecs( result, filterForClass( specs, classes[i] ) );

		return result;
	}

	/**
	 * Counts matches first to size the array exactly, then fills it in a second pass that keeps
	 * the order of specs1.
	 */
	private static ClassFilteredSpec[] intersectSpecs( ClassFilteredSpec[] specs1, ClassFilteredSpec[] specs2 )
	{
		int resultLength = 0;
		for( ClassFilteredSpec spec1 : specs1 ) {
			if( containsMatchingSpec( specs2, spec1 ) )
				resultLength++;
		}

		ClassFilteredSpec[] result = new ClassFilteredSpec[resultLength];
		for( int i = 0, j = 0; i < specs1.length; i++ ) {
			if( containsMatchingSpec( specs2, specs1[i] ) )
				result[j++] = specs1[i];
		}
		return result;
	}

	private static boolean containsMatchingSpec( ClassFilteredSpec[] specs, ClassFilteredSpec spec )
	{
		for( ClassFilteredSpec spec1 : specs ) {
			if( sameSpecIdentity( spec1, spec ) )
				return true;
		}
		return false;
	}

	/**
	 * Class names and description are ignored, so a generic spec and a class-specific one that are
	 * otherwise equal count as the same across classes.
	 */
	private static boolean sameSpecIdentity( ClassFilteredSpec spec1, ClassFilteredSpec spec2 )
	{
		return StringUtils2.safeEquals( spec1.name, spec2.name ) &&
			StringUtils2.safeEquals( spec1.type, spec2.type ) &&
			StringUtils2.safeEquals( spec1.parameter, spec2.parameter ) &&
			Arrays.equals( spec1.parameterTypes, spec2.parameterTypes ) &&
			spec1.enabled == spec2.enabled;
	}
}
