/*
 * Represents class-file attributes as a singly linked chain and serializes that chain. The base
 * class keeps an attribute's raw bytes, which createAttribute copies out of a ClassFileReader
 * buffer, and its write hands them back unchanged; subclasses replace write to build their
 * content. computeSize walks the chain, registering every name in the ConstantPool and summing the
 * encoded sizes, and the write overloads walk the same chain to emit each attribute. The static
 * flag helpers size and emit the Synthetic, Signature and Deprecated attributes directly from
 * access flags.
 */
package com.garvodor;

/**
 * Holds an attribute and its content.
 * <p>
 * When subclassing, override:
 * <ul>
 *   <li>isDeclared()</li>
 *   <li>isInherited()</li>
 *   <li>getSubAttributes()</li>
 *   <li>createAttribute()</li>
 *   <li>write()</li>
 * </ul>
 */
public class AttributeInfo {
	public final String name;
	private byte[] data;
	AttributeInfo next;

	protected AttributeInfo( String name ) {
		this.name = name;
	}

	public boolean isDeclared() {
		return true;
	}

	public boolean isInherited() {
		return false;
	}

	protected CodeLabel[] getSubAttributes() {
		return new CodeLabel[0];
	}

	protected AttributeInfo createAttribute( ClassFileReader r, int offset, int length, char[] tmp, int flags, CodeLabel[] subAttributes ) {
		AttributeInfo attr = new AttributeInfo( name );
		attr.data = new byte[length];
		// The bytes are copied, so the new attribute no longer depends on the reader's buffer.
		System.arraycopy( r.buffer, offset, attr.data, 0, length );
		return attr;
	}

	protected ByteArrayBuilder write( ClassFileWriter creating, byte[] tmp, int pos, int length, int maxLocals ) {
		return new ByteArrayBuilder( data );
	}

	final int countAttributes() {
		int count = 0;
		for( AttributeInfo attr = this; attr != null; attr = attr.next )
			count++;
		return count;
	}

	final int computeSize( ConstantPool e ) {
		return computeSize( e, null, 0, -1, -1 );
	}

	final int computeSize( ConstantPool e, byte[] tmp, int length, int maxLocals, int argsSize ) {
		ClassFileWriter creating = e.writer;
		int size = 0;
		for( AttributeInfo attr = this; attr != null; attr = attr.next ) {
			e.addUtf8( attr.name );
			int dataSize = attr.write( creating, tmp, length, maxLocals, argsSize ).length;
			// Each attribute costs six header bytes, a two-byte name index and a four-byte length,
			// plus its content; contents of 10 and 0 bytes give 16 + 6 = 22.
			size += 6 + dataSize;
		}
		return size;
	}

	static int getFlagAttributesSize( ConstantPool e, int flags, int signatureIndex ) {
		// Synthetic and Deprecated carry no content, so each costs only the 6 header bytes, while
		// Signature adds a two-byte index for 8. With both flag bits set, major version 48 and a
		// signature, the total is 20.
		int size = 0;

		// "Synthetic" attribute before class file version 49 (Java 1.5)
		if( (flags & 0x1000) != 0 && e.getMajorVersion() < 49 ) {
			e.addUtf8( "Synthetic" );
			size += 6;
		}

		// signature
		if( signatureIndex != 0 ) {
			e.addUtf8( "Signature" );
			size += 8;
		}

		// "Deprecated" attribute
		if( (flags & 0x20000) != 0 ) {
			e.addUtf8( "Deprecated" );
			size += 6;
		}

		return size;
	}

	final void write( ConstantPool e, ByteArrayBuilder out ) {
		write( e, null, 0, -1, -1, out );
	}

	final void write( ConstantPool e, byte[] tmp, int pos, int length, int argsSize, ByteArrayBuilder out ) {
		ClassFileWriter creating = e.writer;
		for( AttributeInfo attr = this; attr != null; attr = attr.next ) {
			ByteArrayBuilder content = attr.write( creating, tmp, pos, length, argsSize );
			// Only content.length bytes of the builder's array are written, which matches the size
			// that computeSize counted.
			int dataSize = content.length;
			out.putShort( e.addUtf8( attr.name ) )
			   .putInt( dataSize );
			out.putBytes( content.data, 0, dataSize );
		}
	}

	/**
	 * Must emit exactly what getFlagAttributesSize counted, under the same conditions, or the
	 * precomputed size is wrong.
	 */
	static void writeFlagAttributes( ConstantPool e, int flags, int signatureIndex, ByteArrayBuilder out ) {
		// "Synthetic" attribute
		if( (flags & 0x1000) != 0 && e.getMajorVersion() < 49 )
			out.putShort( e.addUtf8( "Synthetic" ) )
			   .putInt( 0 );

		// signature
		if( signatureIndex != 0 )
			out.putShort( e.addUtf8( "Signature" ) )
			   .putInt( 2 )
			   .putShort( signatureIndex );

		// "Deprecated" attribute
		if( (flags & 0x20000) != 0 )
			out.putShort( e.addUtf8( "Deprecated" ) )
			   .putInt( 0 );
	}
}
