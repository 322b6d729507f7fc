package com.garvodor;

/**
 * The step between reading a project class file and defining the class in the designer's
 * class loader: the place where the method redirections of the {@link Patchable} classes
 * (their PATCHES, applied by 002 InjectingMethodVisitor) are woven into the class. That bytecode
 * framework (MethodVisitorBase, ProviderChain, SourceBundle, NameKey, ClassInjector) is not in
 * the build yet, so for now the classes are defined as they were read.
 */
class ClassTransformer
{
	private ClassTransformer() {
	}

	/**
	 * The bytes to define for the class.
	 */
	static byte[] transform( String className, byte[] classBytes ) {
		return classBytes;
	}
}
