package com.intellij.openapi.util;

import org.jdom.Element;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a component that reads and writes its settings as XML.
 */
public interface JDOMExternalizable
{
	void readExternal( Element element ) throws InvalidDataException;

	void writeExternal( Element element ) throws WriteExternalException;
}
