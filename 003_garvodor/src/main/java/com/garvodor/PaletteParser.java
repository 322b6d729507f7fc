/*
 * Turns an XML palette stream into a PaletteCategory by running a SAX parser with
 * PaletteSaxHandler as its content handler. It returns whatever palette the handler built, or null
 * when the document has no palette element. Each call creates its own factory and handler, so
 * calls share no state.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parse palettes from XML files.
 *
 */
public class PaletteParser
{
	public static PaletteCategory parse( InputStream in )
		throws IOException, ParserConfigurationException, SAXException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities or DTDs
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
		XMLReader parser = factory.newSAXParser().getXMLReader();
		PaletteSaxHandler handler = new PaletteSaxHandler();
		parser.setContentHandler( handler );
		parser.parse( new InputSource( new BufferedInputStream( in ) ) );
		return handler.getPalette();
	}
}
