package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FileIndex {

    /**
     * Every stream starts with this marker byte, followed by format version 1. The reader rejects
     * anything else.
     */
    private static final byte STREAM_MAGIC = (byte) 0x80;

    final File file;
    FormItem[] entries;
    Map<String, FormItem> entriesByName;

    long timestamp;
    HashMap<File, FormDataSnapshot> entriesByFile;

    /**
     * Without a per-file map, entriesByFile stays null and writeTo uses the flat list form.
     */
    FileIndex(FormItem[] entries, long timestamp) {
        this.file = null;
        this.entries = entries;
        this.timestamp = timestamp;
    }

    FileIndex(File file, FormItem[] entries, long timestamp) {
        this.file = file;
        this.entries = entries;
        this.timestamp = timestamp;
    }

    FileIndex(File file, HashMap<File, FormDataSnapshot> entriesByFile) {
        this.file = file;
        this.entriesByFile = entriesByFile;
        flattenEntries();
    }

    /**
     * Entry order follows HashMap iteration, so it is unspecified. Example: snapshots with 3 and 2
     * items give 5 entries.
     */
    void flattenEntries() {
        int size = 0;
        for (FormDataSnapshot snapshot : entriesByFile.values())
            size += snapshot.items.length;

        entries = new FormItem[size];
        int pos = 0;
        for (FormDataSnapshot snapshot : entriesByFile.values()) {
            System.arraycopy(snapshot.items, 0, entries, pos, snapshot.items.length);
            pos += snapshot.items.length;
        }
    }

    /**
     * Returns the <code>File</code> of the form index file.
     * May return <CODE>null</CODE>.
     *
     * @return the <code>File</code> of the form index file.
     */

    public File getFile() {
        return file;
    }

    /**
     * Return the list of forms in this index.
     *
     * @return the list of forms
     */
    public FormItem[] getEntries() {
        return entries;
    }

    /**
     * Return Map of list of forms in this index grouped by file.
     *
     * @return map of files and corresponding form files in that file,
     *         or <CODE>null</CODE>
     */
    public Map<File, FormDataSnapshot> getEntriesByFile() {
        // Callers get a read-only view and cannot change the map through it.
        return entriesByFile != null
                ? Collections.unmodifiableMap(entriesByFile)
                : null;
    }

    /**
     * Retrieves the form file descriptor with the given name.
     *
     * @param fileName the name of the desired form file descriptor.
     * @return the form file descriptor or <CODE>null</CODE>, if not found
     */
    FormItem findEntry(String fileName) {
        // create table of entries
        if (entriesByName == null) {
            // The capacity keeps the map below the 0.75 load factor; 30 entries give 40. The map
            // is built once and not rebuilt if entries later changes. With duplicate names, the
            // last entry wins.
            entriesByName = new HashMap<String, FormItem>(entries.length + entries.length / 3);
            for (FormItem entry : entries)
                entriesByName.put(entry.getName(), entry);
        }

        return entriesByName.get(fileName);
    }

    /**
     * Reads in the index serialization.
     *
     * @param ois the <code>ObjectInputStream</code> to read from.
     * @param r   using the <code>FormDataLoader</code> factory to create
     *            the <code>FormItem</code> instances.
     */
    FileIndex(ObjectInputStream ois, FormDataLoader r) throws IOException, ClassNotFoundException {
        // Both the marker and the version must match before any other data is read.
        if (ois.readByte() != STREAM_MAGIC)
            throw new StreamCorruptedException();
        if (ois.readByte() != 1)
            throw new StreamCorruptedException();

        // Field order must match writeTo exactly: file, timestamp, flag, then one of the two entry
        // layouts.
        file = (File) ois.readObject();
        timestamp = ois.readLong();
        if (ois.readBoolean()) {
            // read entries grouped by file
            int size = ois.readInt();
            entriesByFile = new HashMap<File, FormDataSnapshot>(size + size / 3);
            for (int i = 0; i < size; i++) {
                File f = (File) ois.readObject();
                FormDataSnapshot snapshot = new FormDataSnapshot(ois, r);
                entriesByFile.put(f, snapshot);
            }

            // The flat list is not stored in grouped mode; it is rebuilt here from the map.
            flattenEntries();
        } else {
            // read flat entry list
            entriesByFile = null;
            entries = new FormItem[ois.readInt()];
            for (int i = 0; i < entries.length; i++)
                entries[i] = r.readFrom(ois);
        }
    }

    /**
     * Writes out the index serialisation.
     *
     * @param oos the <code>ObjectOutputStream</code> to write to.
     * @throws IOException in error cases;
     */
    void writeTo(ObjectOutputStream oos) throws IOException {
        oos.writeByte(STREAM_MAGIC);
        oos.writeByte(1);

        oos.writeObject(file);
        oos.writeLong(timestamp);
        // This flag tells the reader which entry layout follows.
        oos.writeBoolean(entriesByFile != null);
        if (entriesByFile != null) {
            // write entries grouped by file
            oos.writeInt(entriesByFile.size());
            for (Map.Entry<File, FormDataSnapshot> e : entriesByFile.entrySet()) {
                oos.writeObject(e.getKey());
                e.getValue().writeTo(oos);
            }
        } else {
            // write flat entry list
            oos.writeInt(entries.length);
            for (FormItem entry : entries)
                entry.writeData(oos);
        }
    }
}
