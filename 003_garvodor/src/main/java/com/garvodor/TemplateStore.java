package com.garvodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Stores string templates in an instance of Preferences.
 * Reads the default templates from class loader resources.
 *
 * The format for a template consists of the displayname,
 * description and the template text separated by "----".
 *      Basic Layout      (dispayname)
 *      Basic UI layout   (description)
 *      ----
 *      template markup goes here ...
 *
 *
 */
class TemplateStore {
	/**
	 * Names of the built-in entries. They decide isBuiltIn and come first in listPackages.
	 */
	private final String[] packageNames;
	private final String resourcePrefix;
	private final Preferences prefs;

	// Cache of built in template defaults
	private final HashMap<String, TemplateInfo> loadedTemplates = new HashMap<String, TemplateInfo>();

	// Cache of overridden built in template entries
	private final HashMap<String, TemplateInfo> overrides = new HashMap<String, TemplateInfo>();

	/**
	 * Need to specify list of built in packages, prefix to resources/template
	 * resources handled and Preferences store to use.
	 * @param packages the package names
	 * @param resourcePrefix the resource prefix
	 * @param prefs the preferences
	 */
	TemplateStore(String[] packages, String resourcePrefix, Preferences prefs) {
		this.packageNames = packages;
		this.resourcePrefix = resourcePrefix;
		this.prefs = prefs;
	}

	void flushPrefs() {
		try {
			prefs.flush();
		} catch(BackingStoreException e) {
		}
	}

	/**
	 * Returns a list of all packages (built in and user)
	 */
	String[] listPackages() {
		// Built-in names keep their given order. User names come from preference keys with the
		// last dot suffix removed, e.g. "my.tpl.template" gives "my.tpl". Duplicates are skipped.
		ArrayList<String> packages = new ArrayList<String>( Arrays.asList(  packageNames ) );
		try {
			// If the keys cannot be read, only the built-in names are returned.
			for( String name : prefs.keys() ) {
				int dotPos = name.lastIndexOf('.');
				String pkg = dotPos >= 0 ? name.substring(0, dotPos) : name;
				if( !packages.contains( pkg ) )
					packages.add( pkg );
			}
		} catch( BackingStoreException | IllegalStateException ex ) {
			// ignore
		}

		return packages.toArray( new String[ packages.size() ] );
	}

	// Template core (template text)
	String getTemplate( String name ) {
		return getOverride( name ).template;
	}

	/**
	 * The cache is updated first. Text equal to the built-in default removes the stored key
	 * instead of saving a copy. A null template throws on equals.
	 */
	void setTemplate( String name, String template ) {
		getOverride( name ).template = template;

		String key = name + ".template";
		if( template.equals( getDefaults( name ).template ) ) {
			prefs.remove( key );					// Clear override
		} else {
			PreferencesUtils.putEscapedString( prefs, key, template );
		}
	}

	// Template display name
	String getDisplayName( String name ) {
		return getOverride( name ).displayName;
	}

	/**
	 * Built-in entries keep the display name from their resource, so the call is ignored for them.
	 */
	void setDisplayName( String name, String displayName ) {
		if( isBuiltIn( name ) )
			return;

		getOverride( name ).displayName = displayName;
		String key = name + ".displayname";
		if( displayName.equals( getDefaults( name ).displayName ) ) {
			prefs.remove( key );
		} else {
			prefs.put( key, displayName );
		}
	}

	// Template description
	String getDescription( String name ) {
		return getOverride( name ).description;
	}

	void setDescription( String name, String description ) {
		if( isBuiltIn( name ) )
			return;

		getOverride( name ).description = description;
		String comment = name + ".description";
		if( description.equals( getDefaults( name ).displayName ) ) {
			prefs.remove( comment );
		} else {
			prefs.put( comment, description );
		}
	}

	// Remove a user entry; built-in entries are kept
	void removeEntry( String name ) {
		if( isBuiltIn( name ) )
			return;

		// All three keys and the cached override are dropped, so the next read falls back to
		// defaults.
		prefs.remove( name + ".displayname" );
		prefs.remove( name + ".description" );
		prefs.remove( name + ".template" );
		overrides.remove( name );
	}

	boolean isBuiltIn( String name ) {
		return StringUtils.contains( packageNames, name );
	}

	// Get default built-in template
	String getDefaultTemplate( String name ) {
		return getDefaults( name ).template;
	}

	// Load override entries from Preferences
	private TemplateInfo getOverride( String name ) {
		// Preferences are read once per name and cached. Later reads return the cached object, not
		// the store.
		TemplateInfo info = overrides.get( name );
		if( info == null ) {
			TemplateInfo dflts = getDefaults( name );
			info = new TemplateInfo();

			info.template = PreferencesUtils.getEscapedString( prefs, name + ".template", dflts.template );
			info.displayName = prefs.get(name + ".displayname", dflts.displayName );
			info.description = prefs.get(name + ".description", dflts.description );
			overrides.put( name, info );
		}
		return info;
	}

	// Return default built in templates/etc
	private TemplateInfo getDefaults( String type ) {
		// Each resource is loaded at most once. A missing resource caches an entry whose fields
		// are all null.
		TemplateInfo info = loadedTemplates.get( type );
		if( info == null ) {
			String content = loadResourceText( type );
			info = parseTemplate( content );
			loadedTemplates.put( type, info );
		}
		return info;
	}

	// Parse into a template entry: name, comment and template text
	private TemplateInfo parseTemplate( String contents ) {
		// Layout: first line is the display name, then the description up to a "----" line, then
		// the template. Example: "A\nB\n----\nT\n" gives "A", "B", "T\n". Searching from headerEnd
		// lets an empty description match.
		TemplateInfo info = new TemplateInfo();
		if( contents == null )
			return info;

		final String SEPARATOR = "\n----\n";
		int headerEnd = contents.indexOf('\n');
		if( headerEnd >= 0 ) {
			info.displayName = contents.substring(0, headerEnd);
			int separatorPos = contents.indexOf(SEPARATOR, headerEnd);
			if( separatorPos >= 0 ) {
				info.description = contents.substring(headerEnd + 1, separatorPos);
				info.template = contents.substring(separatorPos + SEPARATOR.length());
			} else {
				info.description = contents.substring(headerEnd + 1);
			}
		} else {
			// Name is all of file
			info.displayName = contents;
		}
		return info;
	}

	private String loadResourceText( String name ) {
		// Resolved through the class loader of JavaCodeGenPrefs. Lines are rejoined with '\n'
		// whatever their original endings, so the separator search works. A read failure returns
		// null, like a missing resource.
		URL url = JavaCodeGenPrefs.class.getClassLoader().getResource(resourcePrefix + name + ".txt");
		if( url == null ) {
			return null;
		}

		try(
			InputStream in = url.openStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in))
		) {
			StringBuilder builder = new StringBuilder(1024);

			String line;
			while( (line = reader.readLine()) != null ) {
				builder.append(line).append('\n');
			}
			return builder.toString();
		} catch(IOException ex) {	// ignore
		}

		return null;
	}
}
