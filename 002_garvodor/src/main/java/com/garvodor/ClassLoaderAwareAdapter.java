package com.garvodor;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Redirects a constructor call that loads a resource by name (the FlatSVGIcon constructors of
 * {@link FlatSvgIconHooks}) to the overload with an additional ClassLoader argument, and passes
 * the class loader of the calling class, so that the resource is found in the project's
 * classes and not in the designer's.
 */
class ClassLoaderAwareAdapter
	extends Delegator
{
	@Override
	int addRecord( MethodVisitor mv, String origin, int opcode, String owner, String name, String descriptor, boolean isInterface ) {
		// push <caller class>.getClassLoader() as last argument
		mv.visitLdcInsn( Type.getObjectType( origin ) );
		mv.visitMethodInsn( Opcodes.INVOKEVIRTUAL, "java/lang/Class", "getClassLoader", "()Ljava/lang/ClassLoader;", false );

		int end = descriptor.lastIndexOf( ')' );
		String newDescriptor = descriptor.substring( 0, end ) + "Ljava/lang/ClassLoader;" + descriptor.substring( end );
		mv.visitMethodInsn( opcode, owner, name, newDescriptor, isInterface );

		// one more stack slot for the class loader
		return 1;
	}
}
