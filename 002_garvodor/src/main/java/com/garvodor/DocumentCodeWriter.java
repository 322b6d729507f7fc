package com.garvodor;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * The Java source of a form in the document of its open file buffer: the code generator reads
 * the document's text and its result replaces only the changed part of the document, so an
 * editor on the document keeps its state and can undo the change.
 */
class DocumentCodeWriter
	extends FileResourceStream
{
	private final IDocument document;

	/**
	 * @param file the Java file of the document
	 */
	DocumentCodeWriter( IDocument document, IFile file ) {
		super( document.get() );
		this.document = document;
	}

	@Override
	public void setContent( String content ) {
		String oldContent = getContent();
		super.setContent( content );
		String newContent = getContent();
		if( newContent.equals( oldContent ) )
			return;

		// replace the range between the common start and the common end
		int start = 0;
		int max = Math.min( oldContent.length(), newContent.length() );
		while( start < max && oldContent.charAt( start ) == newContent.charAt( start ) )
			start++;
		int oldEnd = oldContent.length();
		int newEnd = newContent.length();
		while( oldEnd > start && newEnd > start && oldContent.charAt( oldEnd - 1 ) == newContent.charAt( newEnd - 1 ) ) {
			oldEnd--;
			newEnd--;
		}

		try {
			document.replace( start, oldEnd - start, newContent.substring( start, newEnd ) );
		} catch( BadLocationException ex ) {
			// the document holds the text read in the constructor, so the range is valid
			throw new IllegalStateException( ex );
		}
	}
}
