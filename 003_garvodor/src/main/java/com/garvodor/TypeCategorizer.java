package com.garvodor;

/**
 * Class name filter that assigns a user interface toolkit kind to each class
 * and delegates acceptance to a {@link ClassFilter}.
 */
class TypeCategorizer
	extends ClassNameFilter
{
	/** kind value for generic types. */
	static final int KIND_DEFAULT = 0x01;

	/** kind value for swing types. */
	static final int KIND_SWING = 0x02;

	/** kind value for JavaFX types. */
	static final int KIND_FX = 0x04;

	/** kind mask to apply to any index value */
	static final int KIND_MASK = 0xf;

	private final ClassFilter filter;

	/**
	 * Copies the flags and required type names so the base name filter applies them. The wrapped
	 * filter's accepts runs afterwards in matchesExtra.
	 */
	TypeCategorizer( ClassFilter filter, String packageName, NameMatcher nameFilter ) {
		super( filter.includeFlags, filter.excludeFlags, packageName, nameFilter,
			filter.superClassName, filter.interfaceName );
		this.filter = filter;
	}
	/**
	 * Determine the toolkit kind of a class.
	 *
	 * @param cache the class cache
	 * @param classInfo the current class to inspect
	 */
	@Override
	protected void onMatch( ClassNameCache cache, ClassInfo classInfo ) {
		// skip if already set
		if( classInfo.index != 0 )
			return;

		int value;

		String className = classInfo.className;
		// JFXPanel is kept out of the JavaFX kind, so it takes its kind from its super class like
		// any other class.
		if( className.startsWith( "javafx." ) &&
			!className.equals( "javafx.embed.swing.JFXPanel" ) ) {
			value = KIND_FX;
		} else if( className.startsWith( "javax.swing." ) ||
			className.startsWith( "java.awt." ) ) {
			value = KIND_SWING;
		} else {
			// everything else depends on the super class
			String superClassName = classInfo.superName;
			if( superClassName != null &&
				!superClassName.equals( "java.lang.Object" ) ) {
				// Recursion sets each ancestor's index once; the index != 0 check stops repeat
				// work. Only the kind bits of the super index are taken.
				ClassInfo superClass = cache.findClass( superClassName );
				if( superClass != null ) {
					onMatch( cache, superClass );
					value = (superClass.index & KIND_MASK);
				} else
					value = 0;
			} else
				value = 0;

			// mark as default type if unknown
			if( value == 0 )
				value = KIND_DEFAULT;
		}

		classInfo.index = value;
	}

	@Override
	protected boolean matchesExtra( ClassInfo classInfo ) {
		// The index passed here carries the kind bits that onMatch stores.
		return filter.accepts( classInfo.modifiers, classInfo.className, classInfo.index );
	}
}
