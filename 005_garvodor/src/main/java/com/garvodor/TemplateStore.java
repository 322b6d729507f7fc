/*
 * Manages templates keyed by package name, each with a display name, description and template
 * text. Defaults are read from the classpath resource resourcePrefix + pkg + ".txt", parsed, and
 * cached in cache. User values live in Preferences under pkg + ".template", ".displayname" and
 * ".description", merged over the defaults in overrideCache. Setters update the merged entry
 * first, then store the value or remove its key when it equals the default. Packages given to the
 * constructor keep their display name and description and cannot be removed.
 */
package com.garvodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

class TemplateStore
{
	/**
	 * Parsed resource defaults per package, filled lazily by getDefaults and never cleared.
	 */
	private final HashMap<String,TemplateInfo> cache = new HashMap<String,TemplateInfo>();
	/**
	 * Defaults merged with preference values per package; removeTemplate drops an entry so it is
	 * rebuilt on next access.
	 */
	private final HashMap<String,TemplateInfo> overrideCache = new HashMap<String,TemplateInfo>();

	private final String[] packages;
	private final String resourcePrefix;
	private final Preferences prefs;

	TemplateStore( String[] packages, String resourcePrefix, Preferences prefs )
	{
		this.packages = packages;
		this.resourcePrefix = resourcePrefix;
		this.prefs = prefs;
	}

	void flushPrefs()
	{
		// A BackingStoreException is swallowed, so callers get no signal that the flush failed.
		try {
			prefs.flush();
		} catch (BackingStoreException ex) {
			// ignore
		}
	}

	String[] getPackages()
	{
		// Constructor packages come first in their given order, followed by packages found only in
		// preferences.
		ArrayList<String> list = new ArrayList<String>( Arrays.asList( packages ) );

		// add packages from preferences
		try {
			for( String key : prefs.keys() ) {
				// read package from preference
				int dot = key.lastIndexOf( '.' );
				// The package is the key text before its last dot, e.g. "a.b.template" gives
				// "a.b"; a key without a dot is used whole.
				String pkg = (dot >= 0) ? key.substring( 0, dot ) : key;

				// prevent duplicates
				if( !list.contains( pkg ) )
					list.add( pkg );
			}
		} catch( BackingStoreException | IllegalStateException ex ) {
			// ignore
		}

		return list.toArray( new String[list.size()] );
	}

	String getTemplate( String pkg )
	{
		// May be null when neither a resource nor a preference supplies a template.
		return getOverride( pkg ).template;
	}

	void setTemplate( String pkg, String template )
	{
		// set template in cache
		getOverride( pkg ).template = template;

		// store template in preferences
		String key = pkg + ".template";
		// Storing text equal to the resource default deletes the key, so later reads fall back to
		// the resource; a null template throws here.
		if( template.equals( getDefaults( pkg ).template ) )
			prefs.remove( key );
		else
			PreferencesUtils.putStringOrRemove( prefs, key, template, null );
	}

	String getDisplayName( String pkg )
	{
		return getOverride( pkg ).displayName;
	}

	void setDisplayName( String pkg, String displayName )
	{
		// cannot change display name for packages passed to the constructor
		if( containsPackage( pkg ) )
			return;

		// set display name in cache
		getOverride( pkg ).displayName = displayName;

		// store display name in preferences
		String key = pkg + ".displayname";
		// Same default comparison as in setTemplate; a null displayName throws.
		if( displayName.equals( getDefaults( pkg ).displayName ) )
			prefs.remove( key );
		else
			prefs.put( key, displayName );
	}

	String getDescription( String pkg )
	{
		return getOverride( pkg ).description;
	}

	void setDescription( String pkg, String description )
	{
		// cannot change description for packages passed to the constructor
		if( containsPackage( pkg ) )
			return;

		// set description in cache
		getOverride( pkg ).description = description;

		// store description in preferences
		String key = pkg + ".description";
		if( description.equals( getDefaults( pkg ).description ) )
			prefs.remove( key );
		else
			prefs.put( key, description );
	}

	void removeTemplate( String pkg )
	{
		// cannot remove packages passed to the constructor
		if( containsPackage( pkg ) )
			return;

		// Only preference keys and the merged entry are cleared; cache keeps the parsed resource
		// defaults.
		prefs.remove( pkg + ".displayname" );
		prefs.remove( pkg + ".description" );
		prefs.remove( pkg + ".template" );
		overrideCache.remove( pkg );
	}

	boolean containsPackage( String pkg )
	{
		return StringUtils.contains( packages, pkg );
	}

	String getDefaultTemplate( String pkg )
	{
		return getDefaults( pkg ).template;
	}

	private TemplateInfo getOverride( String pkg )
	{
		// Built once per package, so preference edits made outside this class are not seen until
		// removeTemplate clears the entry.
		TemplateInfo ti = overrideCache.get( pkg );
		if( ti == null ) {
			TemplateInfo dt = getDefaults( pkg );
			ti = new TemplateInfo();
			ti.template = prefs.get( pkg + ".template", dt.template );
			ti.displayName = prefs.get( pkg + ".displayname", dt.displayName );
			ti.description = prefs.get( pkg + ".description", dt.description );
			overrideCache.put( pkg, ti );
		}
		return ti;
	}

	private TemplateInfo getDefaults( String pkg )
	{
		TemplateInfo ti = cache.get( pkg );
		if( ti == null ) {
			// A missing or unreadable resource gives null text, which parses to a TemplateInfo
			// with all fields null.
			String resourceText = readTemplateResource( pkg );
			ti = parseTemplate( resourceText );
			cache.put( pkg, ti );
		}
		return ti;
	}

	private TemplateInfo parseTemplate( String text )
	{
		TemplateInfo ti = new TemplateInfo();
		if( text == null )
			return ti;

		// extract display name
		int eol = text.indexOf( '\n' );
		// Example: "Name\nDesc\n----\nBody\n" gives eol 4 and sl 9, so displayName "Name",
		// description "Desc" and template "Body\n".
		if( eol >= 0 ) {
			ti.displayName = text.substring( 0, eol );

			// extract description and template, separated by line "----"
			String separatorLine = "\n----\n";
			int sl = text.indexOf( separatorLine, eol );
			if( sl >= 0 ) {
				ti.description = text.substring( eol + 1, sl );
				ti.template = text.substring( sl + separatorLine.length() );
			} else {
				// separator line not found -> assume whole text as description
				ti.description = text.substring( eol + 1 );
			}
		} else {
			// Text with no newline becomes the display name alone; an empty resource file gives
			// "".
			ti.displayName = text;
		}
		return ti;
	}

	private String readTemplateResource( String pkg )
	{
		// Resources are looked up through DevSettings' class loader, not the thread context
		// loader.
		ClassLoader loader = DevSettings.class.getClassLoader();
		URL resource = loader.getResource( resourcePrefix + pkg + ".txt" );
		if( resource == null )
			return null;

		BufferedReader in = null;
		try {
			StringBuilder text = new StringBuilder( 1024 );
			in = new BufferedReader( new InputStreamReader( resource.openStream() ) );
			String line;
			while( (line = in.readLine()) != null ) {
				// readLine drops line terminators, so every line, including the last, is rejoined
				// with '\n'; CRLF files therefore parse the same way.
				text.append( line ).append( '\n' );
			}
			// Nulled after a successful close so the finally block only deals with a reader left
			// open by a failure.
			in.close();
			in = null;
			return text.toString();
		} catch( IOException ex ) {
			// A read failure is treated like a missing resource.
			return null;
		} finally {
			IoUtils.closeQuietly( in );
		}
	}
}
