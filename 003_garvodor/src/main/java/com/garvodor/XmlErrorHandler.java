package com.garvodor;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Makes a validating parse of a preferences file fail on the first problem: a file that does not
 * follow the preferences DTD is refused.
 */
class XmlErrorHandler
	implements ErrorHandler
{
	@Override
	public void warning( SAXParseException ex ) throws SAXException {
		throw ex;
	}

	@Override
	public void error( SAXParseException ex ) throws SAXException {
		throw ex;
	}

	@Override
	public void fatalError( SAXParseException ex ) throws SAXException {
		throw ex;
	}
}
