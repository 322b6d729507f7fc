/*
 * Imports and exports a preferences subtree as preferences XML files chosen through a file dialog.
 * Export can restrict output to selected preference names, and it records that selection in the
 * file under a temporary key in the target node. Import reads the file once to find that key,
 * removes either everything or only the matching preferences, and then reads the file again.
 * Reading walks the DOM from the file's root element down the target's absolute path, while
 * writing nests the target inside node elements, one per path segment. Dialog choices are kept in
 * a separate settings node.
 */
package com.garvodor;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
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

public class PreferencesTransfer {
	// additional preferences keys for import/export
	private static final String FILE_CHOOSER_KEY = "preferences.filechooser";

	private static final String FILTER_ALL_KEY = "preferences.filterdialog.all";
	private static final String CHECKED_FILTERS_KEY = "preferences.filterdialog.checkedfilters";

	/**
	 * This key lives in the target only during an export and until the end of a successful import.
	 */
	private static final String EXPORT_FILTER_KEY = "__exportfilter__";

	private final Component owner;
	private final ActivationListener listener;
	private final FormSource frame;
	private final Preferences targetPrefs;
	private final Preferences settingsPrefs;
	private String appName;
	private boolean hiddenFilesEnabled;

	public PreferencesTransfer(Component owner, ActivationListener listener, FormSource frame,
			Preferences targetPrefs, Preferences settingsPrefs)
	{
		this.owner = owner;
		this.listener = listener;
		this.frame = frame;
		this.targetPrefs = targetPrefs;
		this.settingsPrefs = settingsPrefs;
		this.appName = "JFormDesigner";
	}

	/**
	 * Sets the application name used in import error messages.
	 * Default is "JFormDesigner".
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Enables use of the AWT file dialog.
	 */
	public void enableHiddenFiles() {
		this.hiddenFilesEnabled = true;
	}

	public void importPreferences() {
		String dialogTitle = PreferencesBundle.getString(512);
		File[] files = FileDialogBuilder.getInstance()
			.setPreferences(settingsPrefs, FILE_CHOOSER_KEY)
			.setDialogTitle(dialogTitle)
			.setFileFilter(createFileFilter())
			.setUseAwtDialog(hiddenFilesEnabled)
			.showOpenDialog(owner);
		// With no file chosen, the method returns before touching preferences or notifying the
		// frame or listener.
		if (files.length == 0)
			return;
		File file = files[0];

		try {
			// read contents of preferences file into preferences to get the temporary key __exportfilter__
			try (FileInputStream fin = new FileInputStream(file)) {
				// The first read merges the file into the target only to obtain the filter key;
				// the next step clears or filters the target before the second read.
				readPreferences(fin, targetPrefs, appName);
			}

			String filterStr = targetPrefs.get(EXPORT_FILTER_KEY, null);
			// No filter key means a full export, so every key and child node of the target is
			// deleted and the file replaces the subtree.
			if (filterStr == null) {
				// remove target preferences
				targetPrefs.clear();
				for (String name : targetPrefs.childrenNames()) {
					targetPrefs.node(name).removeNode();
				}
			} else {
				// remove target preferences that match the filter
				PreferencesFilter filter =
					new PreferencesFilter(filterStr);
				filterPreferences(filter, targetPrefs);
			}

			// read preferences in file into target preferences
			try (FileInputStream fin = new FileInputStream(file)) {
				readPreferences(fin, targetPrefs, appName);
			}

			// Removed after the second read, which would otherwise bring the key back from the
			// file.
			if (filterStr != null)
				targetPrefs.remove(EXPORT_FILTER_KEY);

			Dialogs.showInfo(owner, dialogTitle,
					PreferencesBundle.getString(514),
					file.getAbsoluteFile());
		} catch (Exception ex) {
			// Any exception from reading, clearing or filtering is shown in an error dialog with
			// its message.
			Dialogs.showError(owner, dialogTitle,
				PreferencesBundle.formatString(516, ex.getMessage()));
		}

		// Runs after both success and failure, so the frame reloads whatever state the target is
		// in.
		frame.preferencesChanged();

		if (listener != null)
			listener.onOpen();
	}

	/**
	 * Depth first: a child whose absolute path matches is removed whole and otherwise filtered
	 * recursively; the node's own keys are checked afterwards against its path.
	 */
	private void filterPreferences(PreferencesFilter filter, Preferences root)
		throws BackingStoreException
	{
		// remove nodes
		for (String name : root.childrenNames()) {
			Preferences child = root.node(name);
			if (filter.matchesNode(child.absolutePath()))
				child.removeNode();
			else
				filterPreferences(filter, child);
		}

		// remove keys
		String path = root.absolutePath();
		for (String key : root.keys()) {
			if (filter.matchesKey(path, key))
				root.remove(key);
		}
	}

	public void exportPreferences() {
		// Called before any dialog, even when the export is then cancelled.
		if (listener != null)
			listener.onClose();

		String dialogTitle = PreferencesBundle.getString(513);
		PreferenceSelectionPane selectionPane = new PreferenceSelectionPane(owner, frame);
		selectionPane.setTitle(dialogTitle);
		selectionPane.setAllOptionText(PreferencesBundle.getString(520));
		selectionPane.setSelectedOptionText(PreferencesBundle.getString(521));
		// The pane starts from the choices saved in settings, defaulting to all; confirmed choices
		// are saved back before the file dialog opens.
		selectionPane.setAllSelected(settingsPrefs.getBoolean(FILTER_ALL_KEY, true));
		selectionPane.setSelectedItems(PreferencesUtils.getStringList(settingsPrefs, CHECKED_FILTERS_KEY));
		if (selectionPane.showDialog() != JOptionPane.OK_OPTION)
			return;

		PreferencesUtils.putBooleanOrRemove(settingsPrefs, FILTER_ALL_KEY, selectionPane.isAllSelected(), true);
		PreferencesUtils.putStringList(settingsPrefs, CHECKED_FILTERS_KEY, selectionPane.getSelectedItems());

		File[] files = FileDialogBuilder.getInstance()
			.setPreferences(settingsPrefs, FILE_CHOOSER_KEY)
			.setDialogTitle(dialogTitle)
			.setFileFilter(createFileFilter())
			.setUseAwtDialog(hiddenFilesEnabled)
			.showSaveDialog(owner);
		if (files.length == 0)
			return;
		File file = files[0];

		Preferences exportPrefs = targetPrefs;
		String filterStr = null;
		// For a selection, the names get an entry "targetPath:__exportfilter__" in front, so that
		// the temporary key is listed alongside the chosen preferences; the names {"a","b"} give
		// the filter text "a, b".
		if (!selectionPane.isAllSelected()) {
			String[] prefNames = selectionPane.getPreferenceNames();
			String[] names = new String[prefNames.length + 1];
			System.arraycopy(prefNames, 0, names, 1, prefNames.length);
			names[0] = targetPrefs.absolutePath() + ":" + EXPORT_FILTER_KEY;

			exportPrefs = new FilteredPreferences(targetPrefs, names);
			filterStr = StringUtils2.join(prefNames, ", ");
		}

		// Puts the filter text into the target so that it is exported with the data; it stays null
		// when all is selected.
		PreferencesUtils.putStringOrRemove(targetPrefs, EXPORT_FILTER_KEY, filterStr, null);
		try {
			// write target preferences to file
			try (FileOutputStream fout = new FileOutputStream(file)) {
				writePreferences(fout, exportPrefs, appName);
				// Closed before the info dialog so the file is complete when success is reported;
				// the close by try-with-resources then does nothing more.
				fout.close();

				Dialogs.showInfo(owner, dialogTitle,
						PreferencesBundle.getString(515),
						file.getAbsoluteFile());
			}
		} catch (Exception ex) {
			Dialogs.showError(owner, dialogTitle,
				PreferencesBundle.formatString(517, ex.getMessage()));
		} finally {
			// Runs on success, failure or error, so the temporary key never outlives the export.
			targetPrefs.remove(EXPORT_FILTER_KEY);
		}
	}

	private ExtensionFileFilter createFileFilter() {
		return new ExtensionFileFilter(
			PreferencesBundle.getString(518), PreferencesBundle.getString(519));
	}

	/**
	 * Reads preferences XML from the given stream into the given node.
	 */
	private static void readPreferences(InputStream input, Preferences root, String appName) throws IOException, InvalidPreferencesFormatException {
		try {
			Document document = parseXml(input);

			// Check version
			Element preferences = document.getDocumentElement();
			String xmlVersion = preferences.getAttribute("EXTERNAL_XML_VERSION");
			// Versions are compared as strings, so "2.0" compares greater than "1.0" and is
			// rejected, while "0.9" is accepted.
			if (xmlVersion.compareTo("1.0") > 0) {
			    throw new InvalidPreferencesFormatException(
				"Exported preferences file format version " + xmlVersion +
				" is not supported. Can only read versions 1.0 or older.");
			}

			// Get root element of preferences; first child of document element
			NodeList topChildren = document.getDocumentElement().getChildNodes();
			// Casting children to Element here and below relies on the validating parser dropping
			// whitespace and comments.
			Element elem = (Element) topChildren.item(0);

			// find/import element of preference node
			elem = findNodeElement(elem, root.absolutePath());
			if (elem == null)
				throw new IOException("Preferences file does not contain " + appName + " preferences.");

			// Merge only: entries and nodes are added or overwritten, and nothing is removed here.
			importNodeTree(elem, root);
		} catch (SAXException | ParserConfigurationException e) {
			throw new InvalidPreferencesFormatException(e);
		}
	}

	private static Element findNodeElement(Element elem, String relPath) {
		StringTokenizer st = new StringTokenizer(relPath, "/");
		while (st.hasMoreTokens()) {
			String pathName = st.nextToken();
			elem = findChildElement(elem, pathName);
			if (elem == null)
				return null;
		}
		return elem;
	}

	private static Element findChildElement(Element elem, String name) {
		NodeList children = elem.getChildNodes();
		int numChildren = children.getLength();

		// Index 0 is skipped because the first child of root and node elements is their map, as
		// the DTD requires.
		for (int i=1; i<numChildren; i++) {
			Element child = (Element) children.item(i);
			if (name.equals(child.getAttribute("name")))
		    	return child;
		}
		return null;
	}

	/**
	 * Import node tree, translating each element into a Preference node
	 */
	private static void importNodeTree(Element element, Preferences root) {
		NodeList children = element.getChildNodes();
		int numChildren = children.getLength();
		// The first child holds the entries; each later child becomes a preferences child of the
		// same name, created if needed.
		importEntries((Element)children.item(0), root);
		for (int i=1; i<numChildren; i++) {
			Element elt = (Element)children.item(i);
			importNodeTree(elt, root.node(elt.getAttribute("name")));
		}
	}

	/**
	 * Import entries, translating each elem into a preference.
	 * Elem must be a "map" element.
	 */
	private static void importEntries(Element element, Preferences root) {
		NodeList children = element.getChildNodes();
		int numChildren = children.getLength();
		for (int i=0; i<numChildren; i++) {
			Element elt = (Element)children.item(i);
			root.put(elt.getAttribute("key"), elt.getAttribute("value"));
		}
	}

	private static Document parseXml(InputStream input) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		// Whitespace between elements only counts as ignorable when the document is validated
		// against the DTD.
		factory.setValidating(true);
		factory.setCoalescing(true);
		factory.setIgnoringComments(true );
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver(new PreferencesEntityResolver());
		builder.setErrorHandler(new XmlErrorHandler());

		InputSource in = new InputSource(input);
		return builder.parse(in);
	}

	/**
	 * Writes the given preferences node, nested in elements for its absolute path, as preferences XML.
	 * The DOCTYPE contains only the system id.
	 */
	private static void writePreferences(OutputStream out, Preferences root, String appName) throws IOException, BackingStoreException {
		try {
			final String PREFS_DTD_NAME = "preferences";

			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			DOMImplementation di = db.getDOMImplementation();
			DocumentType dt = di.createDocumentType(PREFS_DTD_NAME, null, PREFERENCES_DTD_URL);

			// Create the document
			Document doc = di.createDocument(null, PREFS_DTD_NAME, dt);

			String TYPE = "type";
			String ROOT = "root";
			String MAP = "map";
			String NODE = "node";
			String NAME = "name";

			// Create preferences
			Element preferences = doc.getDocumentElement();
			preferences.setAttribute("EXTERNAL_XML_VERSION", "1.0");

			// Append root
			Element root2 = (Element) preferences.appendChild(doc.createElement(ROOT));
			root2.setAttribute(TYPE, "user");
			Element systemRoot = root2;

			// Each path segment gets an empty map before its node, because the DTD requires a map
			// first; "/a/b" gives root(map, node a(map, node b)), and writeNode then fills b.
			StringTokenizer pathSegments = new StringTokenizer(root.absolutePath(), "/");
			Element parent = systemRoot;
			while (pathSegments.hasMoreTokens()) {
				parent.appendChild(doc.createElement(MAP));

				Element child = (Element)parent.appendChild(doc.createElement(NODE));
				child.setAttribute(NAME, pathSegments.nextToken());
				parent = child;
			}

			// add root preference
			writeNode(root, parent, doc);

			// Write appropriate XML reresentation of preferences to supplied stream
			TransformerFactory tf = TransformerFactory.newInstance();
			final int indent = 2;
			try {
				// Not every TransformerFactory accepts this attribute; the rejection is swallowed,
				// and the output then uses the factory's default indentation.
				tf.setAttribute("indent-number", indent);
			} catch (IllegalArgumentException e) {
			   // OK, just make do without it
			}
			Transformer t = tf.newTransformer();
			// Copies the system id into the output, so the file carries the DOCTYPE the validating
			// reader needs.
			t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doc.getDoctype().getSystemId());
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult( new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))));
		} catch (ParserConfigurationException | TransformerException | FactoryConfigurationError e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Write preferences
	 */
	private static void writeNode(Preferences pref, Element element, Document doc) throws BackingStoreException {
		// append <map> element
		Element map = (Element) doc.createElement("map");
		element.appendChild(map);

		// write preference entries
		String[] keys = pref.keys();
		// Sorting keys and child names writes a subtree in the same order every time.
		Arrays.sort(keys);
		for (String k : keys) {
			String v = pref.get(k, null);
		    Element entry = doc.createElement("entry");
		    entry.setAttribute("key", k);
		    entry.setAttribute("value", v);
		    map.appendChild(entry);
		}

		// write child nodes
		String[] childNames = pref.childrenNames();
		Arrays.sort(childNames);
		for (String name : childNames) {
			Preferences childPref = pref.node(name);
			Element childElement = (Element) doc.createElement("node");
			childElement.setAttribute("name", name);
			writeNode(childPref, childElement, doc);
		    element.appendChild(childElement);
		}
	}

	/**
	 * DTD URL.
	 */
	private static final String PREFERENCES_DTD_URL =
			"http://java.sun.com/dtd/preferences.dtd";

	/**
	 * Preferences DTD.
	 */
	private static final String PREFERENCES_DTD =
		    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
		    "<!ELEMENT preferences (root)>" +
		    "<!ATTLIST preferences EXTERNAL_XML_VERSION CDATA \"0.0\" >" +

		    "  <!ELEMENT root (map, node*) >" +
		    "<!ATTLIST root          type (system|user) #REQUIRED >" +

		    "<!ELEMENT node (map, node*) >" +
		    "<!ATTLIST node          name CDATA #REQUIRED >" +

		    "<!ELEMENT map (entry*) >" +
		    "<!ATTLIST map MAP_XML_VERSION CDATA \"0.0\" >" +

		    "<!ELEMENT entry EMPTY >" +
		    "<!ATTLIST entry          key   CDATA #REQUIRED          value CDATA #REQUIRED >";

	/**
	 * version number for the format exported preferences files.
	 */
	private static final String XML_VERSION = "1.0";
}
