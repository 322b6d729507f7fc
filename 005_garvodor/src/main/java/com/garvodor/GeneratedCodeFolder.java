/*
 * Folds generated code in a file's open text editor. foldGeneratedCode picks the first text
 * editor, and run, executed inside one batch folding operation, scans the document for begin/end
 * markers inside line comments and turns each pair into a collapsed fold over whole lines.
 * Existing folds whose placeholder contains the label used in this file's placeholders are kept
 * when they match a found block exactly and removed otherwise, so repeated calls do not duplicate
 * folds.
 */
package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.FoldingModel;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;

/**
 * Folds sources inside generated code parts
 */
public class GeneratedCodeFolder
	implements Runnable
{
	public static void foldGeneratedCode(FileEditorManager manager, VirtualFile file) {
		// Only the first TextEditor among the file's editors is folded; the file's other editors
		// are left as they are.
		for (FileEditor fileEditor : manager.getEditors(file)) {
			if (fileEditor instanceof TextEditor) {
				Editor editor = ((TextEditor)fileEditor).getEditor();
				new GeneratedCodeFolder(editor).runFolding();
				break;
			}
		}
	}

	private final Document document;
	private final FoldingModel foldingModel;

	private GeneratedCodeFolder(Editor editor) {
		document = editor.getDocument();
		foldingModel = editor.getFoldingModel();
	}

	private void runFolding() {
		foldingModel.runBatchFoldingOperation(this);
	}

	@Override
	public void run() {
		// find blocks
		FoldBlock[] blocks = findGeneratedBlocks();

		// check existing fold regions: throw away not needed or already added regions
		for (FoldRegion region : foldingModel.getAllFoldRegions()) {
			String placeholderText = region.getPlaceholderText();
			// Folds without this label in their placeholder are never touched; only folds that
			// have it can be reused or removed.
			if (placeholderText == null || placeholderText.indexOf( "JFormDesigner" ) < 0)
				continue;

			if( !claimMatchingBlock( region, blocks ) )
				foldingModel.removeFoldRegion( region );
		}

		// add regions
		for( FoldBlock block : blocks ) {
			// A null slot is a block already covered by a kept fold.
			if( block == null )
				continue;
			FoldRegion region = foldingModel.addFoldRegion( block.startOffset, block.endOffset, block.placeholderText );
			// A null region means the folding model did not add the fold, so there is nothing to
			// collapse.
			if( region != null )
				region.setExpanded( false );
		}
	}

	/**
	 * Compares exact start and end offsets. On a match the block's slot is set to null, so run
	 * skips that block and a second identical region finds no match and is removed.
	 */
	private boolean claimMatchingBlock( FoldRegion region, FoldBlock[] blocks ) {
		int startOffset = region.getStartOffset();
		int endOffset = region.getEndOffset();
		for( int i = 0; i < blocks.length; i++ ) {
			if( blocks[i] != null &&
				startOffset == blocks[i].startOffset &&
				endOffset == blocks[i].endOffset )
			{
				blocks[i] = null; // already added
				return true;
			}
		}
		return false;
	}

	/**
	 * Each block starts after the indentation of the line holding a begin marker and ends at the
	 * end of the line holding the matching end marker; for example, a begin marker on a line
	 * indented by four spaces gives a startOffset of that line's start plus 4.
	 */
	private FoldBlock[] findGeneratedBlocks() {
		final char[] BEGIN = "GEN-BEGIN:".toCharArray();
		final char[] END_VARIABLES = "GEN-END:variables".toCharArray();
		final char[] END_INITCOMPONENTS = "GEN-END:initComponents".toCharArray();
		final char[] END_I18N = "GEN-END:initI18n".toCharArray();

		final char[] VARIABLES = "variables".toCharArray();
		final char[] INITCOMPONENTS = "initComponents".toCharArray();
		final char[] I18N = "initI18n".toCharArray();

		ArrayList<FoldBlock> blocks = new ArrayList<FoldBlock>();
		CharSequence text = document.getCharsSequence();
		int offset = -1;
		for(;;) {
			offset = indexOfCodeMarker( BEGIN, text, offset + 1 );
			if( offset < 0 )
				break;

			char[] END;
			String placeholderText;
			// A begin marker with any other name ends the whole scan, so blocks after it are not
			// folded.
			if( matchesAt( VARIABLES, text, offset + BEGIN.length ) ) {
				// starts with "GEN-BEGIN:variables"
				END = END_VARIABLES;
				placeholderText = "// JFormDesigner - Variables declaration - DO NOT MODIFY";
			} else if( matchesAt( INITCOMPONENTS, text, offset + BEGIN.length ) ) {
				//starts with "GEN-BEGIN:initComponents"
				END = END_INITCOMPONENTS;
				placeholderText = "// JFormDesigner - Component initialization - DO NOT MODIFY";
			} else if( matchesAt( I18N, text, offset + BEGIN.length ) ) {
				// starts with "GEN-BEGIN:initI18n"
				END = END_I18N;
				placeholderText = "// JFormDesigner - Component i18n initialization - DO NOT MODIFY";
			} else
				break; // unknown folding type

			int endOffset = indexOfCodeMarker( END, text, offset + BEGIN.length );
			// A missing end marker also ends the scan, and the blocks found so far are kept.
			if( endOffset < 0 )
				break;

			int firstLine = document.getLineNumber( offset );
			int lastLine = document.getLineNumber( endOffset );
			int startOfLine = document.getLineStartOffset( firstLine );
			int endOfLine = document.getLineEndOffset( lastLine );

			// skip indentation of first line
			for( int i = startOfLine; i < endOfLine; i++ ) {
				char ch = text.charAt( i );
				if( ch != ' ' && ch != '\t' )
					break;
				startOfLine++;
			}

			FoldBlock block = new FoldBlock();
			block.startOffset = startOfLine;
			block.endOffset = endOfLine;
			block.placeholderText = placeholderText;
			blocks.add( block );

			// Scanning resumes at the end marker, so the next begin marker is searched for after
			// this block.
			offset = endOffset;
		}

		return blocks.toArray( new FoldBlock[blocks.size()] );
	}

	/**
	 * Returns the marker's index only where it follows // on the same line while no double quote
	 * is open; both flags reset at every line break, and i stays below length minus marker length,
	 * so the comparisons stay in range.
	 */
	private int indexOfCodeMarker( char[] marker, CharSequence text, int offset ) {
		boolean inComment = false;
		boolean inString = false;
		char firstLetter = marker[0];
		int count = text.length() - marker.length;
		for( int i = offset; i < count; i++ ) {
			char ch = text.charAt( i );
			if( inComment && !inString && ch == firstLetter ) {
				boolean found = true;
				for( int j = 1; j < marker.length; j++ ) {
					if( text.charAt( i + j ) != marker[j] ) {
						found = false;
						break;
					}
				}
				if( found )
					return i;
			} else {
				if( ch == '/' ) {
					if( text.charAt( i + 1 ) == '/' )
						inComment = true;
				} else if( ch == '"' ) {
					// A quote preceded by a backslash, or at index 0, does not toggle the string
					// flag.
					if( i > 0 && text.charAt( i - 1 ) != '\\' )
						inString = !inString;
				} else if( ch == '\r' || ch == '\n' ) {
					inComment = false;
					inString = false;
				}
			}
		}
		return -1;
	}

	private boolean matchesAt( char[] marker, CharSequence text, int offset ) {
		// Rejects a marker that would run past the end of the text before any characters are
		// compared.
		if( marker.length > text.length() - offset )
			return false;

		for( int i = 0; i < marker.length; i++ ) {
			if( text.charAt( offset + i ) != marker[i] )
				return false;
		}

		return true;
	}
}
