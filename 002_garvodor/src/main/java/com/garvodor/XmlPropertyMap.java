package com.garvodor;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The topic map of a help set (map.xml): each {@code <mapID target="..." url="..."/>}
 * maps a topic id (target) to the page (url) that shows it.
 */
public class XmlPropertyMap
{
	private final Map<String, String> map = new HashMap<>();

	public XmlPropertyMap( InputStream in )
		throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// the DOCTYPE of a help map names a DTD on the web; it is not loaded
		factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
		DocumentBuilder builder = factory.newDocumentBuilder();

		NodeList ids = builder.parse( in ).getElementsByTagName( "mapID" );
		for( int i = 0; i < ids.getLength(); i++ ) {
			Element id = (Element) ids.item( i );
			map.put( id.getAttribute( "target" ), id.getAttribute( "url" ) );
		}
	}

	/**
	 * @return  the url of the given target  or  null if the map does not hold it
	 */
	public String getString( String key ) {
		return map.get( key );
	}
}
