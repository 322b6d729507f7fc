package com.garvodor;

/**
 * Adapts a ClassFilter to ClassNameFilter, copying its flags and delegating each class decision to
 * it.
 */
class FilterAdapter
	extends ClassNameFilter
{
	private final ClassFilter filter;
	private ClassNameCache cache;

	FilterAdapter( ClassFilter filter, String prefixMatcher, RangeMatcher rangeMatcher ) {
		super( filter.includeFlags, filter.excludeFlags,
			prefixMatcher, rangeMatcher,
			filter.superClassName, filter.interfaceName );
		this.filter = filter;
	}

	@Override
	boolean accept( ClassNameCache cache, ClassInfo2 classInfo ) {
		// Kept for toolkitKind(), which walks the super classes through the cache.
		this.cache = cache;
		return super.accept( cache, classInfo );
	}

	@Override
	protected boolean acceptClass( ClassInfo2 classInfo ) {
               // Passes the class's own access flags and name, not the filter's flags.
               return filter.accepts( classInfo.accessFlags, classInfo.className, toolkitKind( classInfo ) );
	}

	/**
	 * The toolkit kind the filters test: 4 for JavaFX classes (but JFXPanel), 2 for Swing and AWT
	 * classes, else the kind of the super class, and 1 if none of the super classes tells.
	 */
	private int toolkitKind( ClassInfo2 classInfo ) {
		for( ClassInfo2 ci = classInfo; ci != null; ci = (ci.superName != null) ? cache.findClass( ci.superName ) : null ) {
			String className = ci.className;
			if( className.startsWith( "javafx." ) && !className.equals( "javafx.embed.swing.JFXPanel" ) )
				return 4;
			if( className.startsWith( "javax.swing." ) || className.startsWith( "java.awt." ) )
				return 2;
		}
		return 1;
	}
}
