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

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;

/**
 * Generates bytecode for a class that extends a class or implements an
 * interface so that the resulting object is also an instance of
 * {@link Marker}.
 *
 * Note that if the interface is sub-class of a collection interface, than
 * this will be mapped to the corresponding Abstract sub-class of the
 * collection interface (since that is much easier to implement).
 */
class ProxyClassGenerator
{
	/**
	 * Generate proxy class that extends {@link Object}.
	 *
	 * @param className class name
	 */
	static byte[] generateEmptyClass( String className ) {
		// Only the class header is written, with no fields, methods or constructors. The name is
		// turned into internal form, e.g. "a.b.C" becomes "a/b/C".
		ClassWriter cw = new ClassWriter( ClassWriter.COMPUTE_MAXS );
		// class file version 55, access public | super
		cw.visit( 55, 33, className.replace( '.', '/' ),
			null, "java/lang/Object", null );
		cw.visitEnd();
		return cw.toByteArray();
	}

	/**
	 * Generate proxy class that extends or implements a specific base class.
	 *
	 * @param cls base class (or interface)
	 * @param className class name
	 */
	static byte[] generateProxyClass( Class<?> cls, String className ) {
		ArrayList<Method> abstractMethods = new ArrayList<>();
		// Gathers every abstract method that cls leaves without a body. Each one later gets a stub
		// that returns the zero value of its return type.
		collectAbstractMethods( cls, cls, abstractMethods );

		ClassWriter cw = new ClassWriter( ClassWriter.COMPUTE_MAXS );
		ClassVisitor cv = cw;

		String classInternalName = className.replace( '.', '/' );
		String markerInternalName = JavaType.getInternalName( Marker.class );

		String supername;
		String[] interfaces;
		// A class, abstract or not, becomes the superclass directly. An interface can't be a
		// superclass, so it goes into the interface list and a superclass is picked for it.
		if( !cls.isInterface() ) {
			supername = JavaType.getInternalName( cls );
			interfaces = new String[] { markerInternalName };
		} else {
			// use abstract collection classes for collection interfaces
			Class<?> superClass = Object.class;
			// List is tested before Map and Set, so an interface that extends both List and Set
			// gets AbstractList.
			if( List.class.isAssignableFrom( cls ) )
				superClass = AbstractList.class;
			else if( Map.class.isAssignableFrom( cls ) )
				superClass = AbstractMap.class;
			else if( Set.class.isAssignableFrom( cls ) )
				superClass = AbstractSet.class;

			supername = JavaType.getInternalName( superClass );
			// Marker is added in both branches, so every generated proxy passes isHandledClass.
			interfaces = new String[] { JavaType.getInternalName( cls ), markerInternalName };
		}

		// class file version 55, access public | super
		cv.visit( 55, 33, classInternalName, null, supername, interfaces );

		// write constructors
		Constructor<?>[] constructors = cls.getDeclaredConstructors();
		for( Constructor<?> c: constructors ) {
			// A private constructor can't be called from a subclass via invokespecial, so it gets
			// no counterpart. The generated constructors are always public.
			if( !Modifier.isPrivate( c.getModifiers() ) )
				writeConstructor( cv, c, supername );
		}
		// Interfaces report no constructors. In that case a public no-arg constructor is written
		// that calls the superclass's no-arg constructor.
		if( constructors.length == 0 )
			writeConstructor( cv, null, supername );

		// write methods
		for( Method m : abstractMethods )
			writeMethod( cv, m );

		cv.visitEnd();
		return cw.toByteArray();
	}

	/**
	 * Collect all abstract methods (declared in sc, its interfaces or super classes)
	 * that are not implemented via cls as list in coll.
	 * Skip methods with same name and parameters as one already in the list.
	 */
	private static void collectAbstractMethods( Class<?> cls, Class<?> sc, ArrayList<Method> coll ) {
		Method[] methods = sc.getDeclaredMethods();
		// The methods of sc are added before those of its interfaces and superclass. When two
		// methods share a name and parameters, the first one met wins.
		for( Method m : methods) {
			// check if method is abstract ...
			// and not implemented by cls ...
			// and not already in list of abstract methods
			if( Modifier.isAbstract( m.getModifiers() ) &&
				!isImplemented( cls, m ) &&
				!containsOverload( coll, m ) )
			{
				coll.add( m );
			}
		}

		// check super interfaces
		for( Class<?> i : sc.getInterfaces() )
			collectAbstractMethods( cls, i, coll );

		// check super classes
		Class<?> superClass = sc.getSuperclass();
		// The walk stops at Object. Interfaces report a null superclass, so only their
		// super-interfaces are visited.
		if( superClass != Object.class && superClass != null )
			collectAbstractMethods( cls, superClass, coll );
	}

	/**
	 * Check whether cls implements the specified method.
	 */
	private static boolean isImplemented( Class<?> cls, Method mi ) {
		String methodName = mi.getName();
		Class<?> [] paramTypes = mi.getParameterTypes();

		// check whether cls implements method
		// (search methods in cls and base classes)
		for( ; cls != null; cls = cls.getSuperclass() ) {
			try {
				// check if cls contains a non-abstract implementation of method
				Method m = cls.getDeclaredMethod( methodName, paramTypes );
				// An abstract re-declaration doesn't count. The search goes on upward until a
				// concrete one is found.
				if( !Modifier.isAbstract( m.getModifiers() ) )
					return true;
			} catch( NoSuchMethodException | SecurityException ex ) {
				// ignore
			}
		}

		// Only the superclass chain is searched. For an interface, the chain is the interface
		// itself.
		return false;
	}

	/**
	 * Check whether one of the methods in list meths have same name and same parameters.
	 */
	private static boolean containsOverload( ArrayList<Method> meths, Method mi ) {
		String mname = mi.getName();
		Class<?> [] ptypes = mi.getParameterTypes();
		for( Method m : meths ) {
			String name = m.getName();
			Class<?> [] types = m.getParameterTypes();

			// Return types are not compared, so a covariant re-declaration counts as the same
			// method.
			if( mname.equals( name ) && ptypes.length == types.length ) {
				boolean same = true;
				for( int i = 0; i < ptypes.length; i++ ) {
					// Parameter types are compared as Class objects by identity.
					if( ptypes[i] != types[i] ) {
						same = false;
						break;
					}
				}
				if( same )
					return true;
			}
		}
		return false;
	}

	/**
	 * Generate code for a constructor.
	 */
	private static void writeConstructor( ClassVisitor cv, Constructor<?> constructor, String superClassInternalName ) {
		// access flags (public)
		int access = 1;

		// method name
		String name = "<init>";

		// method descriptor
		String desc = (constructor != null)
			? JavaType.getConstructorDescriptor( constructor )
			: "()V";

		// method signature
		String signature = null;

		// exceptions (e.g. thrown by method)
		String[] exceptions = (constructor != null)
			? getInternalNames( constructor.getExceptionTypes() )
			: null;

		// get arguments
		JavaType[] args = JavaType.parseArgumentTypes(desc);

		// write method code
		MethodVisitor mv = cv.visitMethod( access, name, desc, signature, exceptions );
		mv.visitCode();

		// load "this" (aload)
		mv.visitVarInsn( 25, 0 );

		// load arguments (iload adjusted to argument type)
		int lvar = 1;
		// The slot taken by "this" is counted before any argument is loaded.
		int stackSize = 1;
		for( int i = 0; i < args.length; i++ ) {
			// getOpcode turns the load base into the load instruction that fits this argument's
			// type.
			int opcode = args[i].getOpcode( 21 );
			mv.visitVarInsn( opcode, lvar );

			int size = args[i].getSize();
			// Local slots and stack depth both advance by the argument size. For example, sizes 2
			// and 1 load from slots 1 and 3 and give a max stack of 1+2+1 = 4.
			lvar += size;
			stackSize += size;
		}

		// invoke constructor in super class (invokespecial)
		mv.visitMethodInsn( 183, superClassInternalName, name, desc, false );

		// return
		mv.visitInsn( 177 );

		mv.visitMaxs( stackSize, args.length + 1 );
		mv.visitEnd();
	}

	/**
	 * Write code that returns default values for abstract method mi.
	 */
	private static void writeMethod( ClassVisitor cv, Method mi ) {
		// access flags
		int access = mi.getModifiers() & ~Modifier.ABSTRACT;

		// method name
		String name = mi.getName();

		// method descriptor
		String desc = JavaType.getMethodDescriptorOf( mi );

		// method signature
		String signature = null;

		// exceptions (e.g. thrown by method)
		String[] exceptions = getInternalNames( mi.getExceptionTypes() );

		// get return and argument types
		JavaType ret = JavaType.getReturnTypeOf( mi );
		JavaType[] args = JavaType.getArgumentTypesOf( mi );

		// write method code
		MethodVisitor mv = cv.visitMethod( access, name, desc, signature, exceptions );
		mv.visitCode();
		// The stub never reads its arguments. It only returns a constant zero value or null.
		switch( ret.getNormalizedSort() ) {
			case 0: // void
				// do "return"
				mv.visitInsn( 177 );
				break;

			// All sorts that return through ireturn share the same int zero constant.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// do "return 0" (iconst_0, ireturn)
				mv.visitInsn( 3 );
				mv.visitInsn( 172 );
				break;

			case 6:
				// do "return 0f" (fconst_0, freturn)
				mv.visitInsn( 11 );
				mv.visitInsn( 174 );
				break;

			case 7:
				// do "return 0L" (lconst_0, lreturn)
				mv.visitInsn( 9 );
				mv.visitInsn( 173 );
				break;

			case 8:
				// do "return 0d" (dconst_0, dreturn)
				mv.visitInsn( 14 );
				mv.visitInsn( 175 );
				break;

			// References and arrays return null.
			default: // everything else mapped to Object
				// do "return null" (aconst_null, areturn)
				mv.visitInsn( 1 );
				mv.visitInsn( 176 );
				break;
		}

		// A void method pushes nothing, so its max stack is 0. Otherwise it is the size of the
		// single constant pushed.
		int retSize = ret.getNormalizedSort() != 0 ? ret.getSize() : 0;
		mv.visitMaxs( retSize, args.length + 1 );
		mv.visitEnd();
	}

	private static String[] getInternalNames( Class<?>[] clss ) {
		// An empty throws list becomes null rather than an empty array.
		if( clss.length == 0 )
			return null;

		String[] types = new String[clss.length];
		for( int i = 0; i < types.length; i++ )
			types[i] = JavaType.getInternalName( clss[i] );
		return types;
	}

	/**
	 * Check whether handled by this class.
	 */
	static boolean isHandledClass( Class<?> cls ) {
		// True for generated proxies, and also for any other class that implements Marker.
		return Marker.class.isAssignableFrom( cls );
	}
}
