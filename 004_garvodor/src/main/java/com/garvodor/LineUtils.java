package com.garvodor;

/**
 * Support utilities.
 */
public class LineUtils {
	public static int getLineEnd(SourceText document, int lineNumber) {
		return lineNumber + 1 < document.getLineCount()?
			document.getLineStart(lineNumber + 1) : document.getLength();
	}

	/**
	 * Deletes a line.
	 */
	public static void deleteLine(SourceText document, int lineNumber) {
		deleteLines(document, lineNumber, lineNumber);
	}

	/**
	 * Deletes multiple lines.
	 */
	public static void deleteLines(
		SourceText document, int firstLine, int lastLine)
	{
		// The range runs to the next line's start, so separators go too and the following lines
		// move up.
		int start = document.getLineStart(firstLine);
		int len = getLineEnd(document, lastLine) - start;
		document.replace(start, len, "");
	}

	/**
	 * Detect the line separator used in a file.
	 */
	public static String detectLineSeparator(SourceText doc, String defaultSeparator) {
		// The first separator found decides, even in a file with mixed endings. An empty document,
		// or one without separators, returns the default.
		final int len = doc.getLength();
		for (int i = 0; i < len; i++) {
			char c = doc.charAt(i);
			if (c == '\n') {
				// LF encountered
				return "\n";
			}
			if (c == '\r') {
				// CR or CR/LF encountered
				if (i + 1 < len && doc.charAt(i + 1) == '\n')
					return "\r\n";
				else
					return "\r";
			}
		}
		return defaultSeparator;
	}

	/**
	 * Applies an appropriate line separator to the supplied document.
	 */
	public static void applyLineSeparator(EditableDocument document, FormProject bindings) {
		// Null is passed as the default so the bindings' separator is used only when the document
		// has none of its own.
		String line = detectLineSeparator(document, null);
		if(line == null) {
			line = bindings.getDefaultLineSeparator();
		}
		document.setLineSeparator(line);
	}
}
