package com.intellij.openapi.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the fold regions of an editor (the stand-in keeps them; its text area does not hide them).
 */
public class FoldingModel
{
	private final List<FoldRegion> regions = new ArrayList<>();

	public FoldRegion addFoldRegion( int startOffset, int endOffset, String placeholderText ) {
		for( FoldRegion r : regions ) {
			if( startOffset < r.getEndOffset() && r.getStartOffset() < endOffset &&
				!(r.getStartOffset() <= startOffset && endOffset <= r.getEndOffset()) &&
				!(startOffset <= r.getStartOffset() && r.getEndOffset() <= endOffset) )
			  return null;
		}
		FoldRegion region = new FoldRegion( startOffset, endOffset, placeholderText );
		regions.add( region );
		return region;
	}

	public void removeFoldRegion( FoldRegion region ) {
		regions.remove( region );
	}

	public FoldRegion[] getAllFoldRegions() {
		return regions.toArray( new FoldRegion[regions.size()] );
	}

	public void runBatchFoldingOperation( Runnable operation ) {
		operation.run();
	}
}
