/*
 * Represents one file found under a directory class path entry: openStream opens a new
 * FileInputStream on each call, and toUrl gives its file URL or null.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class DirectoryResource
	extends ClassPathResource
{
	final DirectorySource owner;
	final File file;

	DirectoryResource( DirectorySource owner, File file ) {
		this.owner = owner;
		this.file = file;
	}

	@Override
	URL toUrl() {
		try {
			return file.toURI().toURL();
		} catch( MalformedURLException ex ) {
			return null;
		}
	}

	@Override
	InputStream openStream() throws FileNotFoundException {
		return new FileInputStream( file );
	}
}
