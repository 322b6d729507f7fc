/*
 * Exposes an IDE Document through the DocumentSource text API. Reads go straight to the document,
 * and every write funnels through replaceChars, which takes a write action when the caller lacks
 * write access. While installed, it listens to the document and turns each change into
 * fireTextChanged, so edits made here and edits made elsewhere are reported the same way. close
 * drops the document and project, so no method may be used afterwards.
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
 * {@link com.intellij.openapi.editor.Document} wrapper.
 */
public class DocumentContent extends DocumentSource implements DocumentListener {
	Document document;
	private Project project;

	public DocumentContent(Document document, Project project) {
		this.document = document;
		this.project = project;
	}

	@Override
	public void close() {
		// Asserts the object is still open, so a second close fails when assertions are enabled.
		assert document != null;
		super.close();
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
	public String getSubstring(int fromOffset, int len) {
		// The second argument is a length: getSubstring(2, 3) on "abcdef" returns "cde".
		return document.getCharsSequence().subSequence(fromOffset, fromOffset + len).toString();
	}

	@Override
	public char charAt(int offset) {
		return document.getCharsSequence().charAt(offset);
	}

	@Override
	public void setText(String text) {
		// Replaces the full range [0, length) through replaceChars, so the write-action rule
		// applies here too.
		replaceChars(0, document.getTextLength(), text);
	}

	@Override
	public int getLineCount() {
		return document.getLineCount();
	}

	@Override
	public String getLine(int lineNumber) {
		int startOffset = document.getLineStartOffset(lineNumber);
		int endOffset = document.getLineEndOffset(lineNumber);
		return document.getCharsSequence().subSequence(startOffset, endOffset).toString();
	}

	@Override
	public int getLineNumber(int offset) {
		return document.getLineNumber(offset);
	}

	@Override
	public int getLineStartOffset(int lineNumber) {
		return document.getLineStartOffset(lineNumber);
	}

	@Override
	public void appendText(String text) {
		int offset = document.getTextLength();
		// An empty range at the end turns the replace into an append.
		replaceChars(offset, offset, text);
	}

	@Override
	public void replaceText(int startOffset, int endOffset, String text) {
		// Avoid doing a replace when the old and new values are the same.
		int oldOffset = startOffset;
		// The second argument is used as the length of the old text, so the old range is
		// [startOffset, startOffset + endOffset).
		int oldEndOffset = startOffset + endOffset;

		// optimize for text insertion
		if (endOffset == 0) {
			replaceChars(oldOffset, oldEndOffset, text);
			return;
		}

		// find longest common prefix
		CharSequence oldText = document.getCharsSequence();
		int newTextLength = text.length();
		int textOffset;
		// Stops at the first differing character or at the end of either text; textOffset and
		// oldOffset then point just past the shared prefix.
		for (textOffset = 0; textOffset < newTextLength && oldOffset < oldEndOffset; textOffset++, oldOffset++)
			if (text.charAt(textOffset) != oldText.charAt(oldOffset))
				break;

		// find longest common suffix
		int newTextEndOffset = newTextLength;
		// Both bounds keep the suffix from overlapping the prefix. For old "aa" and new "aaa", the
		// prefix consumes all of the old text, this loop stops at once, and only "a" is inserted
		// at offset 2.
		while (newTextEndOffset > textOffset && oldEndOffset > oldOffset) {
			if (text.charAt(newTextEndOffset - 1) != oldText.charAt(oldEndOffset - 1))
				break;
			newTextEndOffset--;
			oldEndOffset--;
		}

		// Example: replacing old "abcXdef" with "abcYYdef" trims a prefix of 3 and a suffix of 3,
		// so only old [3,4) is replaced with "YY". When old and new are identical, both ranges are
		// empty and nothing is written or reported.
		if (oldOffset != oldEndOffset || textOffset != newTextEndOffset) {
			// remember the requested change
			changeOffset = startOffset;
			changeOldLength = endOffset;
			changeNewLength = newTextLength;

			// replace only that part of the text that really did change
			// and not the whole text
			try {
				replaceChars(oldOffset, oldEndOffset, text.subSequence(textOffset, newTextEndOffset));
			} finally {
				// Reset in finally so the recorded change is cleared even if the replace throws.
				changeOffset = -1;
			}
		}
	}

	private void replaceChars(int oldOffset, int oldEndOffset, CharSequence text) {
		Application application = ApplicationManager.getApplication();
		// Replaces directly when the current thread may already write; otherwise it wraps the
		// replace in a write action through ReplaceTextTask.
		if (application.isWriteAccessAllowed())
			document.replaceString(oldOffset, oldEndOffset, text);
		else
			application.runWriteAction(new ReplaceTextTask(this, oldOffset, oldEndOffset, text));
	}

	@Override
	public String getEncoding() {
		VirtualFile vfile = FileDocumentManager.getInstance().getFile(document);
		// Null when the document has no backing virtual file.
		return (vfile != null) ? vfile.getCharset().name() : null;
	}

	@Override
	public Reader openReader() {
		return new CharSequenceReader(document.getCharsSequence());
	}

	@Override
	public String getLineSeparator() {
		// The IDE document keeps its text with \n separators whatever the file uses on disk.
		return "\n";
	}

	@Override
	public long getModificationStamp() {
		return document.getModificationStamp();
	}

	@Override
	public void runInUpdate(Runnable runnable) {
		IdeaUtil.runCommand(project, runnable, "JFormDesigner document update");
	}

	//---- DocumentListener ---------------------------------------------------

	@Override
	public void beforeDocumentChange(DocumentEvent e) {
	}

	@Override
	public void documentChanged(DocumentEvent e) {
		// The event supplies the offset, the old length and the inserted fragment, the same three
		// values replaceText records for its own changes.
		fireTextChanged(e.getOffset(), e.getOldLength(), e.getNewFragment().toString());
	}

	//---- install ------------------------------------------------------------

	@Override
	protected void install() {
		// install and uninstall must be paired; each adds or removes this object as a listener of
		// the document.
		document.addDocumentListener(this);
	}

	@Override
	protected void uninstall() {
		document.removeDocumentListener(this);
	}
}
