/*
 * Builds a palette while SAX reports start tags. The first palette element creates the root, each
 * category element becomes the current category, and each component, container, window or
 * nonvisual element becomes an item added to the latest category. There is no end-tag handling, so
 * an item belongs to whichever category started last. Items before any category, and categories
 * before the palette, are built but not attached.
 */
package com.garvodor;

import javax.swing.Icon;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Content handler for parsing palettes from XML files.
 *
 */
final class PaletteSaxHandler
	extends DefaultHandler
{
	private PaletteCategory palette;
	private PaletteBean currentCategory;

	PaletteCategory getPalette() {
		return palette;
	}

	@Override
	public void startElement( String namespaceURI, String localName,
		String qName, Attributes attributes )
	{
		// get attribute values
		String name = attributes.getValue( "name" );
		String description = attributes.getValue( "description" );
		String versionStr = attributes.getValue( "version" );
		// A missing version means 1; a non-numeric one makes parseInt throw NumberFormatException
		// out of the handler.
		int version = (versionStr != null) ? Integer.parseInt( versionStr ) : 1;

		// handle XML element
		int type = -1;
		switch( qName ) {
			case "palette":
				if( palette == null ) {
					palette = new PaletteCategory( name );
					palette.setVersion( version );
				}
				break;

			case "category":
				String id = attributes.getValue( "id" );
				currentCategory = new PaletteBean( id, name, null, description );
				// Boolean.valueOf is true only for the text true in any letter case, so a missing
				// attribute skips setHidden.
				if( Boolean.valueOf( attributes.getValue( "hidden" ) ) )
					currentCategory.setHidden( true );
				currentCategory.setVersion( version );

				if( palette != null )
					palette.addBean( currentCategory, -1 );
				break;

			case "component": type = 0; break;
			case "container": type = 1; break;
			case "window":    type = 2; break;
			case "nonvisual": type = 3; break;
		}

		if( type != -1 ) {
			String className = attributes.getValue( "class" );
			String iconName = attributes.getValue( "icon" );

			// className is mandatory
			if( className == null )
				return;

			// name is optional: default name is unqualified class name (Foo for org.test.Foo)
			if( name == null ) {
				int idx = className.lastIndexOf( '.' );
				name = (idx >= 0) ? className.substring( idx + 1 ) : className;
			}

			// load icon
			Icon icon = null;
			if( iconName != null ) {
				// A name ending in .gif is used as a full resource path; otherwise button, for
				// example, becomes com/garvodor/designer/resources/palette/button.gif.
				String iconRes = iconName.endsWith( ".gif" )
					? iconName
					: "com/garvodor/designer/resources/palette/" + iconName + ".gif";
				icon = IconLoader.loadIcon( iconRes );
			}

			// create and insert item
			ChoiceResult item = new ChoiceResult( name, icon, description, type, className );
			item.setVersion( version );

			if( currentCategory != null )
				currentCategory.addItem( item, -1 );
		}
	}
}
