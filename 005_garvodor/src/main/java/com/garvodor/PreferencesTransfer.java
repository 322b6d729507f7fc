/*
 * Imports and exports a preferences subtree as XML in the standard preferences file layout, asking
 * for the file through a Swing chooser or an AWT file dialog. Export asks which filters to apply,
 * writes the chosen entries of userPrefs, and records the filter names in the file under a
 * reserved key. Import reads that key back to decide whether to wipe userPrefs entirely or only
 * the filtered parts before loading the file again. storePrefs only remembers dialog choices, and
 * the registry is notified after each import attempt.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Does preferences import and export with XML files (DTD according
 * java.sun.com/dtd/preferences.dtd).
 */
public class PreferencesTransfer
{
	/**
	 * Passed with storePrefs to every TrackingFileChooser, so import and export share the same
	 * chooser key.
	 */
	private static final String FILE_CHOOSER_KEY = "preferences.filechooser"; //NON-NLS;
	/**
	 * storePrefs keys that keep the filter dialog's last all-or-checked choice and its checked
	 * filters between exports.
	 */
	private static final String FILTER_ALL_KEY = "preferences.filterdialog.all"; //NON-NLS;
	private static final String FILTER_CHECKED_KEY = "preferences.filterdialog.checkedfilters"; //NON-NLS;
	/**
	 * Reserved entry in userPrefs that carries the joined filter names into an exported file; it
	 * is removed again at the end of export and of a filtered import.
	 */
	private static final String EXPORT_FILTER_KEY = "__exportfilter__"; //NON-NLS;

	private final Component parentComponent;
	private final TransferListener listener;
	private final SettingsRegistry settings;
	private final Preferences userPrefs;
	private final Preferences storePrefs;
	/**
	 * readPreferences uses this name only in the message of the IOException for a file that lacks
	 * the userPrefs node.
	 */
	private String exportName;
	/**
	 * When false, a JFileChooser is used everywhere but macOS, where the AWT FileDialog is always
	 * chosen.
	 */
	private boolean useNativeDialog;

	public PreferencesTransfer(Component parentComponent,
							   TransferListener listener,
							   SettingsRegistry settings,
							   Preferences userPrefs,
							   Preferences storePrefs)
	{
		this.parentComponent = parentComponent;
		this.listener = listener;
		this.settings = settings;
		this.userPrefs = userPrefs;
		this.storePrefs = storePrefs;
		this.exportName = "JFormDesigner"; //NON-NLS;
	}

	public void setExportName(String exportName) {
		this.exportName = exportName;
	}

	public void enableNativeDialog() {
		useNativeDialog = true;
	}
	
	/**
	 * Import preferences from a file.
	 */
	public void importPreferences()
	{
		// ask for io file
		String dialogTitle = Messages.get( 512 );
		File selectedFile;
		// Cancelling either dialog returns before any file is read and before the registry or
		// listener is notified.
		if( ! PlatformInfo.IS_MAC_OS_X && ! useNativeDialog ) {
			TrackingFileChooser fileChooser = new TrackingFileChooser( storePrefs, FILE_CHOOSER_KEY );
			fileChooser.setDialogTitle( dialogTitle );
			fileChooser.setFileFilter( createFileFilter() );
			if( fileChooser.showOpenDialog( parentComponent ) != JFileChooser.APPROVE_OPTION )
				return;
			selectedFile = fileChooser.getSelectedFile();
		}
		else {
			// use the AWT FileDialog
			FileDialog fileDialog = new FileDialog( getParentFrame(), dialogTitle, FileDialog.LOAD );
			fileDialog.setFilenameFilter( createFileFilter() );
			fileDialog.setVisible( true );
			String file = fileDialog.getFile();
			if( file == null )
				return;
			// getFile gives only the file name, so it is joined with the chosen directory.
			selectedFile = new File( fileDialog.getDirectory(), file );
		}

		FileInputStream in = null;
		try {
			// first import to get the export filter name
			in = new FileInputStream( selectedFile );
			// This first read merges the file into userPrefs only so that its stored filter name
			// becomes readable below; the cleanup and the second read then settle the final
			// contents.
			readPreferences( in, userPrefs, exportName );
			in.close();
			in = null;

			// get export filter name
			String filterName = userPrefs.get( EXPORT_FILTER_KEY, null );

			// square userPrefs: remove everything
			if( filterName == null ) {
				// clear removes only this node's own keys, so the child nodes are removed one by
				// one from a snapshot of their names.
				userPrefs.clear();
				String[] childrenNames = userPrefs.childrenNames();
				for( String childName : childrenNames )
					userPrefs.node( childName ).removeNode();
			}

			// square userPrefs: remove filtered children and entries
			else {
				// Only nodes and entries matched by the filter are removed, so settings outside
				// the exported filters survive; a file exported with filters "a, b" replaces only
				// what those filters cover.
				ExportFilter filter = new ExportFilter( filterName );
				removeFiltered( filter, userPrefs );
			}

			// import again
			in = new FileInputStream( selectedFile );
			// The second read puts the file's values back into the nodes that were just emptied.
			readPreferences( in, userPrefs, exportName );
			in.close();
			in = null;

			// remove export filter name that was set indirectly by readPreferences()
			if( filterName != null )
				userPrefs.remove( EXPORT_FILTER_KEY );

			MessageDialog.showInfoMessage(
				parentComponent, dialogTitle,
				Messages.get( 514 ),
				selectedFile.getAbsoluteFile() );
		} catch( Exception ex ) {
			// Any failure shows a warning with the exception's message; changes already made to
			// userPrefs stay in place.
			MessageDialog.showWarningMessage(
				parentComponent, dialogTitle,
				Messages.get( 516, ex.getMessage() ) );
		} finally {
			IoUtils.closeQuietly( (Closeable) in );
		}

		// Runs after success and after failure alike, so listeners refresh even when the import
		// stopped partway.
		settings.fireChanged();
		if( listener != null )
			listener.onImported();
	}

	/**
	 * Walks the tree depth first over snapshot arrays of child names and keys, so removing while
	 * looping is allowed. A matched child node is dropped with its whole subtree and not visited;
	 * an unmatched one is searched recursively. Then this node's own entries are tested by node
	 * path and key.
	 */
	private void removeFiltered( ExportFilter filter, Preferences prefs ) throws BackingStoreException {
		String[] childrenNames = prefs.childrenNames();
		for( String childName : childrenNames ) {
			Preferences child = prefs.node( childName );
			if( filter.matchesNode( child.absolutePath() ) )
				child.removeNode();
			else
				removeFiltered( filter, child );
		}

		String path = prefs.absolutePath();
		for( String key : prefs.keys() ) {
			if( filter.matchesEntry( path, key ) )
				prefs.remove( key );
		}
	}

	/**
	 * Export preferences to a file.
	 */
	public void exportPreferences()
	{
		// The listener is called before the user is asked anything, so it runs even if the export
		// is then cancelled.
		if( listener != null )
			listener.onExported();

		// ask for filter
		String dialogTitle = Messages.get( 513 );
		FilterDialog filterDialog = FilterDialog.create( parentComponent, settings );
		filterDialog.setTitle( dialogTitle );
		filterDialog.setAllLabel( Messages.get( 520 ) );
		filterDialog.setCheckedLabel( Messages.get( 521 ) );
		// On first use all filters are selected and no filters are checked.
		filterDialog.setAllSelected( storePrefs.getBoolean( FILTER_ALL_KEY, true ) );
		filterDialog.setCheckedFilters( storePrefs.get( FILTER_CHECKED_KEY, null ) );
		int result = filterDialog.showDialog();
		if( result != JOptionPane.OK_OPTION )
			return;
		// The choices are saved right after OK and before the file is picked, so they persist even
		// if the file dialog is then cancelled.
		PreferencesUtils.putBooleanOrRemove( storePrefs, FILTER_ALL_KEY, filterDialog.isAllSelected(), true );
		PreferencesUtils.putStringOrRemove( storePrefs, FILTER_CHECKED_KEY, filterDialog.getCheckedFilters(), null );

		// ask for io file
		File selectedFile;
		if( ! PlatformInfo.IS_MAC_OS_X && ! useNativeDialog ) {
			TrackingFileChooser fileChooser = new TrackingFileChooser( storePrefs, FILE_CHOOSER_KEY );
			fileChooser.setDialogTitle( dialogTitle );
			fileChooser.setFileFilter( createFileFilter() );
			if( fileChooser.showSaveDialog( parentComponent ) != JFileChooser.APPROVE_OPTION )
				return;
			selectedFile = fileChooser.getSelectedFile();
		}
		else {
			// use the AWT FileDialog
			FileDialog fileDialog = new FileDialog( getParentFrame(), dialogTitle, FileDialog.SAVE );
			fileDialog.setFilenameFilter( createFileFilter() );
			fileDialog.setVisible( true );
			String file = fileDialog.getFile();
			if( file == null )
				return;
			// Only the AWT path appends the extension when the typed name lacks it.
			if( ! file.endsWith( Messages.get( 518 ) ) )
				file += Messages.get( 518 );
			selectedFile = new File( fileDialog.getDirectory(), file );
		}

		// store export filter in preferences
		Preferences prefs = userPrefs;
		String filterName = null;
		// For a partial export the reserved key's own entry is put first in the filter list so
		// that it passes through FilteredPreferences with the checked filters; e.g. path /x with
		// filters a and b gives ["/x:" + the reserved key, "a", "b"] and filterName "a, b".
		if( ! filterDialog.isAllSelected() ) {
			String[] filterNames = filterDialog.getCheckedFilterNames();
			String[] mappedFilterNames = new String[filterNames.length + 1];
			System.arraycopy( filterNames, 0, mappedFilterNames, 1, filterNames.length );
			mappedFilterNames[0] = userPrefs.absolutePath() + ":" + EXPORT_FILTER_KEY;
			prefs = new FilteredPreferences( userPrefs, mappedFilterNames );
			filterName = StringUtils.join( filterNames, ", " );
		}
		// Stored before the file is written so that the filter name lands in it and import can
		// read it back; a full export passes null.
		PreferencesUtils.putStringOrRemove( userPrefs, EXPORT_FILTER_KEY, filterName, null );

		FileOutputStream out = null;
		try {
			out = new FileOutputStream( selectedFile );
			// prefs is either userPrefs itself or the filtered view over it.
			writePreferences( out, prefs, exportName );
			out.close();
			out = null;

			MessageDialog.showInfoMessage(
				parentComponent, dialogTitle,
				Messages.get( 515 ),
				selectedFile.getAbsoluteFile() );
		} catch( Exception ex ) {
			MessageDialog.showWarningMessage(
				parentComponent, dialogTitle,
				Messages.get( 517, ex.getMessage() ) );
			// Skips the success message; the finally block still closes the stream and drops the
			// reserved key.
			return;
		} finally {
			IoUtils.closeQuietly( out );
			// Removing the key in every case keeps it out of userPrefs after export, whether or
			// not writing succeeded.
			userPrefs.remove( EXPORT_FILTER_KEY );
		}
	}

	/**
	 * The same object serves as the chooser's file filter and as the AWT dialog's filename filter,
	 * and its extension text is the one appended to AWT save names.
	 */
	private ExtensionFilter createFileFilter() {
		return new ExtensionFilter(
				Messages.get( 518 ),
				Messages.get( 519 ) );
	}

	private Frame getParentFrame() {
		// Without a Frame ancestor, a new Frame that is never shown becomes the owner of the
		// FileDialog.
		Frame frame = (Frame) SwingUtilities.getAncestorOfClass( Frame.class, parentComponent );
		if( frame == null )
			frame = new Frame();
		return frame;
	}

	//---- read ---------------------------------------------------------------

	private static void readPreferences( InputStream is, Preferences prefs, String exportName )
		throws IOException, InvalidPreferencesFormatException
	{
		try {
			Document doc = parseXml( is );

			// Check version
			String vers = doc.getDocumentElement().getAttribute( "EXTERNAL_XML_VERSION" );
			// Versions compare as strings, so with VERSION "1.0" the values "0.0" and "1.0" pass
			// while "1.1" and "2.0" are rejected.
			if( vers.compareTo( VERSION ) > 0 ) {
				throw new InvalidPreferencesFormatException(
					"Exported preferences file format version " + vers +
					" is not supported. Can only read versions " +
					VERSION + " or older." );
			}

			// get node according prefs
			Element prefsElem = findElement( (Element) doc.getDocumentElement().getChildNodes().item( 0 ), prefs.absolutePath() );

			// Import user preferences tree
			if( prefsElem == null )
				throw new IOException( "Preferences file does contain " + exportName + " preferences." ); //NON-NLS
			// The search starts at <root>, the first child of <preferences>, and follows the
			// absolute path of userPrefs; a file without that node fails with an IOException
			// instead of importing anything.
			importNodes( prefsElem, prefs );
		} catch( SAXException ex ) {
			// SAX errors and parser setup errors are rethrown as the format exception that the
			// import's warning reports.
			throw new InvalidPreferencesFormatException( ex );
		} catch( ParserConfigurationException ex ) {
			throw new InvalidPreferencesFormatException( ex );
		}
	}

	/**
	 * Finds element for a given node path.
	 */
	private static Element findElement( Element elem, String nodePath )
	{
		// Each '/'-separated segment selects a named <node> child, so /a/b means root, then node
		// a, then node b; the root path has no segments and returns the start element.
		Element currentElem = elem;
		StringTokenizer st = new StringTokenizer( nodePath, "/" ); //NON-NLS
		while( st.hasMoreTokens() ) {
			currentElem = findChildByName( currentElem, st.nextToken() );
			if( currentElem == null )
				return null;
		}
		return currentElem;
	}

	/**
	 * Finds child element with specific name.
	 *
	 * NOTE element <map> has no name attribute, but is always the first child.
	 */
	private static Element findChildByName( Element elem, String name )
	{
		NodeList childNodes = elem.getChildNodes();
		int len = childNodes.getLength();
		for( int i = 1; i < len; i++ ) { // start at index 1 to skip map element
			// The cast assumes every child is an element, which parseXml ensures by dropping
			// whitespace and comments.
			Element childElem = (Element) childNodes.item( i );
			if( name.equals( childElem.getAttribute( "name" ) ) ) //NON-NLS
				return childElem;
		}
		return null;
	}

	/**
	 * Import a nodes with its children.
	 */
	private static void importNodes( Element elem, Preferences prefs )
	{
		// By the DTD, a <root> or <node> holds one <map> first and then only <node> children, so
		// item 0 carries the entries and the rest are subnodes.
		NodeList childNodes = elem.getChildNodes();
		int len = childNodes.getLength();

		// import entries first
		importEntries( (Element) childNodes.item( 0 ), prefs );

		// recurse into child nodes
		for( int i = 1; i < len; i++ ) { // start at index 1 to skip map element
			Element childElem = (Element) childNodes.item( i );
			// node() creates the child preference node if it does not exist yet.
			importNodes( childElem, prefs.node( childElem.getAttribute( "name" ) ) ); //NON-NLS
		}
	}

	/**
	 * Import all entries of a specific node.
	 *
	 * NOTE is always called with <map> element.
	 */
	private static void importEntries( Element mapElem, Preferences prefs )
	{
		NodeList childNodes = mapElem.getChildNodes();
		int len = childNodes.getLength();
		for( int i = 0; i < len; i++ ) {
			Element entryElem = (Element) childNodes.item( i );
			// put overwrites existing values; keys that are absent from the file are left
			// untouched here.
			prefs.put( entryElem.getAttribute( "key" ), entryElem.getAttribute( "value" ) ); //NON-NLS
		}
	}

	/**
	 * Parse XML and return document.
	 */
	private static Document parseXml( InputStream is ) throws IOException, ParserConfigurationException, SAXException
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Element-content whitespace can only be dropped when validation against the DTD is on;
		// otherwise whitespace text nodes would break the element casts in the readers.
		dbf.setIgnoringElementContentWhitespace( true );
		dbf.setValidating( true ); // enable validation
		dbf.setCoalescing( true ); // convert CDATA to Text nodes
		dbf.setIgnoringComments( true ); // ignore comments
		// preferences files need no external general entities
		dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		DocumentBuilder docBuilder = dbf.newDocumentBuilder();
		docBuilder.setEntityResolver( new DtdEntityResolver() );
		docBuilder.setErrorHandler( new XmlErrorHandler() );
		return docBuilder.parse( new InputSource( is ) );
	}


	//---- write --------------------------------------------------------------

	private static final String DTD_URL = "http://java.sun.com/dtd/preferences.dtd"; //NON-NLS
	/**
	 * The preferences DTD in one string: a root of type system or user, nodes holding a map
	 * followed by subnodes, and entries with a required key and value.
	 */
	private static final String DTD_TEXT =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + //NON-NLS
		"<!ELEMENT preferences (root)>" +
		"<!ATTLIST preferences EXTERNAL_XML_VERSION CDATA \"0.0\" >" +
		"  " +
		"<!ELEMENT root (map, node*) >" +
		"<!ATTLIST root" +
		"          type (system|user) #REQUIRED >" +
		"" +
		"<!ELEMENT node (map, node*) >" +
		"<!ATTLIST node" +
		"          name CDATA #REQUIRED >" +
		"" +
		"<!ELEMENT map (entry*) >" +
		"<!ATTLIST map MAP_XML_VERSION CDATA \"0.0\" >" +
		"<!ELEMENT entry EMPTY >" +
		"<!ATTLIST entry" +
		"          key   CDATA #REQUIRED" +
		"          value CDATA #REQUIRED >";

	/**
	 * Written into every export, and the highest version readPreferences accepts.
	 */
	private static final String VERSION = "1.0";

	/**
	 * Export preferences to a stream.
	 */
	private static void writePreferences( OutputStream out, Preferences prefs, String exportName )
		throws IOException, BackingStoreException
	{
		try {
			// Create document
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			DOMImplementation docImpl = docBuilder.getDOMImplementation();
			// The system identifier of this doctype is later handed to the transformer so the
			// written file names its DTD.
			DocumentType dt = docImpl.createDocumentType( "preferences", null, DTD_URL );
			Document doc = docImpl.createDocument( null, "preferences", dt );

			// write preferences root element
			Element rootElem = doc.getDocumentElement();
			rootElem.setAttribute( "EXTERNAL_XML_VERSION", VERSION ); //NON-NLS

			// create type element: <root type="user">
			Element rootTypeElem = doc.createElement( "root" );
			rootTypeElem.setAttribute( "type", "user" ); //NON-NLS
			rootElem.appendChild( rootTypeElem );

			// create intermediate (not wanted to save) nodes
			Element parentElem = rootTypeElem;
			// Each path segment becomes an empty <map> plus a <node> wrapper, so only the target
			// node carries entries; e.g. /a/b yields root with map and node a, node a with map and
			// node b, and writeNode then fills node b.
			StringTokenizer st = new StringTokenizer( prefs.absolutePath(), "/" ); //NON-NLS
			while( st.hasMoreTokens() ) {
				String nodeName = st.nextToken();

				// create map element: <map>
				parentElem.appendChild( doc.createElement( "map" ) ); //NON-NLS

				// create wanted node: <node name="...">
				Element nodeElem = doc.createElement( "node" ); //NON-NLS
				parentElem.appendChild( nodeElem );
				nodeElem.setAttribute( "name", nodeName ); //NON-NLS

				parentElem = nodeElem;
			}

			writeNode( prefs, parentElem, doc );

			//----

			// Write the document to the stream
			TransformerFactory tf = TransformerFactory.newInstance();
			// Change indent-number to 2 if transformer supports this feature
			try {
				// Not every TransformerFactory knows this attribute; the IllegalArgumentException
				// it then throws is ignored and the default indenting is used.
				tf.setAttribute( "indent-number", 2 ); //NON-NLS
			} catch (IllegalArgumentException e) {}
			Transformer t = tf.newTransformer();
			dt = doc.getDoctype();
			t.setOutputProperty( OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId() );
			t.setOutputProperty( OutputKeys.INDENT, "yes" ); //NON-NLS
			// Characters are written to the stream as UTF-8.
			t.transform( new DOMSource( doc ),
						 new StreamResult( new BufferedWriter( new OutputStreamWriter( out, "UTF-8" ) ) ) ); //NON-NLS
		} catch( ParserConfigurationException ex ) {
			// Only the message is carried into the IOException; the original exception is not
			// attached as its cause.
			throw new IOException( ex.getMessage() );
		} catch( FactoryConfigurationError ex ) {
			throw new IOException( ex.getMessage() );
		} catch( TransformerException ex ) {
			throw new IOException( ex.getMessage() );
		}
	}

	private static void writeNode( Preferences prefs, Element parentElem, Document doc )
		throws BackingStoreException
	{
		// create map element: <map>
		Element mapElem = doc.createElement( "map" ); //NON-NLS
		parentElem.appendChild( mapElem );

		// create entry elements: <entry key="..." value="..."/>
		String[] keys = prefs.keys();
		// Keys and child names are sorted so the same preferences always produce the same file.
		Arrays.sort( keys );
		for( String key : keys ) {
			String value = prefs.get( key, null );

			Element entryElem = doc.createElement( "entry" ); //NON-NLS
			entryElem.setAttribute( "key", key ); //NON-NLS
			entryElem.setAttribute( "value", value ); //NON-NLS
			mapElem.appendChild( entryElem );
		}

		// create node elements: <node name="...">
		String[] childrenNames = prefs.childrenNames();
		Arrays.sort( childrenNames );
		for( String childName : childrenNames ) {
			Preferences child = prefs.node( childName );

			Element childElem = doc.createElement( "node" ); //NON-NLS
			childElem.setAttribute( "name", childName ); //NON-NLS
			// The child element is filled before it is attached; the output order stays that of
			// the sorted names.
			writeNode( child, childElem, doc );
			parentElem.appendChild( childElem ); //NON-NLS
		}
	}
}
