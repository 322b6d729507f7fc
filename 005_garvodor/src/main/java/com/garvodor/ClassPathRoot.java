/*
 * Holds the classes of one class path entry, a jar file or a directory tree. For a directory,
 * dirEntries maps each scanned directory to its entry and classes is rebuilt as their
 * concatenation; for a jar, classes is filled directly and dirEntries stays null. Code that
 * replaces classes must also clear nameIndex, which findByName builds lazily and never refreshes
 * on its own.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

/**
 * Mutable class path root (jar file or directory).
 */
class ClassPathRoot
{
  private static final byte ROOT_MARKER = (byte) 128;

  final File root;
  ClassInfo2[] classes;
  Map<String, ClassInfo2> nameIndex; // for fast access to classes by name
  /**
   * Compared with the jar's file time to detect a change; the directory constructor leaves it at
   * 0.
   */
  long lastModified;
  HashMap<File, DirectoryCacheEntry> dirEntries; // null for jar files

  ClassPathRoot(File root, ClassInfo2[] classes, long lastModified) {
    this.root = root;
    this.classes = classes;
    this.lastModified = lastModified;
  }

  ClassPathRoot(File root, HashMap<File, DirectoryCacheEntry> dirEntries) {
    this.root = root;
    this.dirEntries = dirEntries;
    rebuildClasses();
  }

  /**
   * Two passes: sum the lengths, then copy in map iteration order, so with entries of 3 and 2
   * classes the second one lands at index 3 of a 5-slot array. Requires dirEntries to be non-null.
   */
  void rebuildClasses() {
    // aggregate cached classes to single array
    int classCount = 0;
    for (DirectoryCacheEntry entry : dirEntries.values())
      classCount += entry.classes.length;
    classes = new ClassInfo2[classCount];
    int index = 0;
    for (DirectoryCacheEntry entry : dirEntries.values()) {
      System.arraycopy(entry.classes, 0, classes, index, entry.classes.length);
      index += entry.classes.length;
    }
  }

  ClassInfo2 findByName(String name) {
    if (nameIndex == null) {
      // Capacity is a third above the count to stay below the default load factor, so 30 classes
      // give 40. A later class with a duplicate name replaces the earlier one.
      nameIndex = new HashMap<String, ClassInfo2>(classes.length + (classes.length / 3));
      for (ClassInfo2 cls : classes)
        nameIndex.put(cls.className, cls);
    }
    return nameIndex.get(name);
  }

  ClassPathRoot(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != ROOT_MARKER) throw new StreamCorruptedException();
    if (in.readByte() != 1) throw new StreamCorruptedException();

    root = (File) in.readObject();

    lastModified = in.readLong();

    // read directories
    if (in.readBoolean()) {
      int dirCount = in.readInt();
      dirEntries = new HashMap<File, DirectoryCacheEntry>(dirCount + (dirCount / 3));
      for (int i = 0; i < dirCount; i++) {
        File dir = (File) in.readObject();
        DirectoryCacheEntry entry = new DirectoryCacheEntry(in);
        dirEntries.put(dir, entry);
      }
      rebuildClasses();
    } else {
      dirEntries = null;

      // read classes
      int classCount = in.readInt();
      classes = new ClassInfo2[classCount];
      for (int i = 0; i < classCount; i++)
        classes[i] = new ClassInfo2(in);
    }
  }

  void write(ObjectOutputStream out)
    throws IOException
  {
    out.writeByte(ROOT_MARKER);
    out.writeByte(1);

    out.writeObject(root);
    out.writeLong(lastModified);

    // write directories
    out.writeBoolean(dirEntries != null);
    if (dirEntries != null) {
      out.writeInt(dirEntries.size());
      for (Map.Entry<File, DirectoryCacheEntry> entry : dirEntries.entrySet()) {
        out.writeObject(entry.getKey());
        entry.getValue().write(out);
      }
    } else {
      // write classes
      out.writeInt(classes.length);
      for (ClassInfo2 cls : classes)
        cls.write(out);
    }
  }
}
