package com.garvodor;

/**
 * The step between reading a project class file and defining the class in the designer's
 * class loader: the place where the method redirections of the {@link Patchable} classes
 * (their PATCHES, applied by 002 InjectingMethodVisitor through 002 ClassInjector) are woven
 * into the class.
 */
class ClassTransformer
{
	private ClassTransformer() {
	}

	/**
	 * The bytes to define for the class.
	 */
	static byte[] transform( String className, byte[] classBytes ) {
		return ClassInjector.inject( classBytes, PATCHES );
	}

	private static final ProviderChain[] PATCHES = {
		UiManagerShim.PATCHES,
		BeanInfoHelper2.BEAN_INFO_PATCHES,
		FlatSvgIconHooks.flatSvgIconConfig,
	};
}
