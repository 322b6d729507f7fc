package com.intellij.openapi.editor;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a foldable text range of an editor.
 */
public class FoldRegion
{
	private final int startOffset;
	private final int endOffset;
	private final String placeholderText;
	private boolean expanded = true;

	FoldRegion( int startOffset, int endOffset, String placeholderText ) {
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.placeholderText = placeholderText;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	public String getPlaceholderText() {
		return placeholderText;
	}

	public void setExpanded( boolean expanded ) {
		this.expanded = expanded;
	}
}
