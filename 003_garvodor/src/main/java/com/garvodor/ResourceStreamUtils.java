package com.garvodor;

/**
 * Line operations on an {@link EditableModel}.
 */
public class ResourceStreamUtils
{
	/**
	 * Removes the 0-based lines startLine to endLine (both included) with their line separators.
	 */
	public static void removeLines( EditableModel model, int startLine, int endLine ) {
		int start = model.lineStartOffset( startLine );
		int end = (endLine + 1 < model.getLineCount())
			? model.lineStartOffset( endLine + 1 )
			: model.getLength();
		model.replaceText( start, end - start, "" );
	}
}
