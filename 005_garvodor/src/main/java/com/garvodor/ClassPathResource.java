package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A class or resource file found in a class path entry (a directory or a JAR)
 * of a {@link PluginClassLoader2}.
 */
abstract class ClassPathResource
{
	/** Returns the URL of the resource, or null if it has none. */
	abstract URL toUrl();

	/** Opens the content of the resource. */
	abstract InputStream openStream() throws IOException;
}
