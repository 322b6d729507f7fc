/*
 * Searches the bundles in array order, asking only those whose source equals propertyName. It
 * returns the first non-null NameKey, or null.
 */
package com.garvodor;

public class ProviderChain
{
	public final SourceBundle[] providers;

	public ProviderChain( SourceBundle[] providers ) {
		this.providers = providers;
	}

	NameKey findItem( boolean stripMnemonic, String propertyName, String key, String locale ) {
		for( SourceBundle provider : providers ) {
			if( propertyName.equals( provider.source ) ) {
				NameKey results = provider.findEntry( stripMnemonic, key, locale );
				if( results != null )
					return results;
			}
		}
		return null;
	}
}
