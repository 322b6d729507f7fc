/*
 * Parses an XML stream with SAX into the PaletteCategory built by PaletteSaxHandler. External
 * general and parameter entities are turned off on the factory before the parser is created. A
 * factory that does not support one of these features throws ParserConfigurationException.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads XML forms.
 */
public class XmlFormReader
{
	public static PaletteCategory parseForm(InputStream source) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// do not resolve external entities
		parserFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		parserFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		SAXParser parser = parserFactory.newSAXParser();
		XMLReader reader = parser.getXMLReader();

		PaletteSaxHandler handler = new PaletteSaxHandler();
		reader.setContentHandler( handler );

		// The caller's stream is wrapped in a buffer and is not closed here.
		reader.parse( new InputSource( new BufferedInputStream( source ) ) );
		// The palette is read from the handler after parse has consumed the whole document.
		return handler.getPalette();
	}
}
