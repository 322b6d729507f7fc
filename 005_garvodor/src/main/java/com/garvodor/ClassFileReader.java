package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Fast <code>.class</code> file reader that reads only the class name,
 * the super class name, the interface names and the access flags
 * (plus some additional marker flags).
 */
class ClassFileReader
{
	private static final byte[] INIT_NAME_BYTES = "<init>".getBytes();
	/** descriptor of the no-argument constructor "<init>" */
	private static final byte[] EMPTY_NAME_BYTES = "()V".getBytes();
	private static final byte[] INNER_CLASSES_BYTES = "InnerClasses".getBytes();
	private static final byte[] ANNOTATIONS_BYTES = "RuntimeVisibleAnnotations".getBytes();
	private static final byte[] DESIGN_CREATE_DESC_BYTES = ('L' + DesignCreate.class.getName().replace( '.', '/' ) + ';').getBytes();

	static final int PUBLIC = 0x0001;
	static final int NON_PUBLIC_MASK = 0x7600;

	static final int NO_FLAGS = 0;
	static final int SKIP_FLAGS_MASK = 0x1488;

	private byte[] buffer;
	private InputStream input;
	private int bufferLength;
	private int bufferFill;

	private int position;
	private int superClassPos;
	private int accessFlags;

	private int constantPoolCount;
	private int[] constantPoolOffsets;

	private int thisClassIndex;
	private int initIndex;
	private int emptyNameIndex;
	private int innerClassesIndex;
	private int annotationsIndex;
	private int designCreateIndex;

	private char[] charBuffer;

	// statistics
	private int classCount;
	private int sumClassSize;
	private int maxClassSize;
	private int classCountPlain;
	private int nestedClassCount;
	private int nonStaticNestedCount;
	private int interfaceCount;
	private int annotationCount;
	private int enumCount;
	private int readCallCount;
	private int readByteCount;

	boolean reuse;

	/**
	 * Returns whether the given class name ends with a digit and its last '$'
	 * is directly followed by a digit (e.g. "Outer$1").
	 */
	static boolean isNumberedInnerName( String innerName ) {
		int lastIndex = innerName.length() - 1;
		if( !Character.isDigit( innerName.charAt( lastIndex ) ) )
			return false;

		// find last element, backwards
		int index = innerName.lastIndexOf( '$' );
		if( index < 0 || index >= lastIndex )
			return false;

		return Character.isDigit( innerName.charAt( index + 1 ) );
	}

	/**
	 * Reads the class file.
	 *
	 * @param input the input stream of the class file
	 * @throws IOException thrown on error reading the class file
	 */
	@SuppressWarnings("resource")
	void read( InputStream input )
		throws IOException
	{
		this.input = input;
		bufferFill = 0;
		position = 0;
		superClassPos = -1;
		accessFlags = 0;
		constantPoolCount = 0;
		thisClassIndex = -1;
		initIndex = -1;
		emptyNameIndex = -1;
		innerClassesIndex = -1;
		annotationsIndex = -1;
		designCreateIndex = -1;

		if( reuse ) {
			if( buffer != null )
				Arrays.fill( buffer, (byte) 0xee );
			if( constantPoolOffsets != null )
				Arrays.fill( constantPoolOffsets, 1, constantPoolOffsets.length, -1 );
			if( charBuffer != null )
				Arrays.fill( charBuffer, (char) 0 );
		}

		classCount++;
		try {
			bufferLength = input.available();
			sumClassSize += bufferLength;
			if( maxClassSize < bufferLength )
				maxClassSize = bufferLength;
			if( buffer == null || buffer.length < bufferLength )
				buffer = new byte[Math.max( bufferLength + 10240, 32768 )];

			// verify magic number
			if( readInt() != 0xcafebabe )
				throw new IOException();

			// skip minor and major version
			skip( 4 );

			readConstantPool();

			accessFlags = readUnsignedShort();
			thisClassIndex = readUnsignedShort();
			superClassPos = position;

			// not an interface, annotation or enum
			boolean isNormalClass = (accessFlags & 0x6200) == 0;
			boolean isNestedClass = containsDollar( thisClassIndex );
			int markerFlags = 0;

			// statistics
			if( (accessFlags & 0x2000) != 0 )
				annotationCount++;
			else if( (accessFlags & 0x4000) != 0 )
				enumCount++;
			else if( (accessFlags & 0x0200) != 0 )
				interfaceCount++;
			else if( isNestedClass )
				nestedClassCount++;
			else
				classCountPlain++;

			// read methods and class attributes only if needed
			if( (isNormalClass && initIndex >= 0 && emptyNameIndex >= 0) ||
				(isNestedClass && innerClassesIndex >= 0) )
			{
				// skip super class index and interfaces
				skip( 2 );
				skipInterfaces();

				skipFields();

				if( isNormalClass ) {
					// read flags from <init> method
					markerFlags = readInnerClassFlags( isNestedClass );
				} else
					skipMethods();

				if( isNestedClass ) {
					// read flags from class attribute InnerClasses
					int classFlags = readInnerClassesAttribute();
					if( classFlags >= 0 )
						accessFlags = classFlags;
				}
			}

			// add marker flags
			accessFlags |= markerFlags;

			if( isNormalClass ) {
				// add marker flag for a normal class
				accessFlags |= 0x20000;
			} else {
				// ignore INTERFACE flag for annotations
				if( (accessFlags & 0x2000) != 0 )
					accessFlags &= ~0x0200;
			}

			// add marker flag for a public class that is top-level or static nested
			//   and has a public constructor
			if( (accessFlags & PUBLIC) == PUBLIC &&
				(accessFlags & NON_PUBLIC_MASK) == 0 &&
				(!isNestedClass || (accessFlags & 0x0008) != 0) &&
				(markerFlags & 0x200000) != 0 )
			{
				accessFlags |= 0x10000;
			}

			if( isNestedClass ) {
				// flag static and non-static nested classes
				accessFlags |= ((accessFlags & 0x0008) != 0)
					? 0x40000
					: 0x80000;

				// statistics
				if( (accessFlags & 0x0008) == 0 )
					nonStaticNestedCount++;
			}

			// mark classes that reference the DesignCreate annotation
			if( isNormalClass && (annotationsIndex >= 0 && designCreateIndex >= 0) )
				accessFlags |= 0x1000000;

		} finally {
			IoUtils.closeQuietly( (Closeable) input );
			this.input = null;
		}
	}

	/**
	 * This must be called immediately after reading, because methods depend on my internal state.
	 */
	String getClassName() throws IOException {
		return getClassNameAt( thisClassIndex ).intern();
	}

	/**
	 * This must be called immediately after reading, because methods depend on my internal state.
	 */
	String getSuperclassName() throws IOException {
		int superClassIndex = peekUnsignedShort( superClassPos );
		return superClassIndex != 0 ? getClassNameAt( superClassIndex ).intern() : null;
	}

	/**
	 * This must be called immediately after reading, because methods depend on my internal state.
	 */
	String[] getInterfaceNames() throws IOException {
		int interfaceOffset = superClassPos + 2;
		int interfaceCount = peekUnsignedShort( interfaceOffset );
		if( interfaceCount == 0 )
			return null;

		interfaceOffset += 2;
		String[] interfaces = new String[interfaceCount];
		for( int i = 0; i < interfaces.length; i++ , interfaceOffset += 2 ) {
			String interfaceName = getClassNameAt( peekUnsignedShort( interfaceOffset ) ).intern();
			interfaces[i] = interfaceName;
		}
		return interfaces;
	}

	int getAccessFlags() {
		return accessFlags;
	}

	//---- implementation ----

	private void readConstantPool()
		throws IOException
	{
		constantPoolCount = readUnsignedShort();
		if( constantPoolOffsets == null || constantPoolOffsets.length < constantPoolCount )
			constantPoolOffsets = new int[Math.max( constantPoolCount + 100, 500 )];

		for( int i = 1; i < constantPoolCount; i++ )
			i += readConstantEntry( i );
	}

	private int readConstantEntry( int index )
		throws IOException
	{
		// type tag takes one byte -- skip one byte
		constantPoolOffsets[index] = position + 1;

		// read type tag
		switch( readUnsignedByte() ) {
			case 7:  // CONSTANT_Class
			case 8:  // CONSTANT_String
			case 16: // CONSTANT_MethodType
				// index takes 2 bytes
				skip( 2 );
				return 0;

			case 9:  // CONSTANT_Fieldref
			case 10: // CONSTANT_Methodref
			case 11: // CONSTANT_InterfaceMethodref
			case 3:  // CONSTANT_Integer
			case 4:  // CONSTANT_Float
			case 12: // CONSTANT_NameAndType
			case 18: // CONSTANT_InvokeDynamic
				// value takes 4 bytes
				skip( 4 );
				return 0;

			case 5: // CONSTANT_Long
			case 6: // CONSTANT_Double
				// value takes 8 bytes and occupies 2 indexes
				skip( 8 );
				constantPoolOffsets[index + 1] = 0;
				return 1;

			case 15: // CONSTANT_MethodHandle
				// 1 reference kind tag byte and 2 bytes for index
				skip( 3 );
				return 0;

			case 1: // CONSTANT_Utf8
				// read text length
				int length = readUnsignedShort();

				// skip text
				skip( length );

				// check whether we found a special UTF8 constant
				if( length == INIT_NAME_BYTES.length ) {
					if( matchesUtf8( INIT_NAME_BYTES, position - length ) )
						initIndex = index;
				} else if( length == EMPTY_NAME_BYTES.length ) {
					if( matchesUtf8( EMPTY_NAME_BYTES, position - length ) )
						emptyNameIndex = index;
				} else if( length == INNER_CLASSES_BYTES.length ) {
					if( matchesUtf8( INNER_CLASSES_BYTES, position - length ) )
						innerClassesIndex = index;
				} else if( length == ANNOTATIONS_BYTES.length ) {
					if( matchesUtf8( ANNOTATIONS_BYTES, position - length ) )
						annotationsIndex = index;
				} else if( length == DESIGN_CREATE_DESC_BYTES.length ) {
					if( matchesUtf8( DESIGN_CREATE_DESC_BYTES, position - length ) )
						designCreateIndex = index;
				}
				return 0;

			default:
				throw new IOException();
		}
	}

	private boolean matchesUtf8( byte[] utf8, int pos )
		throws IOException
	{
		ensureAvailable( pos + utf8.length );
		for( int i = 0; i < utf8.length; i++ ) {
			if( utf8[i] != buffer[pos + i] )
				return false;
		}

		return true;
	}

	private void skipInterfaces()
		throws IOException
	{
		skip( readUnsignedShort() * 2 );
	}

	private void skipFields()
		throws IOException
	{
		int fieldCount = readUnsignedShort();
		for( int i = 0; i < fieldCount; i++ )
			skipField();
	}

	private void skipField()
		throws IOException
	{
		// skip access_flags, name_index and descriptor_index
		skip( 6 );

		skipAttributes();
	}

	private int readInnerClassFlags( boolean isNestedClass )
		throws IOException
	{
		int markerFlags = 0;
		int methodCount = readUnsignedShort();
		for( int i = 0; i < methodCount; i++ ) {
			if( markerFlags == 0 ) {
				markerFlags = readInnerClassEntry( isNestedClass );
				if( !isNestedClass && markerFlags != 0 )
					break;
			} else
				skipMethod();
		}
		return markerFlags;
	}

	private int readInnerClassEntry( boolean isNestedClass )
		throws IOException
	{
		int accessFlags = readUnsignedShort();
		int nameAndTypeIndex = readUnsignedShort();
		int nameIndex = readUnsignedShort();

		if( nameAndTypeIndex == initIndex &&
			nameIndex == emptyNameIndex &&
			(accessFlags & NO_FLAGS) == 0 &&
			(accessFlags & SKIP_FLAGS_MASK) == 0 )
		{
			// skip attributes
			if( isNestedClass )
				skipAttributes();

			// constructor found; add its visibility
			return 0x100000 |
				((accessFlags & 0x0001) != 0 ? 0x200000 : 0) |
				((accessFlags & 0x0004) != 0 ? 0x400000 : 0) |
				((accessFlags & 0x0002) != 0 ? 0x800000 : 0);
		} else {
			// skip attributes
			skipAttributes();
			return 0;
		}
	}

	private void skipMethods()
		throws IOException
	{
		int methodCount = readUnsignedShort();
		for( int i = 0; i < methodCount; i++ )
			skipMethod();
	}

	private void skipMethod()
		throws IOException
	{
		// skip access_flags, name_index and descriptor_index
		skip( 6 );

		skipAttributes();
	}

	private void skipAttributes()
		throws IOException
	{
		int attributeCount = readUnsignedShort();
		for( int i = 0; i < attributeCount; i++ )
			skipAttribute();
	}

	private void skipAttribute()
		throws IOException
	{
		// skip attribute_name_index
		skip( 2 );

		// get attribute length
		int attributeLength = readInt();

		// skip attribute
		skip( attributeLength );
	}

	private int readInnerClassesAttribute()
		throws IOException
	{
		int attributeCount = readUnsignedShort();
		for( int i = 0; i < attributeCount; i++ ) {
			int attributeNameIndex = readUnsignedShort();
			int attributeLength = readInt();

			if( attributeNameIndex == innerClassesIndex )
				return findThisClassInnerFlags();

			skip( attributeLength );
		}

		// attribute not found
		return -1;
	}

	private int findThisClassInnerFlags()
		throws IOException
	{
		int classCount = readUnsignedShort();
		for( int i = 0; i < classCount; i++ ) {
			int innerClassIndex = readUnsignedShort();
			skip( 4 ); // skip outer_class_index and inner_name_index
			int innerClassFlags = readUnsignedShort();

			if( innerClassIndex == thisClassIndex )
				return innerClassFlags;
		}

		return -1;
	}

	private int readUnsignedByte()
		throws IOException
	{
		ensureAvailable( position + 1 );
		return buffer[position++] & 0xff;
	}

	private int readUnsignedShort()
		throws IOException
	{
		ensureAvailable( position + 2 );

		int value = ((buffer[position] & 0xff) << 8) | (buffer[position + 1] & 0xff);
		position += 2;
		return value;
	}

	private int readInt()
		throws IOException
	{
		ensureAvailable( position + 4 );

		int value = ((buffer[position] & 0xff) << 24) |
			((buffer[position + 1] & 0xff) << 16) |
			((buffer[position + 2] & 0xff) << 8) |
			(buffer[position + 3] & 0xff);
		position += 4;
		return value;
	}

	private int peekUnsignedShort( int pos )
		throws IOException
	{
		ensureAvailable( pos + 2 );

		int value = ((buffer[pos] & 0xff) << 8) | (buffer[pos + 1] & 0xff);
		return value;
	}

	private String readUtf8( int pos, boolean fixParts )
		throws IOException
	{
		int length = peekUnsignedShort( pos );
		if( charBuffer == null || charBuffer.length < length )
			charBuffer = new char[Math.max( length + 32, 128 )];

		int charPos = 0;
		pos += 2;
		int end = pos + length;
		while( pos < end ) {
			int b1 = buffer[pos++] & 0xff;
			int c1;
			if( b1 < 0x80 ) {
				if( fixParts && b1 == '/' )
					b1 = '.'; // use dots in notation
				c1 = b1;
			} else if( (b1 & /*111x xxxx*/ 0xe0) == /*110x xxxx*/ 0xc0 ) {
				int b2 = buffer[pos++];
				c1 = ((b1 & /*0001 1111*/ 0x1f) << 6) |
					((b2 & /*0011 1111*/ 0x3f));
			} else {
				int b2 = buffer[pos++];
				int b3 = buffer[pos++];
				c1 = ((b1 & /*0000 1111*/ 0x0f) << 12) |
					((b2 & /*0011 1111*/ 0x3f) << 6) |
					((b3 & /*0011 1111*/ 0x3f));
			}
			charBuffer[charPos++] = (char) c1;
		}
		return new String( charBuffer, 0, charPos );
	}

	private String getClassNameAt( int index )
		throws IOException
	{
		int classNameIndex = constantPoolOffsets[index];
		int nameStringIndex = peekUnsignedShort( classNameIndex );
		int pos = constantPoolOffsets[nameStringIndex];
		String className = readUtf8( pos, true );
		return className;
	}

	private boolean containsDollar( int index )
		throws IOException
	{
		int classNameIndex = constantPoolOffsets[index];
		int nameStringIndex = peekUnsignedShort( classNameIndex );
		int pos = constantPoolOffsets[nameStringIndex];

		int length = peekUnsignedShort( pos );
		pos += 2;
		for( int i = 0; i < length; i++ )
			if( buffer[pos++] == '$' )
				return true;

		return false;
	}

	private void skip( int count ) {
		position += count;
	}

	private void ensureAvailable( int pos )
		throws IOException
	{
		if( pos < bufferFill )
			return;
		if( pos > bufferLength )
			throw new IOException();

		int newFill = (pos & ~0xfff) + 4096;
		int readCount = Math.min( newFill, bufferLength ) - bufferFill;
		while( readCount > 0 ) {
			int count = input.read( buffer, bufferFill, readCount );
			if( count < 0 )
				throw new EOFException();

			bufferFill += count;
			readCount -= count;

			readCallCount++;
			readByteCount += count;
		}
	}

	int getConstantPoolCount() {
		return constantPoolCount;
	}

	int[] getConstantPoolOffsets() {
		return constantPoolOffsets;
	}

	void printStatistics() {
		System.out.println( "---- ClassFileReader statistics ----------------------" );
		System.out.println( "ClassCount       " + classCount );
		System.out.println( "SumClassSize     " + sumClassSize );
		System.out.println( "MaxClassSize     " + maxClassSize );
		System.out.println( "AverageClassSize " + (classCount > 0 ? (sumClassSize / classCount) : 0) );
		System.out.println( "Classes          " + classCountPlain );
		System.out.println( "NestedClasses    " + nestedClassCount );
		System.out.println( "NonStaticNestedC " + nonStaticNestedCount );
		System.out.println( "Interfaces       " + interfaceCount );
		System.out.println( "Annotations      " + annotationCount );
		System.out.println( "Enums            " + enumCount );
		System.out.println( "" + readCallCount );
		System.out.println( "ReadBytes        " + readByteCount );
	}
}
