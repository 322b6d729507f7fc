package com.garvodor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads properties from an {@link EditableModel} and edits its text in place.
 */
class PropertiesEditor
	implements BundleWriter
{
	private static final char[] HEX_DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	private final EditableModel source;
	private final Map<String, String> properties;
	private final LinkedHashMap<String, EntrySpan> entries;
	private final TextBuilder buffer = new TextBuilder(80);

	PropertiesEditor( EditableModel source ) {
		this.source = source;

		// load entries from source text
		entries = new LinkedHashMap<>();
		properties = load( source, entries );
	}

	@Override
	public Map<String, String> getProperties() {
		return properties;
	}

	LinkedHashMap<String, EntrySpan> getEntries() {
		return entries;
	}

	@Override
	public void setProperty( String key, String value, int index ) {
		// set in properties
		if( value != null )
			properties.put( key, value );
		else
			properties.remove( key );

		// get entry
		EntrySpan entry = entries.get( key );
		if( entry != null ) {
			if( value != null )
				updateValue( entry, key, value );
			else
				removeEntry( entry, key );
		} else {
			if( value != null )
				addEntry( key, value, index );
		}
	}

	@Override
	public void renameProperty( String oldKey, String newKey, String value, int index ) {
		if( oldKey.equals( newKey ) )
			return; // no change

		// remove old key from properties
		boolean valueChanged = !StringUtils.equal( properties.remove( oldKey ), value );

		// set new key in properties
		if( value != null )
			properties.put( newKey, value );
		else
			properties.remove( newKey );

		// remove old/new keys from entries if already exists
		EntrySpan entry = entries.get( oldKey );
		EntrySpan newEntry = entries.get( newKey );
		if( entry != null ) {
			if( newEntry != null )
				removeEntry( newEntry, newKey );

			if( value != null ) {
				renameEntry( entry, oldKey, newKey );

				if( valueChanged )
					updateValue( entry, oldKey, value );
			} else
				removeEntry( entry, oldKey );
		} else {
			if( newEntry != null ) {
				if( value != null )
					updateValue( newEntry, newKey, value );
				else
					removeEntry( newEntry, newKey );
			} else {
				if( value != null )
					addEntry( newKey, value, index );
			}
		}
	}

	/**
	 * Rename entry to a new key without modifying the value.
	 * @param entry  the entry being renamed
	 * @param oldKey  the old key
	 * @param newKey  the new key
	 */
	private void renameEntry( EntrySpan entry, String oldKey, String newKey ) {
		String encoded = escape2( newKey, buffer, true, source.getEncoding() );
		source.replaceText( entry.valueRange.getStart(), entry.valueRange.getLength(), encoded );

		// maintain order of entries
		entries.remove( oldKey );
		entries.put( newKey, entry );
	}

	/**
	 * Update the value of the given property in source text and entries.
	 * @param entry  the entry being updated
	 * @param key  the key of the property
	 * @param value  the new value of the property
	 */
	private void updateValue( EntrySpan entry, String key, String value ) {
		// escape value
		String encoded = (value != null)
			? escape2( value, buffer, false, source.getEncoding() )
			: "";

		TextSpan separatorRange = entry.separatorRange;
		if( separatorRange != null ) {
			// replace existing value
			source.replaceText( separatorRange.getStart(), separatorRange.getLength(), encoded );
		} else {
			// check whether line ends with an unescaped separator or whitespace
			int lineIndex = source.lineOf( entry.keyRange.getStart() +
				entry.keyRange.getLength() - 1 );
			int lineStart = source.lineStartOffset( lineIndex );
			String line = source.getLine( lineIndex );
			boolean addSeparator = false;
			int length = line.length();
			if( length > 0 ) {
				char ch = line.charAt( length - 1 );
				if(     (ch == '=' || ch == ':' ||  ch == ' ' || ch == '\t' ||  ch == '\f') &&
						length > 1 && line.charAt( length - 2 ) != '\\' )
					addSeparator = true;
			}

			// stop tracking the entry span, it is replaced below
			int keyStart = entry.keyRange.getStart();
			int keyLength = entry.keyRange.getLength();
			source.removeEdit( entry.keyRange );

			// append value
			int valueStart = lineStart + length;
			source.replaceText( valueStart, 0, addSeparator ? encoded : ('=' + encoded) );

			// update entry
			int separatorLength = addSeparator ? 0 : 1;
			entry.separatorRange = new TextSpan( valueStart + separatorLength, encoded.length() );
			source.addEdit( entry.separatorRange );
			entry.keyRange = new TextSpan( keyStart, keyLength + separatorLength + encoded.length() );
			source.addEdit( entry.keyRange );
		}
	}

	/**
	 * Remove the entry (including key and value) from source text and entries,
	 * including possible line delimiter.
	 *
	 * @param entry  the entry being removed
	 * @param key  the key of the property
	 */
	private void removeEntry( EntrySpan entry, String key ) {
		// remove including possible line delimiter
		int start = entry.keyRange.getStart();
		int length = entry.keyRange.getLength();
		int end = start + length;
		int sourceLength = source.getLength();
		if( end < sourceLength ) {
			char ch = source.charAt( end - 1 );
			if( ch != '\r' && ch != '\n' ) {
				ch = source.charAt( end );
				if( ch == '\r' || ch == '\n' ) {
					length++;
					if( ch == '\r' &&
						end + 1 < sourceLength &&
						source.charAt( end + 1 ) == '\n' )
					{
						length++;
					}
				}
			}
		}

		// delete entry
		deleteEntry( entry, key );

		// remove from source text
		source.replaceText( start, length, "" );
	}

	/**
	 * Delete the entry from entries without modifying source text.
	 *
	 * @param entry  the entry being removed
	 * @param key  the key of the property
	 */
	private void deleteEntry( EntrySpan entry, String key ) {
		source.removeEdit( entry.keyRange );
		source.removeEdit( entry.valueRange );
		if( entry.separatorRange != null )
			source.removeEdit( entry.separatorRange );

		entries.remove( key );
	}

	/**
	 * Insert a new entry where it fits alphabetically if index is 0,
	 * otherwise append it to the end of the source text.
	 *
	 * @param key  the key of the property to append
	 * @param value  the value of the property to append
	 * @param index  0 to insert alphabetically, any other value to append to the end
	 */
	private void addEntry( String key, String value, int index ) {
		String encoding = source.getEncoding();

		// escape key and value
		String escapedKey = escape2( key, buffer, true, encoding );
		String escapedValue = (value != null)
			? escape2( value, buffer, false, encoding )
			: "";

		// create line text
		String lineSeparator = source.getLineSeparator();
		TextBuilder text = new TextBuilder( lineSeparator.length() + escapedKey.length() + 1 + escapedValue.length() );
		text.append( escapedKey );
		text.append( '=' );
		text.append( escapedValue );

		int insertPos = -1;
		if( index == 0 )
			insertPos = findMatchIndex( key );

		int sourceLength = source.getLength();
		if( insertPos >= 0 && insertPos < sourceLength ) {
			// append new line delimiter
			text.append( lineSeparator );

			// insert into source text
			source.replaceText( insertPos, 0, text.toString() );

			// create new entry
			recordEntry( source, entries, key,
				insertPos, text.length(),
				insertPos, escapedKey.length(),
				insertPos + escapedKey.length() + 1, escapedValue.length() );
		} else {
			// prepend new line delimiter if needed
			int offset = 0;
			if( sourceLength > 0 ) {
				char lastChar = source.charAt( sourceLength - 1 );
				if( lastChar != '\r' && lastChar != '\n' ) {
					text.insert( 0, lineSeparator );
					offset += lineSeparator.length(); // adjust entry offsets
				} else
					text.append( lineSeparator );
			}

			// append to source text
			source.replaceText( sourceLength, 0, text.toString() );

			// create new entry
			recordEntry( source, entries, key,
				sourceLength + offset, text.length() - offset,
				sourceLength + offset, escapedKey.length(),
				sourceLength + offset + escapedKey.length() + 1, escapedValue.length() );
		}
	}

	/**
	 * Find matching index of the given property in existing entries
	 * using linear search.
	 *
	 * @param key  the key of the property
	 * @return  the offset in source text, or -1 if index not found
	 */
	private int findMatchIndex( String key ) {
		// get lowercase key chars for case-insensitive compare
		char[] keyChars = key.toLowerCase().toCharArray();

		// linear search
		int maxMismatch = -1;
		int insertPos = -1;
		boolean post = false;
		MatchState matchState = new MatchState();
		for( Map.Entry<String, EntrySpan> e : entries.entrySet() ) {
			int cmp = compareKeyPrefix( keyChars, e.getKey(), matchState );
			if( matchState.index > maxMismatch || (matchState.index == maxMismatch && post) ) {
				maxMismatch = matchState.index;
				EntrySpan entry = e.getValue();
				insertPos = entry.keyRange.getStart();
				post = (cmp >= 0);
			}
		}

		// post: append to end of line
		if( insertPos >= 0 && post ) {
			int lineIndex = source.lineOf( insertPos );
			insertPos = ResourceStreamUtils.lineEndOffset( source, lineIndex );
		}

		return insertPos;
	}

	/**
	 * Compare the key chars to a property string key and store the index
	 * of the first mismatch.
	 *
	 * @param keyChars  the key for which the property's key is searched
	 * @param other  a property's key
	 * @param matchState  an output parameter (the index field is set to the
	 *       index of the first mismatch)
	 * @return  the result of comparing the two keys after normalizing
	 *       uppercase/lowercase
	 */
	static int compareKeyPrefix( char[] keyChars, String other, MatchState matchState ) {
		int len1 = keyChars.length;
		int len2 = other.length();
		int lim = Math.min(len1, len2);

		for( int k = 0; k < lim; k++ ) {
			char c1 = keyChars[k];
			char c2 = Character.toLowerCase( other.charAt( k ) );
			if( c1 != c2 ) {
				matchState.index = k;
				return c1 - c2;
			}
		}
		matchState.index = lim;
		return keyChars.length - len2;
	}

	@Override
	public void flush() {
		// nothing to flush
	}

	//---- static methods -----------------------------------------------------------------------

	/**
	 * Load properties file from source text.
	 *
	 * @param source  the data source
	 * @return  the properties map in the form key -> value
	 */
	static Map<String, String> load( EditableModel source ) {
		return load( source, null );
	}

	/**
	 * Load properties file from source text.
	 *
	 * @param source  the data source
	 * @param retEntries a map to store entries (key -> EntrySpan) in (can be null)
	 * 
	 * @return  the properties map in the form key -> value
	 */
	static Map<String, String> load( EditableModel source, Map<String, EntrySpan> retEntries ) {
		source.beginUpdate();
		try {
			return parse( source, retEntries );
		} finally {
			source.endUpdate();
		}
	}

	/**
	 * Parse properties file from source text.
	 *
	 * @param source  the data source
	 * @param entries a map to store entry spans (key -> EntrySpan) in (can be null)
	 * 
	 * @return  the properties map in the form key -> value
	 */
	private static Map<String, String> parse( EditableModel source, Map<String, EntrySpan> entries ) {
		TextBuilder buffer = new TextBuilder( 80 );
		int lineCount = source.getLineCount();
		Map<String, String> map = new HashMap<>( lineCount );

		for( int i = 0; i < lineCount; i++ ) {
			// get line
			String line = source.getLine( i );

			// skip empty lines
			int lineLength = line.length();
			if( lineLength == 0 )
				continue;

			// skip whitespace at line start
			int keyEnd;
			int keyStart = skipWhitespace( line, 0 );

			// skip comments
			if( keyStart == lineLength )
				continue;
			char ch = line.charAt( keyStart );
			if( ch == '#' || ch == '!' )
				continue;

			// read continuation lines until line does not end with a continuation sequence
			int j = i;
			IntList gaps = null;
			if( endsWithContinuation( line ) ) {
				StringBuilder lineBuf = new StringBuilder( line.length() * 3 );
				lineBuf.append( line );
				lineBuf.setLength( lineBuf.length() - 1 );

				int lineGapPos = 0;
				if( entries != null ) {
					lineGapPos = source.lineStartOffset( i ) + lineBuf.length();
					gaps = new IntList();
				}

				for( j = i + 1; j < lineCount; j++ ) {
					String line2 = source.getLine( j );
					lineLength = line2.length();
					keyEnd = skipWhitespace( line2, 0 );

					if( entries != null ) {
						int lineOffset2 = source.lineStartOffset( j );
						gaps.add( lineGapPos ); // gap start
						gaps.add( lineOffset2 + keyEnd - lineGapPos ); // gap length
						lineGapPos = lineOffset2 + lineLength - 1; // next gap start
					}

					if( !endsWithContinuation( line2 ) ) {
						lineBuf.append( line2.substring( keyEnd ) );
						break;
					}

					lineBuf.append( line2.substring( keyEnd, lineLength - 1 ) );
				}

				line = lineBuf.toString();
				lineLength = line.length();
			}

			// search key end
			for( keyEnd = keyStart; keyEnd < lineLength; keyEnd++ ) {
				ch = line.charAt( keyEnd );
				if( ch == '=' || ch == ':' || ch == ' ' || ch == '\t' || ch == '\f' )
					break;
				if( ch == '\\' )
					keyEnd++; // skip escaped character
			}

			// search value start, skip whitespace
			int valueStart = skipWhitespace( line, keyEnd );
			if( valueStart < lineLength ) {
				ch = line.charAt( valueStart );
				if( ch == '=' || ch == ':' )
					valueStart = skipWhitespace( line, valueStart + 1 );
			}

			// get key and value
			String key   = line.substring( keyStart, keyEnd ); // not unescaped
			String value = (valueStart < lineLength) ? line.substring( valueStart ) : "";

			// remember the parsed key and unescaped value
			String unescapedKey = unescape2( key,   buffer );
			String unescapedValue = unescape2( value, buffer );
			map.put( unescapedKey, unescapedValue );

			if( entries != null ) {
				// convert line/column based offsets to global offsets
				int entryOffset = source.lineStartOffset( i );
				int entryLength = ResourceStreamUtils.lineEndOffset( source, j ) - entryOffset;
				int keyOffset = entryOffset + keyStart;
				int keyLength = keyEnd - keyStart;
				int valueOffset = (valueStart < lineLength) ? entryOffset + valueStart : -1;
				int valueLength = line.length() - valueStart;

				// adjust offsets according to continuation lines (remove gaps)
				if( gaps != null ) {
					{ // scope to hide variables
						int keyOffset2 = keyOffset + keyLength;
						int gapMoved = adjustOffset( keyOffset, gaps );
						keyOffset = gapMoved;
						keyLength = adjustOffset( keyOffset2, gaps ) - gapMoved;
					}
					if( valueOffset >= 0 ) {
						int valueOffset2 = valueOffset + valueLength;
						int gapMoved = adjustOffset( valueOffset, gaps );
						valueOffset = gapMoved;
						valueLength = adjustOffset( valueOffset2, gaps ) - gapMoved;
					}
				}

				// remember the entry
				recordEntry( source, entries, unescapedKey,
					entryOffset, entryLength, keyOffset, keyLength, valueOffset, valueLength );
			}

			// continue after the continuation lines
			i = j;
		}

		return map;
	}

	private static int skipWhitespace( String str, int pos ) {
		int len = str.length();
		for( int i = pos; i < len; i++ ) {
			char ch = str.charAt( i );
			if( ch != ' ' && ch != '\t' && ch != '\f' )
				return i;
		}
		return len;
	}

	private static boolean endsWithContinuation( String line ) {
		int count = 0;
		for( int i = line.length() - 1; i >= 0 && line.charAt( i-- ) == '\\'; )
			count++;
		return (count % 2) == 1;
	}

	/**
	 * Unescape key or value.
	 */
	private static String unescape2( String str, TextBuilder buffer ) {
		int pos = str.indexOf( '\\' );
		if( pos < 0 )
			return str;

		buffer.clear();

		int start = 0;
		while( pos >= 0 ) {
			if( pos > start )
				buffer.append( str.substring( start, pos ) );

			start = pos + 1;
			char ch = str.charAt( start++ );
			switch( ch ) {
				case 'u':
					// 4 digit hex value of a 16-bit character
					int ucodepoint = 0;
					for( int i = 0; i < 4; i++ ) {
						ch = str.charAt( start++ );
						if( ch >= '0' && ch <= '9' )
							ucodepoint = (ucodepoint << 4) + ch - '0';
						else if( ch >= 'A' && ch <= 'F' )
							ucodepoint = (ucodepoint << 4) + 10 + ch - 'A';
						else if( ch >= 'a' && ch <= 'f' )
							ucodepoint = (ucodepoint << 4) + 10 + ch - 'a';
						else
							throw new IllegalArgumentException( "Malformed \\uxxxx encoding." );
					}
					ch = (char) ucodepoint;
					break;

				case 't':
					ch = '\t';
					break;
				case 'n':
					ch = '\n';
					break;
				case 'r':
					ch = '\r';
					break;
				case 'f':
					ch = '\f';
					break;
			}

			buffer.append( ch );

			pos = str.indexOf( '\\', start );
		}
		buffer.append( str.substring( start ) );

		return buffer.toString();
	}

	/*
	 * Adjust line/column based offset according to continuation lines (remove gaps).
	 *
	 * @param offset  the offset to adjust
	 * @param gaps  a collection containing gap start (line/column based),
	 *       gap lenght, gap start (line/column based), gap length, etc
	 * @return  the adjusted offset
	 */
	private static int adjustOffset( int offset, IntList gaps ) {
		for( int i = 0; i < gaps.size() && offset >= gaps.get( i ); i += 2 )
			offset += gaps.get( i + 1 );
		return offset;
	}

	/**
	 * Add a new entry to the given map and start
	 * tracking the key and value spans to update them when source text changes.
	 *
	 * @param source  the text source
	 * @param entries  the map of entries to update (key -> EntrySpan)
	 * @param key  the map key (by wich the entry is stored in the map)
	 * @param entryOffset  the offset of the entry in the source  
	 * @param entryLength  the length of the entry in the source   
	 * @param keyOffset  the offset of the key in the source 
	 * @param keyLength  the lenght of the key in the source
	 * @param valueOffset  the offset of the value in the source 
	 * @param valueLength  the length of the value in the source
	 */
	private static void recordEntry( EditableModel source, Map<String, EntrySpan> entries,
			String key,
			int entryOffset, int entryLength,
			int keyOffset, int keyLength,
			int valueOffset, int valueLength )
	{
		// create entry
		EntrySpan entry = new EntrySpan();
		entry.keyRange = new TextSpan( entryOffset, entryLength );
		entry.valueRange = new TextSpan( keyOffset, keyLength );
		if( valueOffset >= 0 )
			entry.separatorRange = new TextSpan( valueOffset, valueLength );

		// start tracking entry
		source.addEdit( entry.keyRange );
		source.addEdit( entry.valueRange );
		if( entry.separatorRange != null )
			source.addEdit( entry.separatorRange );

		// add/replace entry to map
		entries.put( key, entry );
	}

	/**
	 * Store entries in properties file.
	 *
	 * @param props  the properties map in the form key -> value
	 * @param dest  the data source to write to
	 */
	static void store( Map<String, String> props, EditableModel dest ) {
		// sort keys case-insensitively
		String[] keys = props.keySet().toArray( new String[props.size()] );
		Arrays.sort( keys, String.CASE_INSENSITIVE_ORDER );

		// build content
		TextBuilder content = new TextBuilder( 5000 );
		TextBuilder buffer = new TextBuilder( 80 );
		String lineSeparator = dest.getLineSeparator();
		String encoding = dest.getEncoding();
		for( String key : keys ) {
			String value = props.get( key );

			// escape key or value and append line to content
			content.append( escape2( key,   buffer, true,  encoding ) );
			content.append( '=' );
			content.append( escape2( value, buffer, false, encoding ) );
			content.append( lineSeparator );
		}

		// replace source text with the built content
		dest.replaceText( 0, dest.getLength(), content.toString() );
	}

	/*
	 * Unescape key or value.
	 *
	 * @param str  the string to unescape
	 * @param buffer  the builder to use (will be cleared)
	 * @return  the unescaped string
	 */
	static String unescape( String str, TextBuilder buffer ) {
		return unescape2( str, buffer );
	}

	/**
	 * Escape key or value.
	 *
	 * @param str  the string to escape
	 * @param buffer  the builder to use (will be cleared)
	 * @param escapeSpace  whether to escape white space (required for keys)
	 * @param encoding  the encoding of the file or {@code null}
	 * @return  the escaped string
	 */
	static String escape( String str, TextBuilder buffer, boolean escapeSpace, String encoding ) {
		return escape2( str, buffer, escapeSpace, encoding );
	}

	private static String escape2( String str, TextBuilder buffer, boolean escapeSpace, String encoding ) {
		boolean utf8;
		boolean latin1;
		if( StandardCharsets.UTF_8.name().equals( encoding ) ) {
			utf8 = true;
			latin1 = false;
		} else {
			utf8 = false;

			if( StandardCharsets.ISO_8859_1.name().equals( encoding ) )
				latin1 = true;
			else {
				try {
					// use Charset because encoding may contain a charset alias
					Charset charset = Charset.forName( encoding );
					utf8 = StandardCharsets.UTF_8.equals( charset );
					latin1 = !utf8 && StandardCharsets.ISO_8859_1.equals( charset );
				} catch( Exception ex ) {
					latin1 = false;
				}
			}
		}

		buffer.clear();
		boolean escaped = false;
		int length = str.length();
		for( int i = 0; i < length; i++ ) {
			char ch = str.charAt( i );
			switch( ch ) {
				case '=': // escape always because '=' and ':' are possible delimiters between key and value
				case '!':
				case '#':
				case ':':
					buffer.append( '\\' );
					buffer.append( ch );
					escaped = true;
					break;

				case ' ':
					// escape if space is first character or escapeSpace is true
					if( i == 0 || escapeSpace ) {
						buffer.append( '\\' );
						escaped = true;
					}
					buffer.append( ' ' );
					break;

				case '\n': buffer.append( "\\n" ); escaped = true; break;
				case '\f': buffer.append( "\\f" ); escaped = true; break;
				case '\r': buffer.append( "\\r" ); escaped = true; break;
				case '\t': buffer.append( "\\t" ); escaped = true; break;

				case '\\': buffer.append( "\\\\" ); escaped = true; break;

				default:
					if(     (ch >= ' ' && ch <= '~') ||
							(utf8 && ch >= 0x80) ||
							(latin1 && ch >= 0xA1 && ch <= 0xAC) ||
							(latin1 && ch >= 0xAE && ch <= 0xFF) )
					{
						buffer.append( ch );
					} else {
						// escape with unicode notation
						buffer.append( "\\u" );
						buffer.append( HEX_DIGITS[(ch >> 12) & 0xf] );
						buffer.append( HEX_DIGITS[(ch >>  8) & 0xf] );
						buffer.append( HEX_DIGITS[(ch >>  4) & 0xf] );
						buffer.append( HEX_DIGITS[ch & 0xf] );
						escaped = true;
					}
			}
		}
		return escaped ? buffer.toString() : str;
	}
}
