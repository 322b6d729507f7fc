/*
 * Runnable that writes a new form to disk and, when code generation is on and no Java source
 * exists yet, also creates that source file. It is built by NewFormAction with the serialized form
 * bytes and the generated code. The caller reads the created files back from the shared result
 * array after the task has run: slot 0 holds the form file and slot 1 holds the Java file. Each
 * write is bracketed by ThreadUtil.openSettings and releaseObject.
 */
package com.garvodor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

class CreateFormFilesTask
	implements Runnable
{
	final Project project;
	final String formName;
	/**
	 * Output array owned by the caller. The task fills slot 0 and slot 1, and any slot not reached
	 * stays null.
	 */
	final VirtualFile[] result;
	final VirtualFile folder;
	final ByteArrayOutputStream formStream;
	final Window owner;
	final FormProject context;
	final boolean existingSource;
	final String sourceName;
	final String generatedCode;
	final NewFormAction action;

	CreateFormFilesTask( NewFormAction action, Project project, String formName, VirtualFile[] result, VirtualFile folder, ByteArrayOutputStream formStream, Window owner, FormProject context, boolean existingSource, String sourceName, String generatedCode ) {
		this.action = action;
		this.project = project;
		this.formName = formName;
		this.result = result;
		this.folder = folder;
		this.formStream = formStream;
		this.owner = owner;
		this.context = context;
		this.existingSource = existingSource;
		this.sourceName = sourceName;
		this.generatedCode = generatedCode;
	}

	@Override
	public void run() {
		Object settings = null;
		try {
			settings = ThreadUtil.openSettings( project, "Creating JFormDesigner form " + formName, "", false );
			// If createChildData succeeds but writing then fails, slot 0 still holds the new,
			// partly written file when the error dialog returns.
			result[0] = folder.createChildData( this, formName );
			OutputStream out = result[0].getOutputStream( this, -1L, -1L );
			try {
				formStream.writeTo( out );
			} finally {
				out.close();
			}
		} catch( IOException ex ) {
			// On failure the user is told and the task stops, so no Java source is created for a
			// form that could not be saved.
			MessageDialog.showInfoMessage( owner, "New JFormDesigner Form", "Failed to save \"" + formName + "\".\n\n" + ex.getMessage() );
			return;
		} finally {
			ThreadUtil.releaseObject( settings );
		}

		// When the source already exists, it is left untouched here and the caller uses that file
		// instead of slot 1.
		if( CodeGenOptions.isGenerateCode( context ) && !existingSource ) {
			Object sourceSettings = null;
			try {
				sourceSettings = ThreadUtil.openSettings( project, "Creating JFormDesigner form " + sourceName, "", false );
				result[1] = folder.createChildData( this, sourceName );
				VirtualFileNode node = new VirtualFileNode( result[1], project );
				Writer writer = node.openWriter();
				try {
					writer.write( generatedCode );
				} finally {
					writer.close();
				}
			} catch( IOException ex ) {
				MessageDialog.showInfoMessage( owner, "New JFormDesigner Form", "Failed to create \"" + sourceName + "\".\n\n" + ex.getMessage() );
				return;
			} finally {
				ThreadUtil.releaseObject( sourceSettings );
			}
		}

	}
}
