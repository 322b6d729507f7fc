/*
 * Records the classes found directly in one directory, the package prefix their names get, and the
 * directory's timestamp and checksum used to decide whether to rescan it. All fields but the
 * prefix stay mutable, so a rescan updates the entry in place.
 */
package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Cache entry for a directory (used to cache the content of different directories
 * on the class path independent of each other).
 */
class DirectoryCacheEntry
{
  private static final byte ENTRY_MARKER = (byte) 129;

  ClassInfo2[] classes;
  /**
   * Dotted with a trailing dot, such as "a.b." for directory a/b under the root, and "" at the
   * root itself.
   */
  final String packagePrefix;
  long lastModified;
  long checksum;

  DirectoryCacheEntry(ClassInfo2[] classes, String packagePrefix,
    long lastModified, long checksum)
  {
    this.classes = classes;
    this.packagePrefix = packagePrefix;
    this.lastModified = lastModified;
    this.checksum = checksum;
  }

  DirectoryCacheEntry(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    // Fields are read in the order write emits them; a mismatch in the marker or format byte
    // aborts with StreamCorruptedException.
    if (in.readByte() != ENTRY_MARKER) throw new StreamCorruptedException();
    if (in.readByte() != 1) throw new StreamCorruptedException();

    // read classes
    int classCount = in.readInt();
    classes = new ClassInfo2[classCount];
    for (int i = 0; i < classCount; i++)
      classes[i] = new ClassInfo2(in);

    packagePrefix = (String) in.readObject();
    lastModified = in.readLong();
    checksum = in.readLong();
  }

  void write(ObjectOutputStream out)
    throws IOException
  {
    out.writeByte(ENTRY_MARKER);
    out.writeByte(1);

    // write classes
    out.writeInt(classes.length);
    for (ClassInfo2 cls : classes)
      cls.write(out);

    out.writeObject(packagePrefix);
    out.writeLong(lastModified);
    out.writeLong(checksum);
  }
}
