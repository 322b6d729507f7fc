package com.garvodor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Code for finding the {@link java.beans.PropertyEditor PropertyEditor} for a given type.
 */
public class EditorRegistry
{
	/**
	 * Cached as a marker meaning "no editor exists for this type", so a failed search is never
	 * repeated.
	 */
	private static final Class<?> ownClass = EditorRegistry.class;
	/**
	 * Cached as a marker meaning "no class of our own", so later lookups go straight to
	 * PropertyEditorManager.
	 */
	private static final Class<?> editorManagerClass = PropertyEditorManager.class;
	private static boolean initialized;

	// map between property type and property editor class
	private static WeakHashMap<Class<?>, Class<?>> editorCache = new WeakHashMap<Class<?>, Class<?>>();

	/**
	 * Searches for a built-in property editor for the given property type.
	 */
	private static Class<?> findEditorClass( Class<?> propertyType )
	{
		// Interned so the identity comparisons with string literals below hold, because literals
		// are interned as well.
		String className = propertyType.getName().intern();

		if( propertyType == String.class )
			return StringPropertyEditor.class;
		if( propertyType == String[].class )
			return MessageArrayPropertyEditor.class;

		if( propertyType == int.class )
			return IntegerPrimitiveConverter.class;
		if( propertyType == byte.class )
			return BytePrimitiveConverter.class;
		if( propertyType == double.class )
			return DoublePrimitiveConverter.class;
		if( propertyType == float.class )
			return FloatPrimitiveConverter.class;
		if( propertyType == long.class )
			return LongPrimitiveConverter.class;
		if( propertyType == short.class )
			return ShortPrimitiveConverter.class;

		if( propertyType == Byte.class )
			return ByteWrapperConverter.class;
		if( propertyType == Double.class )
			return DoubleWrapperConverter.class;
		if( propertyType == Float.class )
			return FloatWrapperConverter.class;
		if( propertyType == Integer.class )
			return IntegerWrapperConverter.class;
		if( propertyType == Long.class )
			return LongWrapperConverter.class;
		if( propertyType == Short.class )
			return ShortWrapperConverter.class;

		if( propertyType == char.class )
			return PrimitiveCharacterEditor.class;
		if( propertyType == Character.class )
			return CharacterEditor.class;

		if( propertyType == boolean.class )
			return PrimitiveBooleanEditor.class;
		if( propertyType == Boolean.class )
			return BooleanEditor.class;

		if( propertyType == Class.class )
			return ClassPropertyEditor.class;

		if( className == "java.util.List" )
			return SpecialValuesEditor.class;
		if( className == "java.math.BigDecimal" )
			return BigDecimalConverter.class;
		if( className == "java.math.BigInteger" )
			return BigIntegerConverter.class;

		return null;
	}

	/**
	 * Returns the property editor for the given property type.
	 */
	public static synchronized PropertyEditor getEditor( Class<?> propertyType )
	{
		// The designer search path must be installed before PropertyEditorManager.findEditor is
		// asked further down.
		initEditorSearchPath();

		// attempt to find an editor from cache
		Class<?> editorClass = editorCache.get( propertyType );

		// if error finding editor, don't try to find it again
		if( editorClass == ownClass )
			return null;

		// A cached editor class skips the search. A cached ComponentReferenceEditor is created
		// directly by the instantiation step below.
		if( editorClass == null )
		{
			// search for built-in property editor
			editorClass = findEditorClass( propertyType );

			if( editorClass == null ) // not found
			{
				// search for property editor implementation
				editorClass = ComponentHelpers.findImplementationClass( PropertyEditor.class, propertyType );
				// A result equal to PropertyEditor.class itself counts as "no implementation
				// found".
				if( editorClass == PropertyEditor.class )
				{
					// no PropEd found -> cache error
					editorCache.put( propertyType, ownClass );

					return null;
				}
			}

			// cache editor
			editorCache.put( propertyType, (editorClass != null) ? editorClass : editorManagerClass );
		}

		// create property editor
		if( editorClass != null && editorClass != editorManagerClass )
		{
			try
			{
				// This needs a public no-arg constructor. On failure the error is logged and the
				// standard editors are tried. The cached class stays, so every call retries the
				// instantiation.
				return (PropertyEditor) editorClass.newInstance();
			}
			catch( Exception ex )
			{
				System.err.println( "Couldn't instantiate type editor \"" + editorClass.getName() + "\" : " + ex );
			}
		}

		// try Java default property editors
		PropertyEditor standardEditor = PropertyEditorManager.findEditor( propertyType );
		if( standardEditor != null )
			return standardEditor;

		// class may be a component
		if( !propertyType.isPrimitive() && !propertyType.isArray() )
		{
			// Non-final types count as components. Final ones count only when getConstructor()
			// finds a public no-arg constructor.
			boolean isComponent = true;

			// if class is final, check if it has a public default constructor
			if( (propertyType.getModifiers() & Modifier.FINAL) != 0 )
			{
				try
				{
					propertyType.getConstructor();
				}
				catch( NoSuchMethodException ex )
				{
					isComponent = false;
				}
			}

			if( isComponent )
			{
				// cache editor
				editorCache.put( propertyType, ComponentReferenceEditor.class );

				// create and return editor
				return new ComponentReferenceEditor();
			}
		}

		// no PropEd found -> cache error
		editorCache.put( propertyType, ownClass );

		return null;
	}

	/**
	 * If needed, initializes the editor search path, which is combined from
	 * the {@linkplain PropertyEditorManager Java search path} and the
	 * {@linkplain SearchPathSettings#getEditorSearchPath() designer search path}.
	 */
	private static void initEditorSearchPath()
	{
		// Only the synchronized getEditor calls this, so the flag needs no other locking.
		if( initialized )
			return;

		// Set before the listener is registered, so the listener is added at most once.
		initialized = true;

		// init current search path
		updateEditorSearchPath( new String[0], SearchPathSettings.getEditorSearchPath() );

		// prepend designer path on any change
		SearchPathSettings.prependSearchPathListener( l -> {
			// Other property changes are ignored. The old designer path is removed before the new
			// one is prepended.
			if( "editorSearchPath".equals( l.getPropertyName() ) )
				updateEditorSearchPath( (String[]) l.getOldValue(), (String[]) l.getNewValue() );
		} );
	}

	/**
	 * Merges the previous search path with changes from {@link SearchPathSettings}.
	 */
	private static void updateEditorSearchPath( String[] oldSearchPath, String[] newSearchPath )
	{
		// The current path already holds the previous designer entries. Example: current [a, x],
		// old [a], new [b, c] gives [b, c, x]. remove() drops only the first match of each old
		// entry.
		String[] oldTotalSearchPath = PropertyEditorManager.getEditorSearchPath();
		ArrayList<String> newTotalSearchPath = new ArrayList<>();

		// start with Java search path
		for( String path : oldTotalSearchPath )
			newTotalSearchPath.add( path );

		// remove previous designer search path
		for( String path : oldSearchPath )
			newTotalSearchPath.remove( path );

		// prepend new designer search path
		for( int i = 0; i < newSearchPath.length; i++ )
			newTotalSearchPath.add( i, newSearchPath[i] );

		// update current search path
		PropertyEditorManager.setEditorSearchPath( newTotalSearchPath.toArray( new String[newTotalSearchPath.size()] ) );
	}
}
