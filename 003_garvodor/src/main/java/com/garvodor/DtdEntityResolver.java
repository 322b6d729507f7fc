package com.garvodor;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the DOCTYPE of an exported preferences file to the preferences DTD that
 * {@link PreferencesTransfer} writes (its DOCTYPE) and validates against, without reading it from the
 * network.
 */
class DtdEntityResolver
	implements EntityResolver
{
	static final String dtdUrl = "http://java.sun.com/dtd/preferences.dtd";
	static final String dtdText =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?><!ELEMENT preferences (root)><!ATTLIST preferences EXTERNAL_XML_VERSION CDATA \"0.0\" >  <!ELEMENT root (map, node*) ><!ATTLIST root          type (system|user) #REQUIRED ><!ELEMENT node (map, node*) ><!ATTLIST node          name CDATA #REQUIRED ><!ELEMENT map (entry*) ><!ATTLIST map MAP_XML_VERSION CDATA \"0.0\" ><!ELEMENT entry EMPTY ><!ATTLIST entry          key   CDATA #REQUIRED          value CDATA #REQUIRED >";

	@Override
	public InputSource resolveEntity( String publicId, String systemId ) throws SAXException {
		if( !dtdUrl.equals( systemId ) )
			throw new SAXException( "Invalid system identifier: " + systemId );

		InputSource source = new InputSource( new StringReader( dtdText ) );
		source.setSystemId( dtdUrl );
		return source;
	}
}
