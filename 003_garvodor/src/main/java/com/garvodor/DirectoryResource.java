package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Looks up a resource from a directory.
 */
class DirectoryResource extends Resource {
	final DirectorySource owner;
	final File file;

	DirectoryResource(DirectorySource owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	@Override
	URL getURL() {
		try {
			// convert the file to a URL
			return file.toURI().toURL();
		} catch(MalformedURLException ex) {
			return null;
		}
	}

	@Override
	InputStream openStream() throws FileNotFoundException {
		// open the file
		return new FileInputStream(file);
	}
}
