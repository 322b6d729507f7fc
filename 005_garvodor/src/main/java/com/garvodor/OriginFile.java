/*
 * A File for the same path that also carries a second File, origin.
 */
package com.garvodor;

import java.io.File;

@SuppressWarnings("serial")
public class OriginFile
	extends File
{
	public final File origin;

	public OriginFile( File f, File origin ) {
		super( f.getPath() );
		this.origin = origin;
	}
}
