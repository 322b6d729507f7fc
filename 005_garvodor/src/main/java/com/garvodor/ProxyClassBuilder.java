package com.garvodor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds live class stubs for bean classes that can not be instantiated, such
 * as abstract classes and interfaces. The generated stub implements the custom
 * marker interface <b>GeneratedProxyMarker</b>.
 * 
 * <ul>
 * <li>Unimplemented abstract methods are implemented with default return values.</li>
 * <li>Unimplemented interface methods are implemented with default return values.</li>
 * <li>Existing methods are not modified.</li>
 * </ul>
 */
class ProxyClassBuilder
	implements Opcodes
{
	/**
	 * Generates the class file of a stub class.
	 * 
	 * @param type
	 *            class or interface to generate a stub for.
	 * @param name
	 *            Fully qualified dot-form name of the generated class.
	 * 
	 * @return The raw bytes of the generated class.
	 */
	static byte[] generateClass( Class<?> type, String name )
	{
		// Collected first so that each abstract method gets exactly one stub, however many
		// supertypes declare it.
		ArrayList<Method> methods = new ArrayList<>();
		collectAbstractMethods( type, type, methods );

		ClassWriter cw = new ClassWriter( 1 ); // COMPUTE_MAXS
		// Converts to internal form, so "a.b.Stub" becomes "a/b/Stub".
		final String name0 = name.replace( '.', '/' );
		final String markerName = Type.getInternalName( GeneratedProxyMarker.class );
		final String superName;
		final String[] interfaceNames;

		// A class becomes the stub's superclass. An interface is implemented instead, on top of
		// Object or a collection base class; List is checked before Map and Set.
		if( !type.isInterface() )
		{
			superName = Type.getInternalName( type );
			interfaceNames = new String[] { markerName };
		} else
		{
			Class<?> superClass = Object.class;
			if( List.class.isAssignableFrom( type ) )
				superClass = AbstractList.class;
			else if( Map.class.isAssignableFrom( type ) )
				superClass = AbstractMap.class;
			else if( Set.class.isAssignableFrom( type ) )
				superClass = AbstractSet.class;

			superName = Type.getInternalName( superClass );
			interfaceNames = new String[] { Type.getInternalName( type ), markerName };
		}

		// V1_4, ACC_PUBLIC | ACC_SUPER
		cw.visit( 48, 33,
				name0, null, superName, interfaceNames );

		// Each non-private constructor is mirrored with the same parameters and exceptions.
		Constructor<?>[] constructors = type.getDeclaredConstructors();

		for( Constructor<?> c : constructors )
			if( !Modifier.isPrivate( c.getModifiers() ) )
				writeConstructor( cw, c, superName );

		// Interfaces declare no constructors, so a public no-arg constructor that calls the
		// superclass one is emitted.
		if( constructors.length == 0 )
			writeConstructor( cw, null, superName );

		for( int i = 0; i < methods.size(); i++ )
			writeMethod( cw, methods.get( i ) );

		cw.visitEnd();
		return cw.toByteArray();
	}

	/**
	 * Recursively collects all abstract methods of the given class, its
	 * interfaces and its superclasses that have no concrete implementation.
	 */
	private static void collectAbstractMethods( Class<?> orig, Class<?> clazz, ArrayList<Method> methods )
	{
		// Own declarations are scanned before interfaces and superclasses, and the first method
		// found for a signature is the one kept.
		Method[] ms = clazz.getDeclaredMethods();

		for( Method m1 : ms )
			if( Modifier.isAbstract( m1.getModifiers() ) &&
					!hasConcreteImplementation( orig, m1 ) &&
					!containsMethodSignature( methods, m1 ) )
				methods.add( m1 );

		Class<?>[] itfs = clazz.getInterfaces();

		for( Class<?> itf : itfs )
			collectAbstractMethods( orig, itf, methods );

		Class<?> s = clazz.getSuperclass();
		// Interfaces have a null superclass, and Object declares nothing abstract.
		if( s == Object.class || s == null )
			return;
		collectAbstractMethods( orig, s, methods );
	}

	/**
	 * Searches orig and its superclasses for a non-abstract method with the same name and
	 * parameter types. Interfaces implemented along that chain are not searched.
	 */
	private static boolean hasConcreteImplementation( Class<?> orig,
													  Method method )
	{
		String name = method.getName();
		Class<?>[] argTypes = method.getParameterTypes();
		Class<?> clazz = orig;

		while( clazz != null )
		{
			try
			{
				method = clazz.getDeclaredMethod( name, argTypes );
				if( !Modifier.isAbstract( method.getModifiers() ) )
					return true;
			} catch( NoSuchMethodException e )
			{
			} catch( SecurityException se )
			{
			}

			clazz = clazz.getSuperclass();
		}

		return false;
	}

	/**
	 * Tests whether the given list contains a method with the same name and
	 * parameter types as the given method.
	 */
	private static boolean containsMethodSignature( ArrayList<Method> methods,
													Method method )
	{
		String name = method.getName();
		Class<?>[] argTypes;

		Method method1;
		String name1;
		Class<?>[] argTypes1;
		int size0 = methods.size();

		argTypes = method.getParameterTypes();

		for( int i = 0; i < size0; i++ )
		{
			method1 = methods.get( i );
			name1 = method1.getName();
			argTypes1 = method1.getParameterTypes();

			// The return type is ignored, so methods that differ only in return type count as one
			// signature.
			if( !name.equals( name1 ) || ( argTypes.length != argTypes1.length ) )
				continue;

			boolean matched = true;

			for( int j = 0; j < argTypes.length; j++ )
			{
				if( argTypes[ j ] != argTypes1[ j ] )
				{
					matched = false;
					break;
				}
			}

			if( matched )
				return true;
		}

		return false;
	}

	private static void writeConstructor( ClassVisitor cw,
										   Constructor<?> constructor,
										   String superName )
	{
		final int access = 1; // ACC_PUBLIC
		final String name = "<init>";
		final String desc = constructor != null
				? Type.getConstructorDescriptor( constructor )
				: "()V";
		final String signature = null;
		final String[] exceptions = constructor != null
				? toInternalNames( constructor.getExceptionTypes() )
				: null;
		Type[] argTypes = Type.getArgumentTypes( desc );

		MethodVisitor mg = cw.visitMethod( access, name, desc, signature, exceptions );
		mg.visitCode();

		mg.visitVarInsn( 25, 0 ); // ALOAD this

		int leastArgSize = 1; // this
		int slot = 1;

		// pass all arguments to the super constructor
		for( int i = 0; i < argTypes.length; i++ )
		{
			// Each argument is loaded with the load opcode for its type. Long and double take two
			// slots, so (int, long, String) loads from slots 1, 2 and 4.
			mg.visitVarInsn( argTypes[ i ].getOpcode( 21 ), slot ); // typed ILOAD
			slot += argTypes[ i ].getSize();
			leastArgSize += argTypes[ i ].getSize();
		}

		// Uses the same descriptor as the stub's constructor, so the superclass must declare a
		// matching constructor; for interfaces that is the superclass's no-arg one.
		mg.visitMethodInsn( 183, superName, name, desc, false ); // INVOKESPECIAL

		mg.visitInsn( 177 ); // RETURN

		mg.visitMaxs( leastArgSize, argTypes.length + 1 );
		mg.visitEnd();
	}

	private static void writeMethod( ClassVisitor cw, Method method )
	{
		// Only the abstract flag is cleared; visibility and other modifiers are kept.
		int access = method.getModifiers() & ( ~Modifier.ABSTRACT );
		String name = method.getName();
		String desc = Type.getMethodDescriptor( method );
		String signature = null;
		String[] exceptions = toInternalNames( method.getExceptionTypes() );

		Type returnType = Type.getReturnType( method );
		Type[] argTypes = Type.getArgumentTypes( method );

		MethodVisitor mg = cw.visitMethod( access, name, desc, signature, exceptions );
		mg.visitCode();

		// return a default value
		switch( returnType.getSort() )
		{
			case 0: // void
				mg.visitInsn( 177 ); // RETURN
				break;
			// These sorts all return integer zero.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				mg.visitInsn( 3 ); // ICONST_0
				mg.visitInsn( 172 ); // IRETURN
				break;
			case 6: // float
				mg.visitInsn( 11 ); // FCONST_0
				mg.visitInsn( 174 ); // FRETURN
				break;
			case 7: // long
				mg.visitInsn( 9 ); // LCONST_0
				mg.visitInsn( 173 ); // LRETURN
				break;
			case 8: // double
				mg.visitInsn( 14 ); // DCONST_0
				mg.visitInsn( 175 ); // DRETURN
				break;
			// Objects and arrays return null.
			default:
				mg.visitInsn( 1 ); // ACONST_NULL
				mg.visitInsn( 176 ); // ARETURN
				break;
		}

		// The max stack is the size of the returned value, or 0 for void.
		mg.visitMaxs( ( returnType.getSort() == 0 ) ? 0 : returnType.getSize(), argTypes.length + 1 );
		mg.visitEnd();
	}

	private static String[] toInternalNames( Class<?>[] clazzes )
	{
		// Returns null instead of an empty array when nothing is thrown.
		if( clazzes.length == 0 )
			return null;

		String[] result = new String[ clazzes.length ];

		for( int i = 0; i < result.length; i++ )
			result[ i ] = Type.getInternalName( clazzes[ i ] );

		return result;
	}

	/**
	 * Tests whether the specified bean class implements {@link GeneratedProxyMarker}.
	 * 
	 * @param clazz
	 *            bean class
	 * @return true if the specified bean class implements
	 *         {@link GeneratedProxyMarker}
	 */
	static boolean isProxyable( Class<?> clazz ) {
		// Also true for any class that implements the marker itself.
		return GeneratedProxyMarker.class.isAssignableFrom( clazz );
	}
}
