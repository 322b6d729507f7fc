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

	/**
	 * Prepares a stream of a bundle file for writing: the encoding of the project's
	 * .properties files.
	 */
	public static void initialize( FileResourceStream stream, FormProject project ) {
		stream.setEncoding( BundleUtils.getPropertiesEncoding( project ) );
	}

	/**
	 * Offset of the end of the given 0-based line, after its line separator (the start of the
	 * next line; the text's length for the last line).
	 */
	public static int lineEndOffset( EditableModel model, int line ) {
		return (line + 1 < model.getLineCount()) ? model.lineStartOffset( line + 1 ) : model.getLength();
	}
}
