package com.garvodor;

import java.util.ArrayList;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A read-only view of a preferences node that shows only the nodes and keys the given filter
 * entries cover (see {@link PreferenceFilter}), and the nodes on the way to them. The view has
 * the same absolute paths as the node it shows; an export writes it instead of the whole node.
 */
class FilteredPreferences
	extends AbstractPreferences
{
	private final Preferences base;
	private final PreferenceFilter filter;

	FilteredPreferences( Preferences base, String[] filters ) {
		this( base, new PreferenceFilter( StringUtils.join( filters, ", " ) ) );
	}

	private FilteredPreferences( Preferences base, PreferenceFilter filter ) {
		super( (base.parent() != null) ? new FilteredPreferences( base.parent(), filter ) : null,
			(base.parent() != null) ? base.name() : "" );
		this.base = base;
		this.filter = filter;
	}

	private FilteredPreferences( FilteredPreferences parent, String name, Preferences base, PreferenceFilter filter ) {
		super( parent, name );
		this.base = base;
		this.filter = filter;
	}

	@Override
	protected String getSpi( String key ) {
		return filter.matchesKey( base.absolutePath(), key ) ? base.get( key, null ) : null;
	}

	@Override
	protected String[] keysSpi() throws BackingStoreException {
		ArrayList<String> keys = new ArrayList<>();
		for( String key : base.keys() ) {
			if( filter.matchesKey( base.absolutePath(), key ) )
				keys.add( key );
		}
		return keys.toArray( new String[keys.size()] );
	}

	@Override
	protected String[] childrenNamesSpi() throws BackingStoreException {
		ArrayList<String> names = new ArrayList<>();
		for( String name : base.childrenNames() ) {
			if( filter.leadsTo( base.node( name ).absolutePath() ) )
				names.add( name );
		}
		return names.toArray( new String[names.size()] );
	}

	@Override
	protected AbstractPreferences childSpi( String name ) {
		return new FilteredPreferences( this, name, base.node( name ), filter );
	}

	@Override
	protected void putSpi( String key, String value ) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void removeSpi( String key ) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void removeNodeSpi() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void syncSpi() {
	}

	@Override
	protected void flushSpi() {
	}
}
