/*
 * Copies a Preferences subtree to and from an XML file laid out like the java.util.prefs export
 * format, using preferences, root, node, map and entry elements. Export uses FilterSelectionPanel
 * to choose all preferences or a subset and saves that choice in settingsPrefs. It then picks a
 * file and writes either prefs or a FilteredPreferences view, with the joined filters stored under
 * a temporary key so they go into the file. Import reads the file once to learn that key, clears
 * the whole subtree or only the filtered part, then reads again, so the file's values replace what
 * was exported.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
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
 * Import and export preferences.
 *
 */
public class PreferencesTransfer
{
    /**
     * Keys in settingsPrefs that remember the chooser state and the last filter choices.
     */
    private static final String fileChooserKey = "preferences.filechooser";
    private static final String filterAllKey = "preferences.filterdialog.all";
    private static final String filterCheckedKey = "preferences.filterdialog.checkedfilters";

    /**
     * Stored in prefs itself, and present only while an export writes and between the two reads of
     * an import.
     */
    private static final String exportFilterKey = "__exportfilter__";

    private final Component parent;
    private final TransferListener listener;
    private final FilterModel model;

    private final Preferences prefs;
    private final Preferences settingsPrefs;

    /**
     * Set by the constructor or setRootName; readPreferences puts it in its error message.
     */
    private String rootName;
    /**
     * Once enabled it stays on; on macOS the AWT dialogs are used regardless.
     */
    private boolean useAwtDialog;

    public PreferencesTransfer(Component parent, TransferListener listener, FilterModel model,
    Preferences prefs, Preferences settingsPrefs) {
        super();
        this.parent = parent;
        this.listener = listener;
        this.model = model;
        this.prefs = prefs;
        this.settingsPrefs = settingsPrefs;

        rootName = "JFormDesigner";
        return;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
        return;
    }

    public void enableAwtDialogs() {
        useAwtDialog = true;
        return;
    }

    public void importPreferences() {
        String title = LocalizedStrings.getString(LocalizedStrings.importTitle);

        File file;
        if (PlatformInfo.IS_MAC_OS_X || useAwtDialog) {
            FileDialog dialog = new FileDialog(getParentFrame(), title, FileDialog.LOAD);
            dialog.setFilenameFilter((dir, name) -> createExportFilter().accept(new File(dir, name)));
            dialog.setVisible(true);

            String fileName = dialog.getFile();
            // A null file name means the user cancelled, so nothing is read or refreshed.
            if (fileName == null) {
                return;
            }

            file = new File(dialog.getDirectory(), fileName);
        } else {
            PreferencesFileChooser chooser = new TrackingFileChooser(settingsPrefs, fileChooserKey);
            chooser.setDialogTitle(title);
            chooser.setFileFilter(createExportFilter());

            if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
                return;
            }

            file = chooser.getSelectedFile();
        }

        String exportFilter = null;
        try {
            // read once to get the export filter, then remove the affected preferences and read again
            try (FileInputStream in = new FileInputStream(file)) {
                // Merges the file into prefs, and with it the file's export filter key, if the
                // file has one.
                readPreferences(in, prefs, rootName);
            }

            exportFilter = prefs.get(exportFilterKey, null);
            if (exportFilter == null) {
                // Without a stored filter the file is a full export, so every local key and child
                // node is dropped before the second read.
                prefs.clear();
                for(String childName : prefs.childrenNames()) {
                    prefs.node(childName).removeNode();
                }
            } else {
                // Only nodes and keys matching the stored filters are removed; preferences outside
                // them keep their local values.
                removeFiltered(new PreferenceFilter(exportFilter), prefs);
            }

            try (FileInputStream in = new FileInputStream(file)) {
                // Second read puts back the file's values for everything just removed.
                readPreferences(in, prefs, rootName);
            }

            if (exportFilter != null) {
                // Removes the key taken from the file so it does not remain in prefs.
                prefs.remove(exportFilterKey);
            }

            Dialogs.showInfo
            (parent, title,
            LocalizedStrings.formatString(LocalizedStrings.importDone, file.getAbsoluteFile()));
        } catch (Exception ex) {
            // Any exception, whether a parse error, an unsupported version or a missing node, ends
            // up here as a message.
            Dialogs.showError
            (parent, title,
            LocalizedStrings.formatString(LocalizedStrings.importFailed, ex.getMessage()));
        }

        // Runs after both success and failure, but not after a cancelled file dialog.
        model.refresh();
        if (listener != null) {
            listener.onImported();
        }
        return;
    }

    /**
     * Depth first: a matching child node is removed whole without looking inside it; any other
     * child is searched further. Only after that are this node's own keys checked against its
     * absolute path. childrenNames and keys return arrays, so removals do not disturb the loops.
     */
    private void removeFiltered(PreferenceFilter filter, Preferences node)
    throws BackingStoreException {
        for(String childName : node.childrenNames()) {
            Preferences child = node.node(childName);
            if (filter.matchesNode(child.absolutePath())) {
                child.removeNode();
            } else {
                removeFiltered(filter, child);
            }
        }

        String path = node.absolutePath();
        for(String key : node.keys()) {
            if (filter.matchesKey(path, key)) {
                node.remove(key);
            }
        }
        return;
    }

    public void exportPreferences() {
        if (listener != null) {
            // Called before the dialog opens, so the listener hears about it even if the export is
            // cancelled.
            listener.onExported();
        }

        String title = LocalizedStrings.getString(LocalizedStrings.exportTitle);
        FilterSelectionPanel panel = new FilterSelectionPanel(parent, model);
        panel.setTitle(title);
        panel.setHeaderTitle(LocalizedStrings.getString(LocalizedStrings.chooseExportTitle));
        panel.setHeaderMessage(LocalizedStrings.getString(LocalizedStrings.chooseExportMessage));
        panel.setAllSelected(settingsPrefs.getBoolean(filterAllKey, true));
        panel.setSelectedNames(
            PreferencesUtils.getStringList(settingsPrefs, filterCheckedKey));

        // Any result other than 0 ends the export without saving the choices.
        if (panel.showDialog() != 0) {
            return;
        }

        // The choices are saved before the file dialog, so cancelling the file dialog still keeps
        // them.
        PreferencesUtils.putBooleanOrRemove(
            settingsPrefs, filterAllKey, panel.isAllSelected(), true);
        PreferencesUtils.putStringList(
            settingsPrefs, filterCheckedKey, panel.getSelectedNames());

        File file;
        if (PlatformInfo.IS_MAC_OS_X || useAwtDialog) {
            FileDialog dialog = new FileDialog(getParentFrame(), title, FileDialog.SAVE);
            dialog.setFilenameFilter((dir, name) -> createExportFilter().accept(new File(dir, name)));
            dialog.setVisible(true);

            String fileName = dialog.getFile();
            if (fileName == null) {
                return;
            }

            // Only the AWT path adds the extension: "backup" becomes "backup.prefs".
            if (!fileName.endsWith( LocalizedStrings.getString(LocalizedStrings.prefsExtension))) {
                fileName += LocalizedStrings.getString(LocalizedStrings.prefsExtension);
            }

            file = new File(dialog.getDirectory(), fileName);
        } else {
            PreferencesFileChooser chooser = new TrackingFileChooser(settingsPrefs, fileChooserKey);
            chooser.setDialogTitle(title);
            chooser.setFileFilter(createExportFilter());

            if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
                return;
            }

            file = chooser.getSelectedFile();
        }

        Preferences exportPrefs = prefs;
        String exportFilter = null;
        if (!panel.isAllSelected()) {
            String[] filters = panel.getExpandedFilters();
            String[] allFilters = new String[filters.length + 1];
            // Shifts the user filters up by one to free slot 0; two filters give an array of
            // length 3.
            System.arraycopy(filters, 0, allFilters, 1, filters.length);
            // the export filter key itself is always exported
            allFilters[0] = prefs.absolutePath() + ":" + exportFilterKey;
            // With prefs at "/a/b", slot 0 is "/a/b:__exportfilter__".
            exportPrefs = new FilteredPreferences(prefs, allFilters);
            // Slot 0 is left out, so this joined string is what import later hands to
            // PreferenceFilter.
            exportFilter = StringUtils.join(filters, ", ");
        }

        // Written into the real prefs before writing, and removed again in the finally block
        // whether or not writing succeeded.
        PreferencesUtils.putStringOrRemove(prefs, exportFilterKey, exportFilter, null);
        try {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    writePreferences(out, exportPrefs, rootName);
                }

                Dialogs.showInfo
                (parent, title,
                LocalizedStrings.formatString(LocalizedStrings.exportDone, file.getAbsoluteFile()));
        } catch (Exception ex) {
            Dialogs.showError
            (parent, title,
            LocalizedStrings.formatString(LocalizedStrings.exportFailed, ex.getMessage()));
        } finally {
            prefs.remove(exportFilterKey);
        }

        return;
    }

    private ExtensionFileFilter createExportFilter() {
        return new ExtensionFileFilter
        (LocalizedStrings.getString(LocalizedStrings.prefsExtension),
        LocalizedStrings.getString(LocalizedStrings.prefsFilterName));
    }

    private Frame getParentFrame() {
        // FileDialog needs a Frame owner; when the parent chain has no Frame, a new unattached
        // Frame is used.
        Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
        if (frame == null) {
            frame = new Frame();
        }

        return frame;
    }

    /**
     * The newest file format version readPreferences accepts, and the one writePreferences writes.
     */
    private static final String formatVersion = "1.0";

    private static void readPreferences(InputStream in, Preferences node, String rootName)
    throws IOException, InvalidPreferencesFormatException {
        try {
            Document document = parseDocument(in);
            Element docElement = document.getDocumentElement();
            String version = docElement.getAttribute("EXTERNAL_XML_VERSION");
            // A plain string comparison: "0.9" and a missing attribute ("") are accepted, while
            // "1.1" and "10.0" are rejected.
            if (version.compareTo(formatVersion) > 0) {
                throw new InvalidPreferencesFormatException(
                    "Exported preferences file format version " + version
                    + " is not supported. "
                    + "Can only read versions " + formatVersion + " or older.");
            }

            NodeList children = docElement.getChildNodes();
            // The cast relies on parseDocument dropping whitespace text, so the first child is the
            // root element.
            Element rootElement = (Element) children.item(0);

            // For a node at "/a/b" this looks for node name="a" under root, then name="b" under
            // that.
            Element nodeElement = findNode(rootElement, node.absolutePath());
            if (nodeElement == null) {
                throw new IOException("Preferences file does not contain " + rootName + " preferences.");
            }
            readNode(nodeElement, node);
        } catch (SAXException | ParserConfigurationException ex) {
            throw new InvalidPreferencesFormatException(ex);
        }
        return;
    }

    private static Element findNode(Element root, String path) {
        Element element = root;
        // The root node's path "/" has no tokens, so the root element itself is returned.
        StringTokenizer st = new StringTokenizer(path, "/");
        while (st.hasMoreTokens()) {
            element = findChildByName(element, st.nextToken());
            if (element == null) {
                return null;
            }
        }
        return element;
    }

    private static Element findChildByName(Element parent, String name) {
        NodeList children = parent.getChildNodes();
        int count = children.getLength();
        for (int i = 1; i < count; i++) { // start at 1: skip map
            Element child = (Element) children.item(i);
            // The first child with that name wins; null means the path is missing.
            if (name.equals(child.getAttribute("name"))) {
                return child;
            }
        }
        return null;
    }

    private static void readNode(Element nodeElement, Preferences node) {
        NodeList children = nodeElement.getChildNodes();
        int count = children.getLength();

        // The layout puts the map first, then child nodes, which is the order writeNode produces.
        Element map = (Element) children.item(0);
        readEntries(map, node);

        for (int i = 1; i < count; i++) { // start at 1: skip map
            Element child = (Element) children.item(i);
            // node(name) creates the child preference node when it does not exist yet.
            readNode(child, node.node(child.getAttribute("name")));
        }
        return;
    }

    private static void readEntries(Element map, Preferences node) {
        NodeList entries = map.getChildNodes();
        int count = entries.getLength();

        for (int i = 0; i < count; i++) {
            Element entry = (Element) entries.item(i);
            // put overwrites existing keys and leaves other keys alone, which is why
            // importPreferences clears first.
            node.put(entry.getAttribute("key"), entry.getAttribute("value"));
        }
        return;
    }

    private static Document parseDocument(InputStream in)
    throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Element-content whitespace is dropped only when validating against a DTD, hence
        // setValidating and the DtdEntityResolver; together with ignoring comments, the child
        // lists then hold only elements, which the casts above need.
        factory.setIgnoringElementContentWhitespace(true);
        factory.setValidating(true);
        factory.setCoalescing(true);
        factory.setIgnoringComments(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new DtdEntityResolver());
        builder.setErrorHandler(new XmlErrorHandler());

        Document document = builder.parse(new InputSource(in));
        return document;
    }

    private static void writePreferences(OutputStream out, Preferences node, String rootName)
    throws IOException, BackingStoreException {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            DOMImplementation domImpl = builder.getDOMImplementation();

            // The system id is DtdEntityResolver.dtdUrl, the same resolver parseDocument uses when
            // reading the file back.
            DocumentType docType = domImpl.createDocumentType("preferences", null, DtdEntityResolver.dtdUrl);
            Document document = domImpl.createDocument(null, "preferences", docType);

            Element docElement = document.getDocumentElement();
            docElement.setAttribute("EXTERNAL_XML_VERSION", formatVersion);

            Element root = document.createElement("root");
            root.setAttribute("type", "user");
            docElement.appendChild(root);
            Element element = root;

            // create empty parent nodes down to the exported node
            StringTokenizer st = new StringTokenizer(node.absolutePath(), "/");
            // Adds an empty map and a node for each path segment, so each ancestor has the
            // map-first layout readNode expects: "/a/b" gives root, then node a, then node b.
            while (st.hasMoreTokens()) {
                String name = st.nextToken();
                element.appendChild(document.createElement("map"));
                Element child = document.createElement("node");
                element.appendChild(child);
                element = child;
                element.setAttribute("name", name);
            }

            // The exported node's own entries and children go into the innermost element.
            writeNode(node, element, document);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();

            try {
                // Not every TransformerFactory accepts this attribute; if it is rejected, default
                // indentation is used.
                transformerFactory.setAttribute("indent-number", 2);
            } catch (IllegalArgumentException ex) {
                // ignore this
            }

            Transformer transformer = transformerFactory.newTransformer();
            // Puts the doctype into the output so the file can be validated when it is read back.
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, document.getDoctype().getSystemId());
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            transformer.transform(
                new DOMSource(document), new StreamResult(
                    new BufferedWriter(new OutputStreamWriter(out, "UTF-8"))));
        } catch (ParserConfigurationException | TransformerException | FactoryConfigurationError
        ex) {
            // Only the message is kept in the IOException.
            throw new IOException(ex.getMessage());
        }
        return;
    }

    private static void writeNode(Preferences node, Element element, Document document)
    throws BackingStoreException {
        // The map is appended before any child node, matching readNode.
        Element map = document.createElement("map");
        element.appendChild(map);

        String[] keys = node.keys();
        // Keys and child names are sorted, so exporting the same data twice gives the same order.
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            String value = node.get(keys[i], null);

            Element entry = document.createElement("entry");
            entry.setAttribute("key", keys[i]);
            entry.setAttribute("value", value);

            map.appendChild(entry);
        }

        String[] childNames = node.childrenNames();
        Arrays.sort(childNames);
        for (int i = 0; i < childNames.length; i++) {
            Preferences child = node.node(childNames[i]);

            Element childElement = document.createElement("node");
            childElement.setAttribute("name", childNames[i]);
            writeNode(child, childElement, document);
            element.appendChild(childElement);
        }
        return;
    }

}
