/*
 * Copies a Preferences subtree to and from a JDOM element tree. Entry elements hold key and value
 * attributes, and node elements carry a child node's name and recurse into it. Export sorts keys
 * and child names, so the same preferences always produce the same element order. Any exception,
 * including checked preference exceptions, is rethrown unchanged through sneakyThrow without being
 * declared.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.List;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import org.jdom.Element;

/**
 * Util functions to import/export Preferences from/into XML tree
 */
public class PreferencesXml
{
	private static final String NODE_TAG = "node";
	private static final String ENTRY_TAG = "entry";
	private static final String NAME_ATTR = "name";
	private static final String KEY_ATTR = "key";
	private static final String VALUE_ATTR = "value";

	/**
	 * Import only adds or overwrites keys; existing keys missing from the XML stay, and elements
	 * with other tags are skipped.
	 */
	public static void importPreferences( Element el, Preferences prefs ) {
		importNode( el, prefs );
	}

	@SuppressWarnings( "unchecked" )
	private static void importNode( Element el, Preferences prefs ) {
		try {
			for( Element child : (List<Element>) el.getChildren() ) {
				String tag = child.getName();
				if( ENTRY_TAG.equals( tag ) ) {
					String key = child.getAttributeValue( KEY_ATTR );
					String value = child.getAttributeValue( VALUE_ATTR );
					// A missing attribute aborts the import, and entries already put before it
					// stay in prefs.
					if( key == null )
						throw new InvalidPreferencesFormatException( "Missing '" + KEY_ATTR + "' attribute." );
					if( value == null )
						throw new InvalidPreferencesFormatException( "Missing '" + VALUE_ATTR + "' attribute." );

					prefs.put( key, value );
				} else if( NODE_TAG.equals( tag ) ) {
					String name = child.getAttributeValue( NAME_ATTR );
					if( name == null )
						throw new InvalidPreferencesFormatException( "Missing '" + NAME_ATTR + "' attribute." );

					importNode( child, prefs.node( name ) );
				}
			}
		} catch( Throwable ex ) {
			throw sneakyThrow( ex );
		}
	}

	public static void exportPreferences( Preferences prefs, Element root ) {
		exportNode( prefs, root );
	}

	private static void exportNode( Preferences prefs, Element el ) {
		try {
			String[] keys = prefs.keys();
			Arrays.sort( keys );
			for( String key : keys ) {
				String value = prefs.get( key, null );

				Element entryEl = new Element( ENTRY_TAG );
				entryEl.setAttribute( KEY_ATTR, key );
				entryEl.setAttribute( VALUE_ATTR, value );
				el.addContent( entryEl );
			}

			String[] childrenNames = prefs.childrenNames();
			Arrays.sort( childrenNames );
			for( String childrenName : childrenNames ) {
				Preferences childPrefs = prefs.node( childrenName );

				Element nodeEl = new Element( NODE_TAG );
				nodeEl.setAttribute( NAME_ATTR, childrenName );
				exportNode( childPrefs, nodeEl );
				// The name attribute set above is always present, so only the child test matters:
				// a child node is written only if it or a descendant holds an entry.
				if( !nodeEl.getChildren().isEmpty() || nodeEl.getAttributes().isEmpty() )
					el.addContent( nodeEl );
			}
		} catch( Throwable ex ) {
			throw sneakyThrow( ex );
		}
	}

	// rethrows the given exception unchanged without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable ex ) throws T {
		// The cast is erased at runtime, so the original Throwable is thrown as is; the
		// RuntimeException return type just lets callers write throw sneakyThrow(ex).
		throw (T) ex;
	}
}
