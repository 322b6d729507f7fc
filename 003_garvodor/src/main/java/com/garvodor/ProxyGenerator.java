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
 * Generation of proxy classes for missing component classes.
 */
class ProxyGenerator
{
	/**
	 * Create an empty class with given name.
	 */
	static byte[] createEmptyClass( String className ) {
		// No constructor or methods are written, so the generated class has no <init> and only
		// names a type.
		ClassWriter cw = new ClassWriter( ClassWriter.COMPUTE_MAXS );
		// class file version 52, ACC_PUBLIC | ACC_SUPER
		cw.visit( 52, 33, className.replace( '.', '/' ), null, "java/lang/Object", null );
		cw.visitEnd();
		return cw.toByteArray();
	}

	/**
	 * Generate proxy replacing the given superclass/interface.
	 */
	static byte[] generateProxy( Class<?> loadedClass, String proxyClassName ) {
		// collect abstract methods
		ArrayList<Method> methods = new ArrayList<>();
		// Gathers every abstract method from the class, its interfaces and superclasses that no
		// class in the superclass chain implements; each name and parameter list is kept once.
		collectAbstractMethods( loadedClass, loadedClass, methods );

		ClassWriter cw = new ClassWriter( ClassWriter.COMPUTE_MAXS );

		// write class header
		String superclassName;
		String[] interfaces;
		String proxyMarkerInternalName = JavaType.getInternalName( ProxyMarker.class );
		// A class can be extended directly; an interface cannot be a superclass, so it becomes an
		// implemented interface and a concrete superclass is chosen instead.
		if( !loadedClass.isInterface() ) {
			superclassName = JavaType.getInternalName( loadedClass );
			interfaces = new String[] { proxyMarkerInternalName };
		} else {
			// select appropriate superclass (Object / AbstractList / AbstractMap / AbstractSet)
			Class<?> superclass = Object.class;
			// List is tested first, so an interface extending both List and Set gets AbstractList.
			if( List.class.isAssignableFrom( loadedClass ) )
				superclass = AbstractList.class;
			else if( Map.class.isAssignableFrom( loadedClass ) )
				superclass = AbstractMap.class;
			else if( Set.class.isAssignableFrom( loadedClass ) )
				superclass = AbstractSet.class;

			superclassName = JavaType.getInternalName( superclass );
			interfaces = new String[] { JavaType.getInternalName( loadedClass ), proxyMarkerInternalName };
		}

		// class file version 52, ACC_PUBLIC | ACC_SUPER
		cw.visit( 52, 33, proxyClassName.replace( '.', '/' ), null, superclassName, interfaces );

		// write constructors
		Constructor<?>[] constructors = loadedClass.getDeclaredConstructors();
		// Private constructors are skipped because the subclass cannot call them; every other one
		// is mirrored with the same descriptor.
		for( Constructor<?> constructor : constructors ) {
			if( !Modifier.isPrivate( constructor.getModifiers() ) )
				writeConstructor( cw, constructor, superclassName );
		}
		// Interfaces declare no constructors, so they get a public no-arg constructor calling the
		// chosen superclass's no-arg constructor.
		if( constructors.length == 0 )
			writeConstructor( cw, null, superclassName );

		// write methods
		for( Method method : methods )
			writeStubMethod( cw, method );

		cw.visitEnd();
		return cw.toByteArray();
	}

	/**
	 * Find abstract methods (including inherited ones) that must be overridden.
	 */
	private static void collectAbstractMethods( Class<?> loadedClass, Class<?> clazz, ArrayList<Method> outMethods ) {
		// Only declared methods of every visibility; inherited ones come from the recursion below.
		for( Method m : clazz.getDeclaredMethods() ) {
			if( Modifier.isAbstract( m.getModifiers() ) &&
			    !isImplemented( loadedClass, m ) &&
			    !containsSignature( outMethods, m ) )
			  outMethods.add( m );
		}

		// Interfaces are visited before the superclass, so their methods are recorded first when
		// signatures match.
		for( Class<?> iface : clazz.getInterfaces() )
			collectAbstractMethods( loadedClass, iface, outMethods );
		Class<?> superClazz = clazz.getSuperclass();
		if( superClazz != Object.class && superClazz != null )
			collectAbstractMethods( loadedClass, superClazz, outMethods );
	}

	/**
	 * Whether method is implemented by loaded class or transitive superclass.
	 */
	private static boolean isImplemented( Class<?> loadedClass, Method method ) {
		String name = method.getName();
		Class<?>[] parameterTypes = method.getParameterTypes();
		// Only the superclass chain is searched; any non-abstract declaration found there counts
		// as an implementation.
		for( Class<?> clazz = loadedClass; clazz != null; clazz = clazz.getSuperclass() ) {
			try {
				Method m = clazz.getDeclaredMethod( name, parameterTypes );
				if( !Modifier.isAbstract( m.getModifiers() ) )
					return true;
			} catch( NoSuchMethodException | SecurityException ex ) {
				// continue with superclass
			}
		}
		return false;
	}

	/**
	 * Whether one of the methods in the list has same signature.
	 */
	private static boolean containsSignature( ArrayList<Method> methods, Method method ) {
		String name = method.getName();
		Class<?>[] parameterTypes = method.getParameterTypes();
		for( Method m : methods ) {
			String name2 = m.getName();
			Class<?>[] parameterTypes2 = m.getParameterTypes();
			// Return types are not compared, only name and parameter types.
			if( !name.equals( name2 ) || parameterTypes.length != parameterTypes2.length )
				continue;

			boolean eq = true;
			for( int i = 0; i < parameterTypes.length; i++ ) {
				// Parameter types match only if they are the same Class object.
				if( parameterTypes[i] != parameterTypes2[i] ) {
					eq = false;
					break;
				}
			}
			if( eq )
				return true;
		}
		return false;
	}

	/**
	 * Write constructor that delegates the constructor arguments to super constructor.
	 */
	private static void writeConstructor( ClassVisitor cw, Constructor<?> constructor, String superName ) {
		// write method header
		int access = 1; // public
		String name = "<init>";
		// A null constructor stands for the default "()V" constructor.
		String desc = (constructor != null) ? JavaType.getConstructorDescriptor( constructor ) : "()V";
		String signature = null;
		String[] exceptions = (constructor != null) ? toTypeNames( constructor.getExceptionTypes() ) : null;

		JavaType[] argTypes = JavaType.parseArgumentTypes( desc );

		MethodVisitor mv = cw.visitMethod( access, name, desc, signature, exceptions );

		// write method body
		mv.visitCode();

		// write: super( ... );
		mv.visitVarInsn( 25, 0 ); // aload this
		// The stack holds this plus every argument; long and double take two slots, so (int, long)
		// gives 1 + 1 + 2 = 4.
		int maxStackDelta = 1;
		for( int i = 0, index = 1; i < argTypes.length; i++ ) {
			// 21 is the JVM iload opcode, passed as the base opcode for the argument's type.
			mv.visitVarInsn( argTypes[i].getOpcode( 21 ), index ); // load argument
			index += argTypes[i].getSize();

			maxStackDelta += argTypes[i].getSize();
		}
		mv.visitMethodInsn( 183, superName, name, desc, false ); // invokespecial

		// write: return;
		mv.visitInsn( 177 );

		// write method tail
		int maxStack = maxStackDelta;
		int maxLocals = 1 + argTypes.length;
		mv.visitMaxs( maxStack, maxLocals );
		mv.visitEnd();
	}

	/**
	 * Write a stub method that does nothing but return.
	 */
	private static void writeStubMethod( ClassVisitor cw, Method method ) {
		// write method header (without abstract modifier)
		int access = method.getModifiers() & ~0x400;
		String name = method.getName();
		String desc = JavaType.getMethodDescriptorOf( method );
		String signature = null;
		String[] exceptions = toTypeNames( method.getExceptionTypes() );

		JavaType returnType = JavaType.getReturnTypeOf( method );
		JavaType[] argTypes = JavaType.getArgumentTypesOf( method );

		MethodVisitor mv = cw.visitMethod( access, name, desc, signature, exceptions );

		// write method body
		mv.visitCode();

		// write: return ?;
		switch( returnType.getNormalizedSort() ) {
			// Sorts 1 to 5 all return through ireturn as int 0; any other sort returns null.
			case 0: // void
				mv.visitInsn( 177 ); // return
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				mv.visitInsn( 3 ); // push '0'
				mv.visitInsn( 172 ); // ireturn
				break;
			case 7:
				mv.visitInsn( 9 ); // push '0L'
				mv.visitInsn( 173 ); // lreturn
				break;
			case 6:
				mv.visitInsn( 11 ); // push '0f'
				mv.visitInsn( 174 ); // freturn
				break;
			case 8:
				mv.visitInsn( 14 ); // push '0d'
				mv.visitInsn( 175 ); // dreturn
				break;
			default:
				mv.visitInsn( 1 ); // push 'null'
				mv.visitInsn( 176 ); // areturn
				break;
		}

		// write method tail
		int maxStack = (returnType.getNormalizedSort() == 0) ? 0 : returnType.getSize();
		int maxLocals = 1 + argTypes.length;
		// maxStack is the size of the returned value: 0 for void, 2 for long or double.
		mv.visitMaxs( maxStack, maxLocals );
		mv.visitEnd();
	}

	/**
	 * Convert an array of classes to an array of internal names.
	 */
	private static String[] toTypeNames( Class<?>[] classes ) {
		// No throws clause yields null, not an empty array, and is passed on as the exceptions
		// list.
		if( classes.length == 0 )
			return null;
		String[] outTypeNames = new String[classes.length];

		for( int i = 0; i < outTypeNames.length; i++ )
			outTypeNames[i] = JavaType.getInternalName( classes[i] );
		return outTypeNames;
	}

	/**
	 * Whether given class is a proxy for a missing class.
	 */
	static boolean isProxyClass( Class<?> clazz ) {
		// Every generated proxy implements ProxyMarker; this is also true for ProxyMarker itself.
		return ProxyMarker.class.isAssignableFrom( clazz );
	}
}
