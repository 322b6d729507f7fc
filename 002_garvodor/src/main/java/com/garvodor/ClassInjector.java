package com.garvodor;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Weaves the method redirections of the {@link Patchable} classes (their {@link ProviderChain}s)
 * into a class file: every method of the class gets an {@link InjectingMethodVisitor}, which
 * redirects the calls that a chain has an entry for.
 */
class ClassInjector
{
	static final Log log = new Log();

	private ClassInjector() {
	}

	/**
	 * Returns the bytes of the class with the calls redirected.
	 */
	static byte[] inject( byte[] classBytes, ProviderChain[] injectors ) {
		ClassReader reader = new ClassReader( classBytes );
		ClassWriter writer = new ClassWriter( 0 );
		String ownerClass = reader.getClassName();

		reader.accept( new ClassVisitor( Opcodes.ASM9, writer ) {
			@Override
			public MethodVisitor visitMethod( int access, String name, String descriptor, String signature, String[] exceptions ) {
				MethodVisitor mv = super.visitMethod( access, name, descriptor, signature, exceptions );
				return (mv != null)
					? new InjectingMethodVisitor( mv, ownerClass, injectors, name, descriptor )
					: null;
			}
		}, 0 );
		return writer.toByteArray();
	}

	//---- class Log ----------------------------------------------------------

	/**
	 * Debug log of the injections; the parts of a message are concatenated.
	 */
	static class Log
	{
		void debug( Object... parts ) {
			StringBuilder buf = new StringBuilder();
			for( Object part : parts )
				buf.append( part );
			Logging.DEFAULT.debugMessage( buf.toString() );
		}
	}
}
