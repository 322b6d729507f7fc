package com.garvodor;

/** Invalidate cache if the model changes. */
class CacheInvalidator
	implements FormChangeListener
{
	final TargetCache cache;

	CacheInvalidator( TargetCache cache ) {
		this.cache = cache;
	}

	@Override
	public void onTypeChanged( FormChangeEvent e ) {
		// change types 7 and 13 keep the cache
		int id = e.getType();
		// Change types 7 and 13 return early. Every other type clears the target list, when
		// present, and the cached result.
		if( id == 7 || id == 13 )
			return;

		if( cache.targets != null )
			cache.targets.clear();
		cache.cachedResult = null;
	}
}
