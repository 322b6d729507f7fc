package com.intellij.openapi.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: XML helpers.
 */
public class JDOMUtil
{
	public static Document loadDocument( URL url ) throws JDOMException, IOException {
		try( InputStream in = url.openStream() ) {
			return new SAXBuilder().build( in );
		}
	}
}
