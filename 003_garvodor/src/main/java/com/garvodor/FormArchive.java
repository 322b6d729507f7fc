package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A collection of form items, either held directly
 * or grouped by file in {@link FormFileData} entries.
 */
public class FormArchive
{
	/**
	 * Archive streams start with 0x80, file data with 0x81 and items with 127, so a misplaced
	 * section fails its marker check.
	 */
	private static final byte STREAM_MARKER = (byte) 0x80;

	/** The file of this archive; may be null */
	final File file;

	/**
	 * The items; if {@link #entries} is set, the flattened items of all entries.
	 */
	FormItem[] items;
	Map<String, FormItem> itemsByName;

	long lastModified;

	/**
	 * Entries by file, or null.
	 * If set, {@link #items} contains the flattened items of all entries.
	 */
	HashMap<File, FormFileData> entries;

//---- constructors -------------------------------------------------------

	private FormArchive( FormItem[] items, long lastModified ) {
		this.file = null;
		this.items = items;
		this.lastModified = lastModified;
	}

	private FormArchive( File file,
						 FormItem[] items, long lastModified ) {
		this.file = file;
		this.items = items;
		this.lastModified = lastModified;
	}

	private FormArchive( File file,
						 HashMap<File, FormFileData> entries ) {
		this.file = file;
		this.entries = entries;
		// entries is assigned before this call because flattenItems reads it to build items.
		flattenItems();
	}

//---- public methods -----------------------------------------------------

	/**
	 * Rebuilds the {@link #items} array from the {@link #entries} map.
	 */
	final void flattenItems() {
		// Two passes: count first so the array is sized exactly, then copy. Entries with 2 and 3
		// items give 5. Order follows HashMap iteration over the entries.
		int nn = 0;
		for( FormFileData entry : entries.values() )
			nn += entry.items.length;
		this.items = new FormItem[nn];

		nn = 0;
		for( FormFileData entry : entries.values() ) {
			System.arraycopy( entry.items, 0, items, nn, entry.items.length );
			nn += entry.items.length;
		}
	}

	/**
	 * Returns the file of this archive
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Returns the form items.
	 */
	public FormItem[] getItems() {
		return items;
	}

	/**
	 * Returns a read-only view of the entries map, or null if there are no entries.
	 */
	public Map< File, FormFileData > getEntries() {
		return (entries != null) ? Collections.unmodifiableMap( entries ) : null;
	}

	/**
	 * Returns the form item with provided name or null if not found
	 *
	 * Maintains a map for lookups.
	 */
	private FormItem findItem( String name ) {
		// Built on the first lookup and then kept. Code that replaces items must reset this map.
		// With duplicate names the later item wins.
		if( itemsByName == null ) {
			// About 4/3 of the item count, so the default 0.75 load factor needs no resize; for
			// example 30 items give a capacity of 40.
			itemsByName = new HashMap<>( items.length + items.length / 3 );
			for( FormItem item : items )
				itemsByName.put( item.getName(), item );
		}

		return itemsByName.get( name );
	}

//---- serialization ------------------------------------------------------

	private static final int VERSION = 1;

	private FormArchive( ObjectInputStream in, FormDataLoader loader )
		throws IOException, ClassNotFoundException
	{
		if( in.readByte() != STREAM_MARKER )
			throw new StreamCorruptedException();
		if( in.readByte() != VERSION )
			throw new StreamCorruptedException();

		// file may be null. writeObject and readObject both carry null.
		file = (File) in.readObject();
		lastModified = in.readLong();

		// This flag chooses the layout and must match writeData: true means per-file entries,
		// false means a flat item list.
		boolean separate = in.readBoolean();
		if( separate ) {
			int count = in.readInt();
			entries = new HashMap<>( count + (count / 3) );
			for( int i = 0; i < count; i++ ) {
				File key = (File) in.readObject();
				FormFileData entry = new FormFileData( in, loader );
				entries.put( key, entry );
			}
			// Here items are derived from the entries and are never read from the stream.
			flattenItems();
		} else {
			entries = null;
			items = new FormItem[in.readInt()];
			for( int i = 0; i < items.length; i++ )
				items[i] = loader.readFrom( in );
		}
	}

	private void writeData( ObjectOutputStream out )
		throws IOException
	{
		out.writeByte( STREAM_MARKER );
		out.writeByte( VERSION );

		out.writeObject( file );
		out.writeLong( lastModified );

		// write entries map if present, otherwise the items
		out.writeBoolean( entries != null );
		if( entries != null ) {
			out.writeInt( entries.size() );
			for( Map.Entry< File, FormFileData > entry : entries.entrySet() ) {
				out.writeObject( entry.getKey() );
				entry.getValue().writeTo( out );
			}
		} else {
			out.writeInt( items.length );
			for( FormItem element : items )
				element.writeData( out );
		}
	}
}
