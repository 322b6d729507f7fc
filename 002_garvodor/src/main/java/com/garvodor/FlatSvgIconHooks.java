/*
 * Builds a ProviderChain that matches three FlatSVGIcon constructors and binds them to one shared
 * adapter. Each constructor is identified by the class's internal name, the name "<init>" and a
 * JVM method descriptor.
 */
package com.garvodor;

/**
 * Hooks for the FlatSVGIcon constructors.
 */
@Patchable
public class FlatSvgIconHooks {

	/**
	 * Descriptors list the parameter types in parentheses, then V for the void return. For
	 * example, (Ljava/lang/String;II)V takes a String and two ints.
	 */
	private static final String SIG_STRING =
		"(Ljava/lang/String;)V";
	private static final String SIG_STRING_INT_INT =
		"(Ljava/lang/String;II)V";
	private static final String SIG_STRING_FLOAT =
		"(Ljava/lang/String;F)V";

	private static final String SIG_STRING_CLASSLOADER =
		"(Ljava/lang/String;Ljava/lang/ClassLoader;)V";
	private static final String SIG_STRING_INT_INT_CLASSLOADER =
		"(Ljava/lang/String;IILjava/lang/ClassLoader;)V";
	private static final String SIG_STRING_FLOAT_CLASSLOADER =
		"(Ljava/lang/String;FLjava/lang/ClassLoader;)V";

	private static final ClassLoaderAwareAdapter interceptor = new ClassLoaderAwareAdapter();

	public static final ProviderChain flatSvgIconConfig = new ProviderChain( new SourceBundle[]{ new SourceBundle( "com/formdev/flatlaf/extras/FlatSVGIcon",
		null, new NameKey[]{
			new NameKey( false, "<init>",
				SIG_STRING,
				null, null, interceptor ),
			new NameKey( false, "<init>",
				SIG_STRING_INT_INT,
				null, null, interceptor ),
			new NameKey( false, "<init>",
				SIG_STRING_FLOAT,
				null, null, interceptor )
		} )
	} );
}
