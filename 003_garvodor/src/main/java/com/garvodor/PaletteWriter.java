/*
 * Serializes a palette to XML. It writes a palette element with name and version, one category
 * element per PaletteBean with id, name, description and hidden, and one empty element per item.
 * The buffered writer is only flushed, and the stream is never closed here. Item type numbers map
 * to the same element names PaletteSaxHandler reads, so the two switches must stay in step.
 */
package com.garvodor;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Write palettes to XML files.
 *
 */
public class PaletteWriter
{
	public static void write( PaletteCategory palette, OutputStream out )
		throws IOException
	{
		XmlWriter w = new XmlWriter( new BufferedOutputStream( out ) );

		w.print( "<palette" );
		w.writeAttribute( "name", palette.getName() );
		w.writeAttribute( "version", Integer.toString( palette.getVersion() ) );
		w.println( ">" );

		for( PaletteBean category : palette.getBeans() )
			writeCategory( category, w );

		w.println( "</palette>" );

		w.flush();
	}

	private static void writeCategory( PaletteBean category, XmlWriter w )
		throws IOException
	{
		w.print( "  <category" );
		w.writeAttribute( "id", category.getName() );
		w.writeAttribute( "name", category.getLabel() );
		w.writeAttribute( "description", category.getDescription() );
		// The parser reads anything other than true, including no attribute, as not hidden.
		w.writeAttribute( "hidden", category.isHidden() ? "true" : null );
		w.println( ">" );

		for( ChoiceResult item : category.getItems() )
			writeItem( item, w );

		w.println( "  </category>" );
	}

	private static void writeItem( ChoiceResult item, XmlWriter w )
		throws IOException
	{
		w.print( "    <" );
		switch( item.getType() ) {
			case 0: w.print( "component" ); break;
			case 1: w.print( "container" ); break;
			case 2: w.print( "window" ); break;
			case 3: w.print( "nonvisual" ); break;
			default: throw new IOException( "unknown palette item type " + item.getType() );
		}

		// write name attribute only when it differs from default class name
		String defaultClassName = StringUtils.defaultName( item.getClassName() );
		if( !StringUtils.equal( (Object) defaultClassName, (Object) item.getName() ) )
			w.writeAttribute( "name", item.getName() );

		w.writeAttribute( "class", item.getClassName() );
		// No icon or version attribute is written for items, so reading the file back gives items
		// no icon and version 1.
		w.writeAttribute( "description", item.getDescription() );
		w.println( "/>" );
	}
}
