/*
 * Describes one class by its name, superclass name, interface names and access flags, plus a
 * simple name derived from the name. Instances come either from a ClassFileReader run over
 * class-file bytes or from a cache record, and write emits exactly the record the stream
 * constructor reads back.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Immutable class description.
 */
class ClassInfo2
{
  private static final byte SERIAL_MARKER = 127;

  static final ClassInfo2[] EMPTY = new ClassInfo2[0];

  final String className;
  final String simpleName;
  final String superName;
  final String[] interfaces;
  final int accessFlags;

  ClassInfo2(InputStream in, final ClassFileReader reader)
    throws IOException
  {
    reader.read(in);

    className = reader.getClassName();
    superName = reader.getSuperclassName();
    interfaces = reader.getInterfaceNames();
    accessFlags = reader.getAccessFlags();
    // The simple name is never stored in the record; both constructors derive it from className.
    simpleName = simpleNameOf(className);
  }

  /**
   * Cuts after the last '$', else after the last '.': "a.b.Outer$Inner" gives "Inner", and a name
   * with neither keeps itself whole because the index is -1.
   */
  private static String simpleNameOf(String className) {
    int i = className.lastIndexOf('$');
    if (i < 0)
      i = className.lastIndexOf('.');
    return className.substring(i + 1);
  }

  ClassInfo2(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != SERIAL_MARKER) throw new StreamCorruptedException();
    if (in.readByte() != 1) throw new StreamCorruptedException();

    className = (String) in.readObject();
    superName = (String) in.readObject();
    interfaces = (String[]) in.readObject();
    accessFlags = in.readInt();
    simpleName = simpleNameOf(className);
  }

  void write(ObjectOutputStream out)
    throws IOException
  {
    out.writeByte(SERIAL_MARKER);
    out.writeByte(1);
    out.writeObject(className);
    out.writeObject(superName);
    out.writeObject(interfaces);
    out.writeInt(accessFlags);
  }
}
