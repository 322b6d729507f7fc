package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads/skip through the class data to just get the class tags, which includes the class name,
 * the superclass name, the implemented interfaces, and the access flags.
 */
class ClassFileScanner
{
	/** binary class files have constant {@code 0xCAFEBABE} */
	private static final int CLASS_FILE_IDENTIFIER = 0xcafebabe;

	/** value of "not found" */
	private static final int NO_INDEX      = -1;

	static final int ACC_PUBLIC_FLAG    = AccessFlags.ACC_PUBLIC;
	/**
	 * Any of these bits keeps a class from getting INSTANTIABLE.
	 */
	static final int NON_CLASS_FLAGS    = AccessFlags.ACC_INTERFACE | AccessFlags.ACC_ABSTRACT | AccessFlags.ACC_SYNTHETIC
		| AccessFlags.ACC_ANNOTATION | AccessFlags.ACC_ENUM;
	static final int NO_FLAGS           = 0;

	// flags that exclude a no-arg constructor
	static final int BAD_MEMBER_FLAGS   = AccessFlags.ACC_STATIC | AccessFlags.ACC_TRANSIENT | AccessFlags.ACC_ABSTRACT | AccessFlags.ACC_SYNTHETIC;

	/** A few static byte arrays used for fast and dirty constant identification. */
	private static final byte[] CONSTRUCTOR_NAME    = "<init>".getBytes();              //NON-NLS
	/**
	 * These names are compared byte for byte with raw Utf8 constants, which works because they are
	 * plain ASCII.
	 */
	private static final byte[] VOID_DESCRIPTOR     = "()V".getBytes();                       //NON-NLS
	private static final byte[] INNER_CLASSES_ATTR  = "InnerClasses".getBytes();              //NON-NLS
	private static final byte[] ANNOTATIONS_ATTR    = "RuntimeVisibleAnnotations".getBytes(); //NON-NLS
	/**
	 * Built in class descriptor form, 'L' plus the slash-separated name plus ';', as annotation
	 * types appear in the constant pool.
	 */
	private static final byte[] DESIGN_CREATE_DESCRIPTOR = ('L' + DesignCreate.class.getName().replace( '.', '/' ) + ';').getBytes();

	/** Internal input buffer. */
	private byte[] buffer;
	/** Wrapped input stream. */
	private InputStream input;
	/** available bytes */
	private int available;
	/** bytes that were actually read */
	private int bufferLimit;
	/** Actual pointer in byte array. */
	private int position;

	/**
	 * Offset of the superclass list containing
	 *  superclass idx (2 bytes)
	 *  interface count (2 bytes), and
	 *  interfaces idx (2 bytes x interfaceCount).
	 */
	private int superOffset;

	/** The access flags of the scanned class. */
	private int accessFlags;

	/** Constant pool size. */
	private int constantPoolCount;

	/** The offsets of the constant pool entries. */
	private int[] constantPoolOffsets;

	/** Contains the index pointing to the {@code this class}. */
	private int thisClassIndex;

	/** Index of the {@code <init>} constant in the constant pool or {@link #NO_INDEX}. */
	private int constructorIndex;

	/** Index of the {@code ()V} constant in the constant pool or {@link #NO_INDEX}. */
	private int voidDescIndex;

	/** Index of the {@code InnerClasses} constant in the constant pool or {@link #NO_INDEX}. */
	private int innerClassesIndex;

	/** Index of the {@code RuntimeVisibleAnnotations} constant in the constant pool or {@link #NO_INDEX}. */
	private int annotationsIndex;

	/** Index of the {@code @DesignCreate} descriptor constant or {@link #NO_INDEX}. */
	private int designCreateIndex;

	/** Used by {@link #readUtf8(int, boolean)}. */
	private char[] charBuffer;

	/** scanned classes */
	private int classCount;
	/** sum of class sizes */
	private int totalSize;
	/** max of class sizes */
	private int maxSize;
	/** top level classes */
	private int topLevelCount;
	/** nested classes */
	private int nestedCount;
	/** non-static nested classes */
	private int nonStaticNestedCount;
	/** interfaces */
	private int interfaceCount;
	/** annotations */
	private int annotationCount;
	/** enums */
	private int enumCount;
	/** number of read(byte) operation */
	private int readOps;
	/** number of read bytes */
	private int readBytes;

	/** If set to true, the reused buffers are cleared on each call of the {@link #read(InputStream)} method */
	boolean reuseBuffers;

	/**
	 * Return whether the specified class name represents an anonymous class.
	 * <br>
	 * The class name must be Java notation.
	 */
	static boolean isAnonymous( String className ) {
		// nested classes have names "<outer>$<idx>" where <outer> is the outer class name
		// and <idx> is a increasing number started at 1 for usual anonymous classes.
		// local classes have names "<outer>$<idx><desc>" where <desc> is the description of the local class.
		int last = className.length() - 1;
		// Names not ending in a digit are never anonymous; e.g. "A$1" gives true, "A$1Local" and
		// "A$B2" give false. className must not be empty.
		if( !Character.isDigit( className.charAt( last ) ) )
			return false;

		int pos = className.lastIndexOf( '$' );
		return pos >= 0 && pos < last && Character.isDigit( className.charAt( pos + 1 ) );
	}

	/**
	 * Reads the class data in <var>input</var> and prepares for other methods of this class.
	 * <p>
	 * To get the data for a new class call this method again.
	 * <p>
	 * NOTE: The {@code input} is closed before this method finishes.
	 *
	 * @param in the stream to load the class from
	 * @throws IOException if a read error occurrs
	 */
	void read( InputStream in )
		throws IOException
	{
		input = in;

		// temporary values while parsing
		bufferLimit = 0;
		// One scanner reads many classes in turn, so all per-class state is reset before each one.
		position = 0;
		superOffset = NO_INDEX; /* invalid */
		accessFlags = 0;
		constantPoolCount = 0;
		thisClassIndex = NO_INDEX;
		constructorIndex = NO_INDEX;
		voidDescIndex = NO_INDEX;
		innerClassesIndex = NO_INDEX;
		annotationsIndex = NO_INDEX;
		designCreateIndex = NO_INDEX;

		// Only overwrites leftovers of the previous class; index 0 of constantPoolOffsets is kept
		// since the constant pool never uses it.
		if( reuseBuffers ) {
			if( buffer != null )
				Arrays.fill( buffer, (byte) 0xee );
			if( constantPoolOffsets != null )
				Arrays.fill( constantPoolOffsets, 1, constantPoolOffsets.length, NO_INDEX );
			if( charBuffer != null )
				Arrays.fill( charBuffer, (char) 0 );
		}

		classCount++;
		try {
			// read complete binary
			available = in.available();
			totalSize += available;
			if( maxSize < available )
				maxSize = available;

			// The buffer only grows; the 10 KB slack and 32 KB minimum spare reallocation for the
			// following classes.
			if( buffer == null || buffer.length < available )
				buffer = new byte[Math.max( available + 10*1024, 32*1024 )];

			// The magic number is checked before anything else; a mismatch aborts the scan.
			int id = readU4();
			if( id != CLASS_FILE_IDENTIFIER ) // identifies binary Java class file
				throw new IOException();

			skip( 4 ); // min and maj version

			// read constant pool
			readConstantPool();

			accessFlags = readU2();

			// superOffset marks the super_class index read later by the getters, so it must be
			// taken directly after this_class.
			thisClassIndex = readU2();
			superOffset = position;

			// detect classes, nested classes, interfaces, annotations and enums
			boolean isTopLevel = (accessFlags & (AccessFlags.ACC_INTERFACE | AccessFlags.ACC_ANNOTATION | AccessFlags.ACC_ENUM)) == 0;
			boolean isNestedClass = isNestedClassAt( thisClassIndex );
			int annotationFlags = 0;
			if( (accessFlags & AccessFlags.ACC_ANNOTATION) != 0 )
				annotationCount++;
			else if( (accessFlags & AccessFlags.ACC_ENUM) != 0 )
				enumCount++;
			else if( (accessFlags & AccessFlags.ACC_INTERFACE) != 0 )
				interfaceCount++;
			else if( isNestedClass )
				nestedCount++;
			else
				topLevelCount++;

			// read more data if the class *may* be a bean
			if( (isTopLevel && constructorIndex >= 0 && voidDescIndex >= 0) ||
				(isNestedClass && innerClassesIndex >= 0) )
			{
				skip( 2 ); // skip super class (access is faster at superOffset via readU2At())

				// Interfaces and fields are passed over in class file order to reach the methods
				// table.
				skipInterfaces();
				skipFields();

				// Regular classes have their methods scanned for a no-arg constructor; others only
				// skip methods to reach the class attributes.
				if( isTopLevel ) {
					annotationFlags = readAnnotationFlags( isNestedClass );
				} else {
					skipMethods();
				}

				if( isNestedClass ) {
					// The position is now at the class attributes count, as findInnerClassFlags
					// expects.
					int innerFlags = findInnerClassFlags();

					// use the flags of the InnerClasses attribute, if the class has an entry there
					if( innerFlags >= 0 )
						accessFlags = innerFlags;
				}
			}

			// annotationFlags stays 0 when the methods were not scanned above.
			accessFlags |= annotationFlags;

			if( isTopLevel ) {
				accessFlags |= AccessFlags.REGULAR_CLASS;
			} else if( (accessFlags & AccessFlags.ACC_ANNOTATION) != 0 ) {
				// remove ACC_INTERFACE flag for annotations to distinguish to interfaces
				accessFlags &= ~AccessFlags.ACC_INTERFACE;
			}

			// flag INSTANTIABLE only used for public concrete classes (top level or static nested)
			// with public no-arg constructor
			if( (accessFlags & ACC_PUBLIC_FLAG) == ACC_PUBLIC_FLAG &&
				(accessFlags & NON_CLASS_FLAGS) == 0 &&
				(!isNestedClass || (accessFlags & AccessFlags.ACC_STATIC) != 0) &&
				(annotationFlags & AccessFlags.ANNOTATION_PUBLIC) != 0 )
			{
				// Needs ANNOTATION_PUBLIC, which only the method scan sets, so classes that were
				// not scanned never get this flag.
				accessFlags |= AccessFlags.INSTANTIABLE;
			}

			// bit flags for access checks
			if( isNestedClass ) {
				// ACC_STATIC can only come from the InnerClasses entry, since a class's own
				// access_flags do not define it.
				accessFlags |= ((accessFlags & AccessFlags.ACC_STATIC) != 0)
					? AccessFlags.NESTED_STATIC
					: AccessFlags.NESTED_INNER;

				if( (accessFlags & AccessFlags.ACC_STATIC) == 0 )
					nonStaticNestedCount++;
			}

			// set bit flag FLAG_DESIGN_CREATE if the class file references the @DesignCreate annotation
			if( isTopLevel &&
				annotationsIndex >= 0 &&
				designCreateIndex >= 0 )
			{
				accessFlags |= AccessFlags.FLAG_DESIGN_CREATE;
			}
		} finally {
			// The stream is closed on success and failure alike.
			in.close();
			input = null;
		}
	}

	/**
	 * Returns the discovered class name.
	 *
	 * @return the class name of the last read class (result is interned)
	 */
	String getClassName()
		throws IOException
	{
		// Interned so equal names from different class files share one String.
		return readClassNameAt( thisClassIndex ).intern();
	}

	/**
	 * Returns the discovered superclass name.
	 *
	 * @return the superclass name of the last read class or {@code null} if
	 *         the class has no superclass (result is interned)
	 */
	String getSuperclassName()
		throws IOException
	{
		// Index 0 means no superclass, as for java.lang.Object.
		int superIndex = readU2At( superOffset );
		return (superIndex != 0) ? readClassNameAt( superIndex ).intern() : null;
	}

	/**
	 * Returns the discovered interface names.
	 *
	 * @return the interface name of the last read class.<br>
	 *         If the class does not implement any interface then {@code null}. (result is interned)
	 */
	String[] getInterfaceNames()
		throws IOException
	{
		// Layout at superOffset: super_class (2), interfaces_count (2), then 2-byte indices; e.g.
		// 3 interfaces fill superOffset+4 to superOffset+9.
		int offset = superOffset + 2;
		int interfaceCount = readU2At( offset );
		if( interfaceCount == 0 )
			return null;
		offset += 2;

		String[] interfaceNames = new String[interfaceCount];
		for( int i = 0; i < interfaceCount; i++, offset += 2 )
			interfaceNames[i] = readClassNameAt( readU2At( offset ) ).intern();
		return interfaceNames;
	}

	/**
	 * Returns the access flags of the last scanned class.
	 *
	 * @return the access flags of the last scanned class
	 */
	int getAccessFlags() {
		return accessFlags;
	}

	/**
	 * Reads the constant pool.
	 */
	private void readConstantPool()
		throws IOException
	{
		// collect the positions of all constants;
		// longs/doubles take up 2 entries
		constantPoolCount = readU2();
		// Grows only. The count is one more than the number of entries because pool indices start
		// at 1.
		if( constantPoolOffsets == null || constantPoolOffsets.length < constantPoolCount )
			constantPoolOffsets = new int[Math.max( constantPoolCount + 100, 500 )];
		// Long and double constants add 1 to the step since they fill two slots; e.g. a Long at
		// index 5 makes the next entry index 7.
		for( int i = 1; i < constantPoolCount; i += readConstantEntry( i ) + 1 )
			;
	}

	/**
	 * Reads runtime constant.
	 *
	 * @return 1 for longs/double constants (which take up 2 entries), 0 otherwise
	 */
	private int readConstantEntry( int constantIndex )
		throws IOException
	{
		// constant pool consists of:
		//
		// 0x01				Utf8_info-constant
		// 0x03 and 0x04	are integers/floats (4 byte, unused)
		// 0x05 and 0x06	longs/doubles (8 byte)
		// 0x07 and 0x08	class or string reference (2 byte), unused
		// 0x09 to 0x0c		method/field/name/type refs (4 byte), unused
		// 0x0f to 0x12		method handles/types refs
		//
		// these have a common structure:
		// 1. tag = 1 byte
		// 2. value depending on type
		constantPoolOffsets[constantIndex] = position + 1; // skip tag

		// Offsets point past the tag byte, so readU2At(offset) reads a Class entry's name index or
		// a Utf8 length directly.
		int tag = readU1();
		switch( tag ) {
			case 1: { // Utf8
				int len = readU2();
				skip( len );

				// The bytes were just skipped, so they are compared backwards from position, and
				// only when the length fits a wanted name.
				if( len == CONSTRUCTOR_NAME.length ) {
					if( matchesBytes( CONSTRUCTOR_NAME, position - len ) )
						constructorIndex = constantIndex;
				} else if( len == VOID_DESCRIPTOR.length ) {
					if( matchesBytes( VOID_DESCRIPTOR, position - len ) )
						voidDescIndex = constantIndex;
				} else if( len == INNER_CLASSES_ATTR.length ) {
					if( matchesBytes( INNER_CLASSES_ATTR, position - len ) )
						innerClassesIndex = constantIndex;
				} else if( len == ANNOTATIONS_ATTR.length ) {
					if( matchesBytes( ANNOTATIONS_ATTR, position - len ) )
						annotationsIndex = constantIndex;
				} else if( len == DESIGN_CREATE_DESCRIPTOR.length ) {
					if( matchesBytes( DESIGN_CREATE_DESCRIPTOR, position - len ) )
						designCreateIndex = constantIndex;
				}
				return 0;
			}

			case 5: // Long
			case 6: // Double
				skip( 8 );
				// The second slot of a long or double gets offset 0, marking it as not a real
				// entry.
				constantPoolOffsets[constantIndex + 1] = 0; // declare unused end entry
				return 1;

			case 3:
			case 4:
			case 9:
			case 10:
			case 11:
			case 12:
			case 18:
				skip( 4 );
				return 0;

			case 7: // Class
			case 8: // String
			case 16:
				skip( 2 );
				return 0;

			// A MethodHandle holds a 1-byte kind plus a 2-byte reference index.
			case 15:
				skip( 3 );
				return 0;

			// An unknown tag aborts the scan, since its size is unknown and the following entries
			// cannot be located.
			default:
				throw new IOException();
		}
	}

	/**
	 * Returns whether the binary at the specified position matches the specified bytes.
	 */
	private boolean matchesBytes( byte[] bytes, int pos )
		throws IOException
	{
		// The caller only skipped these bytes, so they may not be loaded into the buffer yet.
		ensureAvailable( (pos + bytes.length) );
		for( int i = 0; i < bytes.length; i++ ) {
			if( bytes[i] != buffer[pos+i] )
				return false;
		}
		return true;
	}

	/**
	 * Skips the implemented interfaces.
	 */
	private void skipInterfaces()
		throws IOException
	{
		int interfaces = readU2();
		skip( interfaces * 2 );
	}

	/**
	 * Skips class fields.
	 */
	private void skipFields()
		throws IOException
	{
		int fields = readU2();
		for( int i = 0; i < fields; i++ )
			skipField();
	}

	/**
	 * Skips a class field.
	 */
	private void skipField()
		throws IOException
	{
		skip( 6 );
		skipAttributes();
	}

	/**
	 * Reads the methods and returns the flags of the no-arg constructor.
	 * <p>
	 * Requires that {@code constructorIndex} and {@code voidDescIndex}
	 * have been determined already.
	 */
	private int readAnnotationFlags( boolean isNestedClass )
		throws IOException
	{
		int flags = 0;

		int methods = readU2();
		for( int i = 0; i < methods; i++ ) {
			// Only the first ()V constructor is decoded; a class cannot have two methods with the
			// same name and descriptor, so the rest are skipped.
			if( flags == 0 ) {
				flags = readDesignCreateAnnotation( isNestedClass );

				// if not a nested class, the remaining methods need not be skipped
				if( !isNestedClass && flags != 0 )
					return flags;
			} else
				skipMethod();
		}

		return flags;
	}

	/**
	 * Reads method info to detect a no-arg constructor.
	 */
	private int readDesignCreateAnnotation( boolean isNestedClass )
		throws IOException
	{
		// Java method identifier has the following structure:
		//  - flags (2 bytes)
		//  - constant index to name (2 bytes)
		//  - constant index to description (2 bytes)
		//  - attributes count (2 bytes)
		//  - attributes
		int flags = readU2();
		int name = readU2();
		int desc = readU2();

		if( name == constructorIndex && desc == voidDescIndex &&
			(flags & NO_FLAGS) == 0 &&
			(flags & BAD_MEMBER_FLAGS) == 0 )
		{
			// Top-level classes stop reading after this method, so its attributes are only skipped
			// when class attributes are still needed.
			if( isNestedClass )
				skipAttributes();

			// E.g. a public constructor yields NO_ARG_CONSTRUCTOR | ANNOTATION_PUBLIC.
			return AccessFlags.NO_ARG_CONSTRUCTOR |
				(((flags & AccessFlags.ACC_PUBLIC) != 0) ? AccessFlags.ANNOTATION_PUBLIC : 0) |
				(((flags & AccessFlags.ACC_PROTECTED) != 0) ? AccessFlags.ANNOTATION_PROTECTED : 0) |
				(((flags & AccessFlags.ACC_PRIVATE) != 0) ? AccessFlags.ANNOTATION_PRIVATE : 0);
		}

		skipAttributes();
		return 0;
	}

	/**
	 * Skips class methods.
	 */
	private void skipMethods()
		throws IOException
	{
		int methods = readU2();
		for( int i = 0; i < methods; i++ )
			skipMethod();
	}

	/**
	 * Skips a class method.
	 */
	private void skipMethod()
		throws IOException
	{
		skip( 6 );
		skipAttributes();
	}

	/**
	 * Skips all attributes.
	 */
	private void skipAttributes()
		throws IOException
	{
		int attrs = readU2();
		for( int i = 0; i < attrs; i++ )
			skipAttribute();
	}

	/**
	 * Skips the attribute.
	 */
	private void skipAttribute()
		throws IOException
	{
		// attribute_name_index (2 bytes) is followed by a 4-byte length of the remaining data.
		skip( 2 );
		int attr_length = readU4();
		skip( attr_length );
	}

	/**
	 * Find the InnerClass flags for the current class.
	 * If the current class isn't in the InnerClasses attribute,
	 * {@code -1} is returned.
	 * <p>
	 * Requires that {@code thisClassIndex} and {@code innerClassesIndex}
	 * have been determined already.
	 *
	 * @return the InnerClass flags or {@code -1}
	 */
	private int findInnerClassFlags()
		throws IOException
	{
		int attrs = readU2();

		for( int i = 0; i < attrs; i++ ) {
			int name = readU2();
			int attr_length = readU4();

			// On a match the position stays inside this attribute, so this must be the last read
			// of the class.
			if( name == innerClassesIndex )
				return findSelfInnerFlags();

			skip( attr_length );
		}
		return -1;
	}

	/**
	 * Find this class's flags in the current InnerClasses array.
	 * <p>
	 * Requires that {@code thisClassIndex} has been determined already.
	 * <p>
	 * Expects the current position to point to the number of classes of
	 * the <b>InnerClasses</b> attribute. If the <b>classes[]</b> array contains
	 * an entry for *this* class, returns the flags for this class from that entry.
	 *
	 * @return the flags for this class or {@code -1} if no entry for this
	 *     class was found
	 */
	private int findSelfInnerFlags()
		throws IOException
	{
		// InnerClasses 'classes' array has the following structure:
		//  - inner class (2 bytes)
		//  - outer class;  don't need (2 bytes)
		//  - inner class simple name;  don't need (2 bytes)
		//  - inner class access flags (2 bytes)

		int count = readU2();

		for( int i = 0; i < count; i++ ) {
			int inner = readU2();
			// Skips outer_class_info_index and inner_name_index.
			skip( 4 );
			int access_flags = readU2();

			// Both are constant pool indices of Class entries, so they compare directly.
			if( inner == thisClassIndex )
				return access_flags;
		}
		return -1;
	}

	/**
	 * Reads the next byte from buffer and increments the buffer position.
	 *
	 * @return the read byte
	 */
	private int readU1()
		throws IOException
	{
		ensureAvailable( (position + 1) );
		return (buffer[position++] & 0xff);
	}

	/**
	 * Reads the next 2 byte from buffer and increments the buffer position.
	 *
	 * @return the read 2 byte
	 */
	private int readU2()
		throws IOException
	{
		// get high order bytes first
		ensureAvailable( (position + 2) );
		// Class files are big-endian: the high byte comes first.
		int b = (buffer[position] & 0xff) << 8 | (buffer[position + 1] & 0xff);
		position += 2;
		return b;
	}

	/**
	 * Reads the next 4 byte from buffer and increments the buffer position.
	 *
	 * @return the read 4 byte
	 */
	private int readU4()
		throws IOException
	{
		ensureAvailable( (position + 4) );
		// Values above Integer.MAX_VALUE come out negative; the magic constant compares as the
		// same negative int.
		int b = (buffer[position] & 0xff) << 24 | (buffer[position + 1] & 0xff) << 16 |
			(buffer[position + 2] & 0xff) << 8 | (buffer[position + 3] & 0xff);
		position += 4;
		return b;
	}

	/**
	 * Returns the 2 byte at the specified position of the buffer.
	 *
	 * @param pos the offset to read the 2 byte value
	 * @return the requested 2 byte value
	 */
	private int readU2At( int pos )
		throws IOException
	{
		ensureAvailable( (pos + 2) );
		return (buffer[pos] & 0xff) << 8 | (buffer[pos + 1] & 0xff);
	}

	/**
	 * Returns the UTF-8 string beginning at the specified position of the constant pool.
	 *
	 * @param pos the byte position of the UTF-8 string
	 * @param replaceSlash whether '/' should be replaced by '.'
	 * @return the requested UTF-8 string
	 */
	private String readUtf8( int pos, boolean replaceSlash )
		throws IOException
	{
		int length = readU2At( pos );

		// Sized by byte length, which is never less than the decoded char count.
		if( charBuffer == null || charBuffer.length < length )
			charBuffer = new char[Math.max( length + 32, 128 )];

		// decode modified UTF-8
		int end = pos + 2 + length;
		int chArrayCount = 0;
		for( int i = pos + 2; i < end; ) {
			int c = buffer[i++] & 0xff;
			if( c < 128 ) {
				if( replaceSlash && c == '/' )
					c = '.';
				charBuffer[chArrayCount++] = (char) c;
			} else {
				// NOTE: ignoring validation of unused bits
				char ch;
				// Modified UTF-8 has only 1-, 2- and 3-byte forms, with supplementary characters
				// as two 3-byte surrogates; e.g. 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
				if( (c & 0xE0) == 0xC0 ) {
					byte b = buffer[i++];
					ch = (char)(((c & 0x1F) << 6) | (b & 0x3F));
				} else {
					byte b1 = buffer[i++];
					byte b2 = buffer[i++];
					ch = (char)(((c & 0x0F) << 12) | ((b1 & 0x3F) << 6) | (b2 & 0x3F));
				}
				charBuffer[chArrayCount++] = ch;
			}
		}
		return new String( charBuffer, 0, chArrayCount );
	}

	/**
	 * Returns the UTF-8 string of the constant pool at the specified index.
	 * The UTF-8 string must describe a class name.
	 *
	 * @param idx the constant pool index containing a UTF-8 string describing a class
	 * @return the UTF-8 string (with dots instead of slashes)
	 */
	private String readClassNameAt( int idx )
		throws IOException
	{
		// Two hops: the Class entry holds the index of its Utf8 name, whose offset points at the
		// length-prefixed bytes.
		idx = readU2At( constantPoolOffsets[idx] );
		return readUtf8( constantPoolOffsets[idx], true );
	}

	/**
	 * Returns whether the specified class is a nested class
	 *
	 * @param idx the constant pool index containing a UTF-8 string describing a class
	 * @return {@code true} if the class is a nested class
	 */
	private boolean isNestedClassAt( int idx )
		throws IOException
	{
		idx = readU2At( constantPoolOffsets[idx] );
		int pos = constantPoolOffsets[idx];
		int len = readU2At( pos );
		pos += 2;
		for( int i = 0; i < len; i++ ) {
			// Raw bytes suffice because multibyte modified UTF-8 sequences never contain ASCII
			// bytes; any '$' counts, even in a top-level name.
			if( buffer[pos++] == '$' )
				return true;
		}
		return false;
	}

	/**
	 * Skips some bytes while reading file.
	 *
	 * @param n number of bytes to skip in file
	 */
	private void skip( int n ) {
		// Only moves the position; the bytes are loaded when ensureAvailable next reaches them.
		position += n;
	}

	/**
	 * Ensures that the specified position is available, while reading data if necessary.
	 */
	private void ensureAvailable( int pos )
		throws IOException
	{
		// pos is an exclusive end; e.g. pos 5000 loads up to 8192 with 9000 available, or up to
		// 6000 with 6000 available.
		if( pos < bufferLimit )
			return;
		// A position past the reported size means truncated or invalid data.
		if( pos > available )
			throw new IOException();

		// read up to the next 4k boundary from input
		int readLimit = Math.min( (pos & ~0xfff) + 4*1024, available );
		for( int remaining = readLimit - bufferLimit; remaining > 0; ) {
			int bytesRead = input.read( buffer, bufferLimit, remaining );
			// The stream ended before the size that available() reported.
			if( bytesRead < 0 )
				throw new EOFException();
			bufferLimit += bytesRead;
			remaining -= bytesRead;
			readOps++;
			readBytes += bytesRead;
		}
	}

	/**
	 * Returns the size of the constant pool.
	 */
	int getConstantPoolCount() {
		return constantPoolCount;
	}

	/**
	 * Returns the offsets of all constants.
	 */
	int[] getConstantPoolOffsets() {
		// Returns the internal array, which may be longer than getConstantPoolCount(); entries
		// beyond it do not belong to this class.
		return constantPoolOffsets;
	}

	/**
	 * Print statistics about the class file loading to stdout.
	 */
	void printStatistics() {
		System.out.println( "---- ClassFileReader statistics ----------------------" ); //NON-NLS
		System.out.println( "ClassCount       " + (classCount) ); // NON-NLS
		System.out.println( "SumClassSize     " + (totalSize) ); // NON-NLS
		System.out.println( "MaxClassSize     " + (maxSize) ); // NON-NLS
		// Guards the division when no class was read yet.
		System.out.println( "AverageClassSize " + ((classCount > 0) ? (totalSize / classCount) : 0) ); // NON-NLS
		System.out.println( "Classes          " + (topLevelCount) ); // NON-NLS
		System.out.println( "NestedClasses    " + (nestedCount) ); // NON-NLS
		System.out.println( "NonStaticNestedC " + (nonStaticNestedCount) ); // NON-NLS
		System.out.println( "Interfaces       " + (interfaceCount) ); // NON-NLS
		System.out.println( "Annotations      " + (annotationCount) ); // NON-NLS
		System.out.println( "Enums            " + (enumCount) ); // NON-NLS
		System.out.println( "ReadOps          " + (readOps) ); // NON-NLS
		System.out.println( "ReadBytes        " + (readBytes) ); // NON-NLS
	}
}
