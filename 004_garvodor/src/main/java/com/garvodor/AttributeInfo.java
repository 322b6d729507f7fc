/*
 * Class-file attributes kept as a singly linked list through next. The size pass and the put pass
 * both walk the chain from this node, register each name in the constant pool and ask each
 * attribute for its body through write, so both passes must see the same chain. The base read
 * copies an attribute's raw body bytes and the base write wraps them. The static helpers cover
 * Synthetic, Signature and Deprecated, which come from access flags and a signature index rather
 * than from list entries.
 */
package com.garvodor;

public class AttributeInfo {
	public final String name;
	private byte[] data;
	AttributeInfo next;

	protected AttributeInfo( String name ){
		this.name = name;
	}

	public boolean isUnique(){
		return true;
	}

	public boolean isMultiValued(){
		return false;
	}

	protected Label[] getSubAttributes(){
		return new Label[ 0 ];
	}

	/**
	 * Copies the length body bytes starting at offset into a new instance with the same name that
	 * is not linked to any list.
	 */
	protected AttributeInfo read( ClassReader rdr, int offset, int length,
		char[] cpool, int wide, Label[] table )
	{
		AttributeInfo attr = new AttributeInfo( name );
		attr.data = new byte[ length ];
		System.arraycopy( rdr.bytes, offset, attr.data, 0, length );
		return attr;
	}

	protected ByteWriter write( ConstantPool cpool, byte[] code, int codelen, int nattrib, int wide ){
		return new ByteWriter( data );
	}

	final int countAttributes(){
		int count = 0;
		for( AttributeInfo attr = this; attr != null; attr = attr.next )
			count++;
		return count;
	}

	final int computeSize( ClassWriter wtr ){
		return computeSizeWithData( wtr, null, 0, -1, -1 );
	}

	final int computeSizeWithData( ClassWriter wtr, byte[] code, int codelen, int nattrib, int wide ){
		ConstantPool cpool = wtr.pool;
		int size = 0;
		for( AttributeInfo attr = this; attr != null; attr = attr.next ){
			wtr.addUtf8( attr.name );
			// Each entry costs a 6-byte header (2-byte name index plus 4-byte length) on top of
			// its body; for example, a 10-byte body adds 16.
			size += 6 + attr.write( cpool, code, codelen, nattrib, wide ).length;
		}
		return size;
	}

	/**
	 * Must stay in step with putSyntheticSignatureAttributes, which writes exactly these bytes: 6
	 * for each flag attribute and 8 for Signature (the header plus a 2-byte index). Synthetic
	 * becomes an attribute only for class versions below 49.
	 */
	static int computeSyntheticSignatureSize( ClassWriter wtr, int access, int signature ){
		int size = 0;

		// Synthetic
		if( (access & 0x1000) != 0 && wtr.getClassVersion() < 49 ){
			wtr.addUtf8( "Synthetic" );
			size += 6;
		}

		// Signature
		if( signature != 0 ){
			wtr.addUtf8( "Signature" );
			size += 8;
		}

		// Deprecated
		if( (access & 0x20000) != 0 ){
			wtr.addUtf8( "Deprecated" );
			size += 6;
		}

		return size;
	}

	final void putAttributes( ClassWriter wtr, ByteWriter out  ){
		putAttributesWithData( wtr, null, 0, -1, -1, out );
	}

	final void putAttributesWithData( ClassWriter wtr, byte[] code, int codelen, int nattrib, int wide, ByteWriter out  ){
		ConstantPool cpool = wtr.pool;
		for( AttributeInfo attr = this; attr != null; attr = attr.next ){
			ByteWriter in = attr.write( cpool, code, codelen, nattrib, wide );
			out.putShort( wtr.addUtf8( attr.name ) ).putInt( in.length );
			out.putByteArray( in.buffer, 0, in.length );
		}
	}

	static void putSyntheticSignatureAttributes( ClassWriter wtr, int access, int signature, ByteWriter out  ){
		// Synthetic
		if( (access & 0x1000) != 0 && wtr.getClassVersion() < 49 )
			out.putShort( wtr.addUtf8( "Synthetic" ) ).putInt( 0 );

		// Signature
		if( signature != 0 )
			out.putShort( wtr.addUtf8( "Signature" ) ).putInt( 2 ).putShort( signature );

		// Deprecated
		if( (access & 0x20000) != 0 )
			out.putShort( wtr.addUtf8( "Deprecated" ) ).putInt( 0 );
	}
}
