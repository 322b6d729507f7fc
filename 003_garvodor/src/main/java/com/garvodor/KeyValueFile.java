/*
 * Turns a byte array into label/value pairs. It decodes the bytes as text with a charset from
 * StringTable, splits that text into lines, and keeps each line containing a colon, in file order.
 * Values written after a double colon are Base64-decoded with a second charset. The length and
 * offset entries are also converted to long once, during construction, and stored for
 * getLengthValue and getOffsetValue.
 */
package com.garvodor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.StringTokenizer;

/**
 * Parses key/value text file into key/value pairs.
 *
 */
public final class KeyValueFile
{
	/**
	 * StringTable.lookup indices 0 to 7 give the recognized keys, 8 the charset of the whole file and
	 * 9 the charset of encoded values.
	 */
	static final String titleKey = StringTable.lookup(0);
	static final String authorKey = StringTable.lookup(1);
	static final String versionKey = StringTable.lookup(2);

	static final String dateKey = StringTable.lookup(3);
	static final String descriptionKey = StringTable.lookup(4);
	static final String copyrightKey = StringTable.lookup(5);

	static final String lengthKey = StringTable.lookup(6);
	static final String offsetKey = StringTable.lookup(7);

	private final LabeledValue[] entries;

	private final long length;
	private final long offset;

	public KeyValueFile( byte[] data )
		throws UnsupportedEncodingException
	{
		String s = new String(data, StringTable.lookup(8));

		ArrayList<LabeledValue> tempEntries = new ArrayList<>();
		long tempLength = 0;
		long tempOffset = 0;
		// With "\r\n" as delimiters, CR and LF each split lines and empty tokens are skipped, so
		// blank lines and CRLF pairs add no entries.
		StringTokenizer st = new StringTokenizer(s, "\r\n");
		while(st.hasMoreTokens()) {
			String line = st.nextToken();
			int colonPos = line.indexOf(':');
			// Lines without any colon are dropped.
			if(colonPos < 0)
				continue;

			// The key ends at the first colon, so later colons stay in the value: "a: b:c" gives
			// key "a" and value "b:c".
			String key = line.substring(0, colonPos).trim();
			// A plain value skips the colon and one more character, then trims: in "Title: Foo"
			// the colon is at 5 and substring(7) is "Foo". An encoded value skips both colons and
			// one more character before decoding.
			String value;
			// a double colon marks an encoded value
			if(line.charAt(colonPos + 1) == ':')
				value = new String(Base64.getDecoder().decode(line.substring(colonPos + 3).trim()), StringTable.lookup(9));
			else
				value = line.substring(colonPos + 2).trim();

			// Repeated keys are all kept, and getValue returns the first.
			tempEntries.add(new LabeledValue(key, value));

			// For a repeated length or offset key, the last line sets the long field while
			// getValue still returns the first value.
			if(key.equals(lengthKey))
				tempLength = Utils.parseDateEnd(value);
			else if(key.equals(offsetKey))
				tempOffset = Utils.parseDateEnd(value);
		}
		entries = tempEntries.toArray(new LabeledValue[tempEntries.size()]);
		length = tempLength;
		offset = tempOffset;
	}

	public String getTitle() { return getValue(titleKey); }
	public String getAuthor() { return getValue(authorKey); }
	public String getDate() { return getValue(dateKey); }
	public String getDescription() { return getValue(descriptionKey); }
	public String getCopyright() { return getValue(copyrightKey); }
	public String getLength() { return getValue(lengthKey); }
	public String getOffset() { return getValue(offsetKey); }

	String getVersion() { return getValue(StringTable.lookup(11)); }

	/**
	 * Labels in file order, duplicates included.
	 */
	String[] getKeys() {
		String[] keys = new String[entries.length];
		for(int i = 0; i < entries.length; i++) {
			keys[i] = entries[i].label;
		}
		return keys;
	}

	/**
	 * Linear search that returns the first matching entry or null; key must be non-null because
	 * equals is called on it.
	 */
	public String getValue( String key ) {
		for(LabeledValue prop : entries) {
			if(key.equals(prop.label))
				return (String) prop.value;
		}
		return null;
	}

	long getLengthValue() { return length; }
	long getOffsetValue() { return offset; }

}
