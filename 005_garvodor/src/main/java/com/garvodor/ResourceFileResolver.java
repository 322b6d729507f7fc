/*
 * Creates the requested subdirectory through the designer context's FileEntry for dir, falling
 * back to DirectoryFactory when no entry is returned.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;

class ResourceFileResolver
	extends DirectoryFactory
{
	@Override
	public File getSubdirectory( File dir, String name )
		throws IOException
	{
		FileEntry file = ApplicationAccess.getDesignerContext().createSourceOrDetached( dir, null );

		if( file == null )
			return super.getSubdirectory( dir, name );

		return file.createFolder( name ).getFile();
	}
}
