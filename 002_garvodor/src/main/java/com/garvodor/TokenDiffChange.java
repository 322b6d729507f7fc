package com.garvodor;

import org.eclipse.compare.contentmergeviewer.TokenComparator;
import org.eclipse.compare.rangedifferencer.RangeDifference;
import org.eclipse.compare.rangedifferencer.RangeDifferencer;
import org.eclipse.core.resources.IFile;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;

/**
 * Change that computes the difference between the original and modified
 * text on a per-token basis, and then creates the necessary edits to
 * change the text properly.
 */
class TokenDiffChange
	extends TextFileChange
{
	TokenDiffChange(FormTextSource request) {
		super(request.getSourceFile().getName(),
			(IFile) ((EclipseResourceFile)request.getSourceFile()).getResource());
		final String originalJava = request.getText();
		final String modifiedJava = request.saveText();

		setEdit(computeTextEdit(originalJava, modifiedJava));
	}

	/**
	 * Compares init with loops on a per-token basis
	 * and then creates the necessary edits to change init to loops.
	 * If a difference is not a plain change, the whole text is replaced.
	 */
	static TextEdit computeTextEdit( String init, String loops) {
		// Edit offsets come from the init tokens, and the replacement text comes from the loops
		// tokens.
		TokenComparator lComp = new TokenComparator(init);
		TokenComparator rComp = new TokenComparator(loops);

		RangeDifference[] rds= RangeDifferencer.findDifferences(lComp, rComp);

		TextEdit r = new MultiTextEdit();

		boolean fail= false;
		for (RangeDifference rd : rds) {
			// If any difference is not a plain CHANGE, the per-token edits are dropped and the
			// whole text is replaced instead.
			if (rd.kind() != RangeDifference.CHANGE) {
				fail= true;
				break;
			}

			int offset = lComp.getTokenStart(rd.leftStart());
			// leftEnd is exclusive, so its token start is the end offset. A zero length makes the
			// edit an insertion.
			int length = lComp.getTokenStart(rd.leftEnd()) - offset;
			String text = loops.substring(rComp.getTokenStart(rd.rightStart()), rComp.getTokenStart(rd.rightEnd()));
			ReplaceEdit e = new ReplaceEdit(offset, length, text);
			r.addChild(e);
		}
		if (fail) {
			r = new ReplaceEdit(0, init.length(), loops);
		}

		return r;
	}

}
