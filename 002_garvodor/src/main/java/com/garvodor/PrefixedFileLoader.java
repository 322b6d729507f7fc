/*
 * Restricts resource lookup to names under a package-style prefix, stripping that prefix before
 * the normal lookup.
 */
package com.garvodor;

import java.io.File;

class PrefixedFileLoader
	extends ResourceRoot
{
	private final String prefix;

	PrefixedFileLoader(File file, String prefix) {
		super(file);
		// Example: "com.foo" becomes "com/foo/"; a null prefix disables the check.
		this.prefix = (prefix != null) ? prefix.replace('.', '/') + '/' : null;
	}

	ResourceSource findEntry(String name) {
		if (prefix != null) {
			if (!name.startsWith(prefix))
				return null;
			name = name.substring(prefix.length());
		}
		return super.findEntry(name);
	}
}
