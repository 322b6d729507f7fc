/*
 * Copies a Preferences tree to and from JDOM elements. Each "entry" element holds one key/value
 * pair, and each "node" element holds a named child node. Import and export both recurse one level
 * per nested node. Checked exceptions such as InvalidPreferencesFormatException are rethrown
 * without being declared.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.List;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import org.jdom.Element;

/**
 * XML import/export of Java Preferences.
 * <p>
 * Does not support byte[] values.
 * <p>
 * Sample file:
 * <pre>
 * &lt;root&gt;
 *     &lt;entry key="date" value="Tue Dec 08 20:25:37 EST 1998" /&gt;
 *     &lt;node name="one"&gt;
 *         &lt;entry key="b" value="three" /&gt;
 *     &lt;/node&gt;
 *     &lt;node name="two"&gt;
 *         &lt;entry key="e" value="four" /&gt;
 *     &lt;/node&gt;
 * &lt;/root&gt;
 * </pre>
 */
public class PreferencesXml
{
	private static final String NODE_TAG = "node";
	private static final String ENTRY_TAG = "entry";
	private static final String NAME_ATTR = "name";
	private static final String KEY_ATTR = "key";
	private static final String VALUE_ATTR = "value";

	public static void importPreferences( Element root, Preferences prefs )
	{
		importNode( root, prefs );
	}

	private static void importNode( Element node, Preferences prefs )
	{
		try {
			// getChildren returns a raw List, so the double cast lets the loop take Element
			// values. Children with any name other than entry or node are skipped.
			for( Element child : (List<Element>) (List) node.getChildren() ) {
				String type = child.getName();
				if( ENTRY_TAG.equals( type ) ) {
					String key = child.getAttributeValue( KEY_ATTR );
					String value = child.getAttributeValue( VALUE_ATTR );
					if( key == null )
						throw new InvalidPreferencesFormatException( "Missing 'key' attribute." );
					if( value == null )
						throw new InvalidPreferencesFormatException( "Missing 'value' attribute." );
					prefs.put( key, value );
				} else if( NODE_TAG.equals( type ) ) {
					String name = child.getAttributeValue( NAME_ATTR );
					if( name == null )
						throw new InvalidPreferencesFormatException( "Missing 'name' attribute." );
					// prefs.node creates the child if it is absent, so import merges into existing
					// nodes, and put overwrites keys that are already set.
					importNode( child, prefs.node( name ) );
				}
			}
		} catch( Throwable ex ) {
			throw sneakyThrow( ex );
		}
	}

	public static void exportPreferences( Preferences prefs, Element root )
	{
		exportNode( prefs, root );
	}

	private static void exportNode( Preferences prefs, Element node )
	{
		try {
			String[] keys = prefs.keys();
			// Sorting keys and child names makes the exported element order independent of the
			// backing store's order.
			Arrays.sort( keys );
			for( String key : keys ) {
				String value = prefs.get( key, null );

				// allow ' in values
				Element child = new Element( "entry" );
				child.setAttribute( "key", key );
				child.setAttribute( "value", value );
				node.addContent( child );
			}

			String[] children = prefs.childrenNames();
			Arrays.sort( children );
			for( String name : children ) {
				Preferences prefChild = prefs.node( name );
				Element child = new Element( "node" );
				child.setAttribute( "name", name );
				exportNode( prefChild, child );
				// Every child gets a name attribute, so the attribute test never passes. Only
				// nodes holding at least one entry or subnode are written, which drops empty
				// preference nodes.
				if( !child.getChildren().isEmpty() || child.getAttributes().isEmpty() )
					node.addContent( child );
			}
		} catch( Throwable ex ) {
			throw sneakyThrow( ex );
		}
	}

	/** rethrows checked exceptions without declaring them */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable ex ) throws T {
		// The cast to T is unchecked and erased, so the original exception propagates as is.
		// Declaring a RuntimeException return lets callers write "throw sneakyThrow(ex)".
		throw (T) ex;
	}
}
