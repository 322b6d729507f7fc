package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Generates a form's Java code for the Eclipse editor with the designer's code writer
 * ({@link FormCodeWriter}), into the document of an open Java file ({@link DocumentCodeWriter}) or
 * into the Java file itself ({@link CodeFileWriter}), with the line delimiter of that document or
 * project. The changes that the designer recorded since the last generation (renamed components
 * and handlers, {@link SourceCodeUpdater}) are applied to the existing code first.
 */
class CodeGenContext
{
	private final FormCodeWriter codeWriter;
	private final SourceCodeUpdater collector;
	private String lineDelimiter = "\n";

	CodeGenContext( FormCodeWriter codeWriter, SourceCodeUpdater collector ) {
		this.codeWriter = codeWriter;
		this.collector = collector;
	}

	void setLineDelimiter( String lineDelimiter ) {
		this.lineDelimiter = lineDelimiter;
	}

	/**
	 * Updates the source in the document of the open Java file.
	 *
	 * @param simpleName the name of the Java file without extension
	 */
	void generateInto( FormModel model, String className, String simpleName, DocumentCodeWriter out )
		throws StatusException
	{
		generate( model, className, out );
	}

	/**
	 * Creates or updates the source that {@link CodeFileWriter#commit()} writes to the Java file.
	 */
	void generateTo( FormModel model, String className, CodeFileWriter out )
		throws StatusException
	{
		generate( model, className, out );
	}

	/**
	 * The code writer works with '\n'; the result gets the line delimiter of the target.
	 */
	private void generate( FormModel model, String className, FileResourceStream out )
		throws StatusException
	{
		FileResourceStream source = new FileResourceStream( out.getContent().replace( "\r\n", "\n" ).replace( '\r', '\n' ) );
		codeWriter.write( model, collector, className, source );
		String code = source.getContent();
		out.setContent( lineDelimiter.equals( "\n" ) ? code : code.replace( "\n", lineDelimiter ) );
	}
}
