/*
 * PrintWriter whose close does nothing, so closing it leaves the wrapped stream open for further
 * writes.
 */
package com.garvodor;

import java.io.OutputStream;
import java.io.PrintWriter;

class LogFileWriter extends PrintWriter {
	final LogFileOutputStream owner;

	LogFileWriter(LogFileOutputStream owner, OutputStream out) {
		super(out);
		this.owner = owner;
	}

	@Override
	public void close() {
		// don't close stream
	}
}
