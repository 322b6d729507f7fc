package com.garvodor;

/**
 * Filter to match a class in the classpath.
 */
class ClassNameFilter
	implements FormFilter
{
	private final int accessFlags;
	private final int excludedFlags;
	private final String namePattern;
	private final NameMatcher superFilter;

	private final String ancestorName;
	private final String interfaceName;

	/**
	 * Every andFlags bit must be set in the modifiers; no noneFlags bit may be set.
	 */
	ClassNameFilter( int andFlags, int noneFlags, String namePattern, NameMatcher superFilter, String ancestorName, String interfaceName ) {
		this.accessFlags = andFlags;
		this.excludedFlags = noneFlags;
		this.namePattern = namePattern;
		this.superFilter = superFilter;
		this.ancestorName = ancestorName;
		this.interfaceName = interfaceName;
	}

	@Override
	public boolean accept( FormElement container, FormItem item ) {
		// The container must be a ClassNameCache and the item a ClassInfo, or the casts throw.
		ClassInfo info = (ClassInfo) item;
		ClassNameCache cache = (ClassNameCache) container;

		// match access flags
		if( (info.modifiers & accessFlags) != accessFlags )
			return false;
		if( (info.modifiers & excludedFlags) != 0 )
			return false;

		// ignore classes with flag 0x80000 and *BeanInfo classes
		if( (info.modifiers & 0x80000) != 0 ||
			info.className.endsWith( "BeanInfo" ) )
			return false;

		// name pattern filter
		if( namePattern != null && !StringUtils.matches( namePattern, info.className ) )
			return false;

		// simple name filter
		if( superFilter != null && !superFilter.matches( info.simpleName ) )
			return false;

		// onMatch runs before matchesExtra and the ancestor and interface checks, so it also sees
		// classes that are rejected later.
		onMatch( cache, info );
		if( !matchesExtra( info ) )
			return false;

		// ancestor filter
		if( ancestorName != null && !cache.isAncestor( info, ancestorName ) )
			return false;

		// interface filter
		if( interfaceName != null && !cache.implementsInterface( info, interfaceName ) )
			return false;

		return true;
	}

	/**
	 * Callback for subclasses; invoked for classes that passed the flag and name filters.
	 */
	protected void onMatch( ClassNameCache container, ClassInfo item ) {}

	/**
	 * Additional check for subclasses; invoked before the ancestor and interface filters.
	 */
	protected boolean matchesExtra( ClassInfo item ) {
		return true;
	}
}
