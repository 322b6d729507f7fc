package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Keeps the line separator of files that are written again.
 */
class LineSeparatorUtil
{
	/**
	 * The line separator of the first line of the file ("\r\n", "\n" or "\r");
	 * the default for a new file or one without line separator.
	 */
	static String getLineSeparator( File file, String defaultSeparator ) {
		if( file == null || !file.isFile() )
			return defaultSeparator;

		try( InputStream in = Files.newInputStream( file.toPath() ) ) {
			int ch;
			while( (ch = in.read()) >= 0 ) {
				if( ch == '\n' )
					return "\n";
				if( ch == '\r' )
					return (in.read() == '\n') ? "\r\n" : "\r";
			}
		} catch( IOException ex ) {
			// use default
		}
		return defaultSeparator;
	}
}
