package com.garvodor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes XML text in UTF-8 (the encoding an XML reader assumes when the text has no
 * declaration): plain text as given, attribute values escaped.
 */
public class XmlWriter
{
	private final Writer out;

	public XmlWriter( OutputStream out ) {
		this.out = new OutputStreamWriter( out, StandardCharsets.UTF_8 );
	}

	public void print( String s )
		throws IOException
	{
		out.write( s );
	}

	public void println( String s )
		throws IOException
	{
		out.write( s );
		out.write( '\n' );
	}

	/**
	 * Writes ' name="value"'; a null value writes nothing.
	 */
	public void writeAttribute( String name, String value )
		throws IOException
	{
		if( value == null )
			return;

		out.write( ' ' );
		out.write( name );
		out.write( "=\"" );
		int length = value.length();
		for( int i = 0; i < length; i++ ) {
			char ch = value.charAt( i );
			switch( ch ) {
				case '&':	out.write( "&amp;" ); break;
				case '<':	out.write( "&lt;" ); break;
				case '>':	out.write( "&gt;" ); break;
				case '"':	out.write( "&quot;" ); break;
				case '\n':	out.write( "&#10;" ); break;
				case '\r':	out.write( "&#13;" ); break;
				case '\t':	out.write( "&#9;" ); break;
				default:	out.write( ch ); break;
			}
		}
		out.write( '"' );
	}

	public void flush()
		throws IOException
	{
		out.flush();
	}
}
