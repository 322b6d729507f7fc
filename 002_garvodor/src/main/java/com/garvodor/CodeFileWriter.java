package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * The Java source of a form that is not open in an editor: holds the file's text (empty for a new
 * file), the code generator replaces it in memory and {@link #commit()} writes the result to the
 * file (created when missing), in the file's character set.
 */
class CodeFileWriter
	extends FileResourceStream
{
	private final IFile file;

	CodeFileWriter( IFile file ) {
		super( readContent( file ) );
		this.file = file;
	}

	private static String readContent( IFile file ) {
		if( !file.exists() )
			return null;
		try( InputStream in = file.getContents( true ) ) {
			return new String( in.readAllBytes(), file.getCharset() );
		} catch( IOException ex ) {
			throw new UncheckedIOException( ex );
		} catch( CoreException ex ) {
			throw new UncheckedIOException( new IOException( ex.getMessage(), ex ) );
		}
	}

	void commit()
		throws IOException
	{
		try {
			ByteArrayInputStream in = new ByteArrayInputStream( getContent().getBytes( file.getCharset() ) );
			if( file.exists() )
				file.setContents( in, true, true, null );
			else
				file.create( in, true, null );
		} catch( CoreException ex ) {
			throw new IOException( ex.getMessage(), ex );
		}
	}
}
