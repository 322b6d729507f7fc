/*
 * Gives each form project one cached set of resource paths and answers queries on it: whether it
 * has entries, which entry belongs to a name, and which items pass a filter. Instances come from
 * forContext, which creates a ProjectResourcePaths on the first request for a project and reuses
 * it afterwards.
 */
package com.garvodor;

import java.util.WeakHashMap;

public abstract class ResourcePaths
	extends ClassIndexCache
{
	static private final int DEFAULT_FLAGS = 1967551999;
	static private final int DEFAULT_MODE = 2;

	/**
	 * Weak keys let an entry vanish once its FormProject is no longer referenced. The map is created
	 * lazily.
	 */
	private static WeakHashMap<FormProject, ResourcePaths> cache;

	public static ResourcePaths forContext( FormProject context ) {
		// A null context stands for the project that DesignerApp returns for null.
		if( context == null )
			context = DesignerApp.getInstance().getProject( null );

		if( cache == null )
			cache = new WeakHashMap<FormProject, ResourcePaths>();

		ResourcePaths resourcePaths = cache.get( context );
		if( resourcePaths == null ) {
			resourcePaths = new ProjectResourcePaths( context );
			cache.put( context, resourcePaths );
		}

		return resourcePaths;
	}

	ResourcePaths() {
		super( null, DEFAULT_FLAGS, DEFAULT_MODE );
	}

	public boolean hasEntries() {
		return existingPaths().length > 0;
	}

	public String getEntryFor( String fqn ) {
		// Entries line up by index with existingPaths; no match (-1) or an index past the end of
		// entries yields null.
		int index = StringUtils2.indexOf( existingPaths(), (Object) fqn );
		String[] entries = getEntries();
		return (index >= 0 && index < entries.length)
			? entries[index]
			: null;
	}

	protected abstract String[] getEntries();

	public synchronized ResourceEntryImpl[] resolve( final FormFilter filter ) {
		FormItem[] filtered = filterClasses( filter );
		return toEntryArray( filtered );
	}

	private ResourceEntryImpl[] toEntryArray( FormItem[] clazzes ) {
		if( clazzes.length == 0 )
			return ResourceEntryImpl.EMPTY_ARRAY;

		ResourceEntryImpl[] result = new ResourceEntryImpl[clazzes.length];
		// arraycopy checks each element's type at runtime, so every filtered item must be a
		// ResourceEntryImpl or an ArrayStoreException is thrown.
		System.arraycopy( clazzes, 0, result, 0, clazzes.length );

		return result;
	}

	public boolean containsPath( NameListener filter ) {
		return refresh( filter, new NonResourceFileFilter() );
	}

	@Override
	protected String getDisplayName() {
		return "Resource Paths";
	}
}
