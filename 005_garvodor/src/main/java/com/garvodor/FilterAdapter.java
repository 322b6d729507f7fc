package com.garvodor;

/**
 * Adapts a ClassFilter2 to ClassNameFilter, copying its flags and delegating each class decision to
 * it.
 */
class FilterAdapter
	extends ClassNameFilter
{
	private final ClassFilter2 filter;

	FilterAdapter( ClassFilter2 filter, String prefixMatcher, RangeMatcher rangeMatcher ) {
		super( filter.accessFlags, filter.excludeFlags,
			prefixMatcher, rangeMatcher,
			filter.beanType, filter.instanceType );
		this.filter = filter;
	}

	@Override
	protected boolean acceptClass( ClassInfo2 classInfo ) {
               // Passes the class's own access flags and name, not the filter's flags.
               return filter.isAccessible( classInfo.accessFlags, classInfo.className );
	}
}
