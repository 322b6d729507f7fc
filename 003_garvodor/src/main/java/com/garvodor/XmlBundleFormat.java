package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A bundle writer which reads and writes a <code>properties</code> XML file.
 */
class XmlBundleFormat
	implements BundleWriter
{
	private final EditableModel storage;
	private final OrderedProperties properties;

	XmlBundleFormat(EditableModel storage) throws IOException {
		this.storage = storage;
		properties = loadProperties(storage);
	}

	@Override
	public Map<String, String> getProperties() {
		// Returns the properties object itself, not a copy, so changes to the map change what
		// flush writes.
		return (Map) properties;
	}

	@Override
	public void setProperty(String key, String value, int atIndex) {
		// A null value deletes the key; an existing key keeps its position and only the value
		// changes.
		if (value != null) {
			if (properties.indexOfKey(key) >= 0)
				// modify existing value (do not change order)
				properties.put(key, value);
			else
				insertAt(key, value, atIndex);
		} else
			properties.remove(key);
	}

	@Override
	public void renameProperty(String oldKey, String newKey, String value, int atIndex) {
		// rename
		if (oldKey.equals(newKey))
			return;

		int oldIndex = properties.indexOfKey(oldKey);
		int newIndex = properties.indexOfKey(newKey);
		// The renamed entry takes over the old key's position, and any entry already under the new
		// key is dropped so the key appears once.
		if (oldIndex >= 0) {
			// remove new key if it already exists
			if (newIndex >= 0)
				properties.remove(newKey);

			// remove old key
			properties.remove(oldKey);

			// add with new key (at old index) and modified value
			if (value != null)
				properties.insertEntry(oldIndex, newKey, value);
		} else {
			if (newIndex >= 0) {
				// new key already exists
				if (value != null)
					properties.put(newKey, value);
				else
					properties.remove(newKey);
			} else {
				// old and new keys do not exist
				if (value != null)
					insertAt(newKey, value, atIndex);
			}
		}
	}

	private void insertAt(String key, String value, int atIndex) {
		// use prefix matching to determine insert index
		int index = -1;

		// Only atIndex 0 uses prefix matching; any other value appends, and atIndex is never used
		// as a position.
		if (atIndex == 0)
			index = findInsertIndex(key);

		properties.insertEntry(index, key, value);
	}

	@Override
	public void flush() {
		// A write failure is printed and swallowed, so callers never see it.
		try {
			writeXml(properties, storage);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the location to place a new key, next to the key with the best matching prefix.
	 * @return index to insert the key, or -1 to append it
	 */
	private int findInsertIndex(String key) {
		// The highest score wins. On a tie, a later entry replaces the best one only while the key
		// did not sort before it, so equal matches keep their order. cmp < 0 inserts before the
		// chosen entry, otherwise after it.
		int maxScore = -1;
		int index = -1;
		boolean less = true;
		MatchState matchState = new MatchState();
		// Only the new key is lowercased; the entry keys are passed as stored.
		char[] keyChars = key.toLowerCase().toCharArray();

		int count = properties.size();
		for (int i = 0; i < count; i++) {
			String entryKey = properties.keyAt(i);
			int cmp = PropertiesEditor.compareKeyPrefix(keyChars, entryKey, matchState);
			if (matchState.index > maxScore ||
				matchState.index == maxScore && !less) {
				maxScore = matchState.index;
				index = i;
				less = (cmp < 0);
			}
		}

		if (index >= 0 && !less)
			index++;

		return index;
	}

	static Map<String, String> loadMap(EditableModel storage) throws IOException {
		return (Map) loadProperties(storage);
	}

	private static OrderedProperties loadProperties(EditableModel storage) throws IOException {
		// The finally block releases the read lock even when parsing throws.
		storage.readLock();
		try {
			return readXml(storage);
		} finally {
			storage.readUnlock();
		}
	}

	/**
	 * XML string -> OrderedProperties.
	 * @return new populated OrderedProperties
	 */
	private static OrderedProperties readXml(EditableModel storage) throws IOException {
		String s = storage.getText();

		OrderedProperties ret = new OrderedProperties();
		ret.loadFromXML(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
		return ret;
	}

	private static void writeXml(OrderedProperties properties, EditableModel storage)
		throws IOException
	{
		int len = storage.getLength();
		// The buffer starts at the current text length plus 1000 bytes, so a similar-sized result
		// rarely has to grow.
		ByteArrayOutputStream o = new ByteArrayOutputStream(len + 1000);
		properties.storeToXML(o, null);
		// storeToXML writes UTF-8 by default, so the bytes are decoded with the same charset
		// before replacing the whole text.
		storage.replaceText(0, len, o.toString("UTF-8"));
	}
}
