package com.garvodor;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

public abstract class JFormFileTypeFactory
	extends FileTypeFactory
{
	/**
	 * Registers the form file type for the "jfd" extension.
	 *
	 * @param fileTypeConsumer - the object used to register file types
	 */
	public void createFileTypes( final FileTypeConsumer fileTypeConsumer ) {
		// This extension must match getDefaultExtension() of JFormFileType, or the two disagree.
		fileTypeConsumer.consume( new JFormFileType(), "jfd" );
	}
}
