/*
 * Adapts an IntelliJ editor Document to the AbstractDocumentModel text interface. Reads go
 * straight to the document's character sequence and line tables, and setText, appendText and
 * replaceText all write through replaceRange, which takes a write action when the caller lacks
 * write access. The adapter listens to the document and forwards each change to
 * charactersModified. While replaceText's edit runs, it records the unnarrowed offset and lengths
 * in replaceOffset, replaceLength and replaceNewLength for charactersModified. dispose clears
 * document and project, after which the reading methods have no document to use.
 */
package com.garvodor;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.text.CharSequenceReader;

import java.io.Reader;

/**
 * IDEA doc -> text
 *
 */
public class IntelliJDocumentText
	extends AbstractDocumentModel
	implements DocumentListener
{
	private Document document;
	private Project project;

	public IntelliJDocumentText( Document document, Project project ) {
		this.document = document;
		this.project = project;
	}

	@Override
	public void dispose() {
		// A second dispose trips this assertion when assertions are enabled.
		assert document != null;

		// Runs while document is still set, so removeListener, which uses document, still works if
		// the base class calls it here.
		super.dispose();

		document = null;
		project = null;
	}

	@Override
	public int getLength() {
		return document.getTextLength();
	}

	@Override
	public String getText() {
		return document.getText();
	}

	@Override
	public String subText( int p, int l ) {
		// The end index is p+l; for example, p=3 and l=4 copy characters 3 to 6.
		return document.getCharsSequence().subSequence( p, p+l ).toString();
	}

	@Override
	public char charAt2( int index ) {
		return document.getCharsSequence().charAt( index );
	}

	@Override
	public void setText( String text ) {
		replaceRange( 0, document.getTextLength(), text );
	}

	@Override
	public int getLineCount() {
		return document.getLineCount();
	}

	@Override
	public String getLineText( int line ) {
		int start = document.getLineStartOffset( line );
		// The end offset excludes the line separator, so the returned line text has no trailing
		// newline.
		int end = document.getLineEndOffset( line );

		return document.getCharsSequence().subSequence( start, end ).toString();
	}

	@Override
	public int getLineNumber( int offset ) {
		return document.getLineNumber( offset );
	}

	@Override
	public int getLineStartOffset( int line ) {
		return document.getLineStartOffset( line );
	}

	@Override
	public void appendText( String text ) {
		int offset = document.getTextLength();

		replaceRange( offset, offset, text );
	}

	@Override
	public void replaceText( int offset, int length, String text ) {
		int startOffset = offset;
		int endOffset = offset + length;

		// must replace whole range if replacing in empty range
		if( length == 0 ) {
			replaceRange( startOffset, endOffset, text );
			return;
		}

		// determine start and end of modifying range
		CharSequence oldText = document.getCharsSequence();
		int newLength = text.length();
		// Example: old text "abcdef" at offset 0 with length 6 and new text "abXYef". The prefix
		// loop skips "ab" (newStart 2, startOffset 2) and the suffix loop skips "ef" (newEnd 4,
		// endOffset 4), so only "cd" is replaced by "XY".
		int newStart = 0;
		int newEnd = newLength;

		// find chars at start that have not changed so that they can be excluded from replace range
		while( newStart < newLength && startOffset < endOffset &&
			text.charAt( newStart ) == oldText.charAt( startOffset ) )
		{
			newStart++;
			startOffset++;
		}

		// find chars at end that have not changed so that they can be excluded from replace range
		while( newEnd > newStart && endOffset > startOffset &&
			text.charAt( newEnd-1 ) == oldText.charAt( endOffset-1 ) )
		{
			// The guards keep the suffix from overlapping the skipped prefix; for example, "aa"
			// replaced by "a" skips one prefix char and then deletes range 1 to 2.
			newEnd--;
			endOffset--;
		}

		// do not replace if nothing has changed
		if( startOffset == endOffset && newStart == newEnd )
			return;

		// remember for charactersModified()
		replaceOffset = offset;
		replaceLength = length;
		replaceNewLength = newLength;

		try {
			// replace modified range
			replaceRange( startOffset, endOffset, text.subSequence( newStart, newEnd ) );
		} finally {
			// Reset in finally so that a failing replace leaves no stale value; -1 is the value
			// held whenever no replaceText edit is running.
			replaceOffset = -1;
		}
	}

	private void replaceRange( int offset, int offsetEnd, CharSequence text ) {
		Application app = ApplicationManager.getApplication();
		// The IDE rejects document changes without write access, so calls already inside a write
		// action edit directly and the others are wrapped.
		if( app.isWriteAccessAllowed() )
			document.replaceString( offset, offsetEnd, text );
		else {
			// write access must be wrapped into a write action
			app.runWriteAction( (Runnable) () -> document.replaceString( offset, offsetEnd, text ) );
		}
	}

	@Override
	public String getCharsetName() {
		VirtualFile file = FileDocumentManager.getInstance().getFile( document );
		// Null when the document is not backed by a file.
		return (file != null) ? file.getCharset().name() : null;
	}

	@Override
	public Reader openReader() {
		return new CharSequenceReader( document.getCharsSequence() );
	}

	@Override
	public String getLineSeparator() {
		// IntelliJ documents hold their text with "\n" separators, whatever the separator of the
		// file on disk.
		return "\n";
	}

	@Override
	public long getModificationStamp() {
		return document.getModificationStamp();
	}

	@Override
	public void executeCommand( Runnable command ) {
		IdeUtils.runCommand( project, command, "JFormDesigner document update" );
	}

	@Override
	protected void addListener() {
		document.addDocumentListener( this );
	}

	@Override
	protected void removeListener() {
		document.removeDocumentListener( this );
	}

	// implement DocumentListener

	@Override
	public void beforeDocumentChange( DocumentEvent e ) {
	}

	@Override
	public void documentChanged( DocumentEvent e ) {
		// The new fragment is a CharSequence, so it is converted to String before being passed on.
		charactersModified( e.getOffset(), e.getOldLength(), e.getNewFragment().toString() );
	}
}
