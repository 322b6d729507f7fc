/*
 * Writes the in-memory serialized form into the target entry, raising ConvertFormAction.writing
 * meanwhile; an IOException is stored in the shared holder for FormConverterTask to rethrow.
 */
package com.garvodor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes serialized form to file.
 */
class WriteFormTask
	implements Runnable
{
	final FileEntry item;
	final ByteArrayOutputStream data;
	final ObjectHolder error;
	final FormConverterTask task;

	WriteFormTask( FormConverterTask task, FileEntry item, ByteArrayOutputStream data,
		ObjectHolder error )
	{
		this.task = task;
		this.item = item;
		this.data = data;
		this.error = error;
	}

	@Override
	public void run() {
		try {
			OutputStream out = item.openOutputStream();
			ConvertFormAction.writing = true;
			try {
				data.writeTo( out );
			} finally {
				// Runs even when writing fails, so the stream is closed and the flag cleared.
				IoUtils.closeQuietly( out );
				ConvertFormAction.writing = false;
			}
		} catch( IOException ex ) {
			error.value = ex;
		}
	}
}
