/*
 * Keeps a project's description, source folders and classpath both in fields and in an in-memory
 * XmlPreferences tree, which is what gets persisted. Each setter writes through to the
 * preferences. The folder and classpath setters also fire property change events. load() resets
 * the preferences, imports the XML file into them and then refreshes the fields from them. save()
 * exports the whole tree into a <project> root element and rewrites the file. Paths are stored
 * with '/' and converted to the platform separator on load, so one project file works on every
 * platform.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.event.SwingPropertyChangeSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * A project with description, source folders and classpath, stored in a project file.
 */
public class FormProject2
{
	/**
	 * Event property names; the preference keys differ ("sourcefolders" is lower case), so the two
	 * sets of names must not be mixed up.
	 */
	public static final String sourceFoldersKey = "sourceFolders";
	public static final String classpathKey = "classpath";

	/**
	 * Null for a new, unsaved project; getName, getParentDirectory and isReadOnly then return
	 * null, null and false.
	 */
	private File file;

	private String description;
	private String[] sourceFolders = new String[0];
	private String[] classpath = new String[0];

	private XmlPreferences preferences;

	private final SwingPropertyChangeSupport changeSupport;

	public FormProject2( File file ) {
		// make absolute
		if( file != null && !file.isAbsolute() )
			file = file.getAbsoluteFile();

		// The file is made absolute before normalizing, so it no longer depends on the working
		// directory. setFile stores its argument as given.
		this.file = FileUtil.normalize( file );
		preferences = new XmlPreferences( null, "" );
		changeSupport = new SwingPropertyChangeSupport( this );
	}

	public String getName() {
		return (file != null)
			? FileUtil.removeExtension( file.getName() )
			: null;
	}

	public String getParentDirectory() {
		return (file != null)
			? file.getParent()
			: null;
	}

	public File getFile() {
		return file;
	}

	public void setFile( File file ) {
		this.file = file;
	}

	public boolean isReadOnly() {
		return (file != null)
			? !file.canWrite()
			: false;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
		PreferencesUtils.putStringOrRemove( preferences, "description", description, null );
	}

	public String[] getSourceFolders() {
		return sourceFolders;
	}

	public void setSourceFolders( String[] sourceFolders ) {
		String[] oldValue = this.sourceFolders;
		this.sourceFolders = sourceFolders;
		// The preferences are written even when nothing changed. The event fires only when the
		// contents differ by Arrays.equals, and it carries the same array instances the getter
		// returns.
		PreferencesUtils.putStringList( preferences, "sourcefolders", toStoredPaths( sourceFolders ) );

		if( !Arrays.equals( oldValue, sourceFolders ) )
			changeSupport.firePropertyChange( sourceFoldersKey, oldValue, sourceFolders );
	}

	public String[] getClasspath() {
		return classpath;
	}

	public void setClasspath( String[] classpath ) {
		String[] oldValue = this.classpath;
		this.classpath = classpath;
		PreferencesUtils.putStringList( preferences, "classpath", toStoredPaths( classpath ) );

		if( !Arrays.equals( oldValue, classpath ) )
			changeSupport.firePropertyChange( classpathKey, oldValue, classpath );
	}

	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * Only IOException is caught; because load wraps parse errors into IOException, malformed XML
	 * also ends in the error dialog and a false result.
	 */
	public boolean loadWithErrorDialog( Component owner ) {
		try {
			load();
			return true;
		} catch( IOException ex ) {
			Dialogs.showError( owner,
				ProjectStrings.getString( 0 ),
				ProjectStrings.formatString( 1, file, ex.getMessage() ) );
			return false;
		}
	}

	public boolean saveWithErrorDialog( Component owner ) {
		try {
			save();
			return true;
		} catch( IOException ex ) {
			Dialogs.showError( owner,
				ProjectStrings.getString( 2 ),
				ProjectStrings.formatString( 3, file, ex.getMessage() ) );
			return false;
		}
	}

	/**
	 * Resetting first keeps keys from an earlier load out of the new state. If a new instance is
	 * created instead, references obtained earlier from getPreferences point to the old tree.
	 */
	public void load() throws IOException {
		// reset preferences; create new ones if they can not be reset
		if( !preferences.reset() )
			preferences = new XmlPreferences( null, "" );

		// read project file
		try( FileInputStream fileIn = new FileInputStream( file );
			 InputStream in = new BufferedInputStream( fileIn ) )
		{
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			// Turning off external entities means the parse cannot pull content from other files
			// or URLs into the project.
			builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			Document document = builder.build( in );
			Element rootElement = document.getRootElement();
			// Checks for the same root name that save writes.
			if( !"project".equals( rootElement.getName() ) )
				throw new IOException( ProjectStrings.getString( 4 ) );

			PreferencesXml.importPreferences( rootElement, preferences );

		} catch( IOException ex ) {
			// Rethrown unchanged so the broader catch below does not rewrap an IOException and
			// lose its type.
			throw ex;
		} catch( Exception ex ) {
			// Parse and format errors (JDOMException, and InvalidPreferencesFormatException that
			// PreferencesXml throws without declaring it) are wrapped so callers, including
			// loadWithErrorDialog, only handle IOException.
			throw new IOException( ex.getMessage() );
		}

		// load properties
		description = preferences.get( "description", null );
		// The fields change only after a successful parse, and plain assignment fires no change
		// events. If parsing fails, the fields keep their old values while the preferences are
		// already reset.
		sourceFolders = toLocalPaths( PreferencesUtils.getStringList( preferences, "sourcefolders" ) );
		classpath = toLocalPaths( PreferencesUtils.getStringList( preferences, "classpath" ) );
	}

	/**
	 * Every key in the tree is exported, including keys other code put through getPreferences.
	 */
	public void save() throws IOException {
		// create <project> element
		Element rootElement = new Element( "project" );
		Document document = new Document( rootElement );

		// export preferences into <project> element
		try {
			PreferencesXml.exportPreferences( preferences, rootElement );
		} catch( Exception ex ) {
			// PreferencesXml throws BackingStoreException without declaring it
			throw new IOException( ex.getMessage() );
		}

		// write project file
		Format format = Format.getPrettyFormat();
		// The line separator comes from LineSeparatorUtil for this file, with "\n" passed as the
		// default.
		format.setLineSeparator( LineSeparatorUtil.getLineSeparator( file, "\n" ) );
		XMLOutputter xmlOutputter = new XMLOutputter( format );
		// FileOutputStream truncates an existing file, so the output replaces its whole content.
		try( OutputStream out = new FileOutputStream( file ) ) {
			xmlOutputter.output( document, out );
		}
	}

	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.removePropertyChangeListener( listener );
	}

	private String[] toLocalPaths( String[] paths ) {
		return replaceSeparators( paths, '/', File.separatorChar );
	}

	private String[] toStoredPaths( String[] paths ) {
		return replaceSeparators( paths, File.separatorChar, '/' );
	}

	/**
	 * Returns the same array when the separators match, for example where File.separatorChar is
	 * '/'. Otherwise it builds a copy: on Windows, toStoredPaths turns "src\main" into "src/main".
	 * Null entries stay null.
	 */
	private String[] replaceSeparators( String[] paths, char from, char to ) {
		if( from == to )
			return paths;

		String[] newPaths = new String[paths.length];
		for( int i = 0; i < paths.length; i++ ) {
			if( paths[i] != null )
				newPaths[i] = paths[i].replace( from, to );
		}
		return newPaths;
	}
}
