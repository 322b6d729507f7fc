/*
 * Copies a Preferences tree to and from XML. Keys become entry elements with key and value
 * attributes, and child nodes become nested node elements with a name attribute. Reading and
 * writing each recurse through the tree in the same shape.
 */
package com.garvodor;

import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.jdom.Element;

/**
 * Utilities to load/store java.util.prefs.Preferences from/to XML.
 */
public class ElementPreferencesIO {

    private static final String TAG_NODE = "node";
    private static final String TAG_ENTRY = "entry";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_KEY = "key";
    private static final String ATTR_VALUE = "value";

    public static Preferences getPrefs() {
        return new XmlPreferences(null, "").node("/jformdesigner/prefs");
    }

    public static Preferences getRootPrefs() {
        return new XmlPreferences(null, "").node("/jformdesigner");
    }

    public static void importPreferences(Element parent, Preferences prefs) {
        readNode(parent, prefs);
    }

    @SuppressWarnings("unchecked")
    private static void readNode(Element parent, Preferences node) {
        // Elements whose tag is neither entry nor node are ignored.
        for (Element e : (List<Element>)parent.getChildren()) {
            String tagName = e.getName();

            if (TAG_ENTRY.equals(tagName)) {
                String key = e.getAttributeValue(ATTR_KEY);
                String value = e.getAttributeValue(ATTR_VALUE);
                // Throws on the first malformed element. Entries read before it stay in the
                // preferences.
                if (key == null || value == null)
                    throw new InvalidDataException();

                node.put(key, value);
            } else if (TAG_NODE.equals(tagName)) {
                String name = e.getAttributeValue(ATTR_NAME);
                if (name == null)
                    throw new InvalidDataException();

                // node(name) creates the child node if it doesn't exist, so imported paths are
                // created as needed.
                readNode(e, node.node(name));
            }
        }
    }

    public static void exportPreferences(Preferences prefs, Element parent) {
        writeNode(prefs, parent);
    }

    private static void writeNode(Preferences node, Element parent) {
        try {
            // write entries
            for (String key : node.keys()) {
                // Each value is written as a string attribute, and import puts it back with put(),
                // so typed getters parse it again on read.
                String value = node.get(key, null);

                Element e = new Element(TAG_ENTRY);
                e.setAttribute(ATTR_KEY, key);
                e.setAttribute(ATTR_VALUE, value);
                parent.addContent(e);
            }

            // write nodes
            for (String name : node.childrenNames()) {
                Preferences child = node.node(name);

                Element e = new Element(TAG_NODE);
                e.setAttribute(ATTR_NAME, name);

                // Recursion fills e before the check below decides whether to attach it.
                writeNode(child, e);

                // write child node only if it has content
                if (!e.getChildren().isEmpty() || e.getAttributes().isEmpty()) {
                    parent.addContent(e);
                }
            }
        } catch (BackingStoreException ex) {
            // Only the message of the backing-store error is kept in the thrown exception.
            throw new WriteExternalException(ex.getMessage());
        }
    }
}
