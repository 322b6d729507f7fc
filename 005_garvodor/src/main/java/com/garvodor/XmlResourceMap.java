/*
 * Property map backed by an XML properties document held in a TextBuffer. The document is parsed
 * once into OrderedProperties at construction. setValue and renameKey then edit that in memory
 * while keeping key order, and save() writes the whole document back into the buffer.
 */
package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

class XmlResourceMap
	implements PropertyMap
{
	private final TextBuffer storage;
	private final OrderedProperties properties;

	XmlResourceMap( TextBuffer storage ) throws IOException {
		this.storage = storage;
		this.properties = loadProperties( storage );
	}

	@Override
	public Map<String, String> asMap() {
		// Returns the properties object itself as a map, so writes through it change the same data
		// that save() writes.
		return Map.class.cast( properties );
	}

	@Override
	public void setValue( String key, String value, int index ) {
		// A null value removes the key, an existing key is updated in place, and a new key goes
		// through insertKey().
		if( value != null ) {
			if( properties.indexOfKey( key ) >= 0 )
				properties.put( key, value );
			else
				insertKey( key, value, index );
		} else
			properties.remove( key );
	}

	@Override
	public void renameKey( String oldKey, String newKey, String value, int index ) {
		if( oldKey.equals( newKey ) )
			return;

		int oldIndex = properties.indexOfKey( oldKey );
		int newIndex = properties.indexOfKey( newKey );

		// If the old key exists, the new key replaces it at the old key's position. For example,
		// keys [a, b, c] with b renamed to x give [a, x, c]. A null value just deletes the key.
		if( oldIndex >= 0 ) {
			if( newIndex >= 0 )
				properties.remove( newKey );

			properties.remove( oldKey );

			if( value != null )
				properties.putAt( oldIndex, newKey, value );

		} else if( newIndex >= 0 ) {
			// If only the new key exists, it is updated, or removed on a null value. If neither
			// key exists, a new key is inserted.
			if( value != null )
				properties.put( newKey, value );
			else
				properties.remove( newKey );

		} else if( value != null )
			insertKey( newKey, value, index );
	}

	private void insertKey( String key, String value, int index ) {
		int insertIndex = -1;
		// Only index 0 asks for a best-match position; any other index leaves -1, which putAt()
		// treats as append.
		if( index == 0 )
			insertIndex = findInsertIndex( key );

		properties.putAt( insertIndex, key, value );
	}

	@Override
	public void save() {
		try {
			writeXml( properties, storage );
		} catch( IOException ex ) {
			ex.printStackTrace();
		}
	}

	/*
	 * Finds an insertion point for the specified new key next to the key
	 * that matches the new key best. Returns -1 to append at the end.
	 */
	private int findInsertIndex( String key ) {
		char[] chars = key.toLowerCase().toCharArray();
		int maxScore = -1;
		int maxFoundIndex = -1;
		boolean foundBefore = true;
		IntHolder scoreHolder = new IntHolder();
		int count = properties.size();
		for( int i = 0; i < count; i++ ) {
			int score = MatchScorer.score( chars, properties.keyAt( i ), scoreHolder );
			// A tie replaces the current best only when that best was to be inserted after its
			// key. foundBefore records whether the score was negative, meaning insert before that
			// key. For example, a best match at position 4 with a non-negative score gives 5.
			if( scoreHolder.value > maxScore || (scoreHolder.value == maxScore && !foundBefore) ) {
				maxScore = scoreHolder.value;
				maxFoundIndex = i;
				foundBefore = (score < 0);
			}
		}
		// If there are no keys, or none has a holder value above -1, the new key is appended.
		if( maxFoundIndex < 0 )
			return -1;
		if( foundBefore )
			return maxFoundIndex;

		return maxFoundIndex + 1;
	}

	//---- static ---------------------------------------------------------------------------------

	static Map<String, String> loadMap( TextBuffer storage ) throws IOException {
		return Map.class.cast( loadProperties( storage ) );
	}

	private static OrderedProperties loadProperties( TextBuffer storage ) throws IOException {
		// The text is read between undo() and redo(); finally makes sure redo() runs even when
		// reading throws.
		storage.undo();
		try {
			return readXml( storage );
		} finally {
			storage.redo();
		}
	}

	private static OrderedProperties readXml( TextBuffer storage ) throws IOException {
		String xml = storage.getText();
		OrderedProperties props = new OrderedProperties();
		try {
			// Every Java platform must support UTF-8, so the catch below only handles the checked
			// exception that getBytes declares.
			props.loadFromXML( new ByteArrayInputStream( xml.getBytes( "UTF-8" ) ) );
		} catch( UnsupportedEncodingException ex ) {
			// ignore
		}
		return props;
	}

	private static void writeXml( OrderedProperties props, TextBuffer storage ) throws IOException {
		int length = storage.getLength();
		ByteArrayOutputStream out = new ByteArrayOutputStream( length + 1000 );
		props.storeToXML( out, null );
		// Replaces the buffer's text, from 0 to its old length, with the newly written XML.
		storage.replace( 0, length, out.toString( "UTF-8" ) );
	}
}
