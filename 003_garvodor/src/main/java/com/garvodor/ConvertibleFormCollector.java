/*
 * FormFileVisitor callback that adds each convertible file to a shared list only once. It uses a
 * visited set that lives across all walks of one collectConvertible call, and returns false to
 * stop the walk once cancelled.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Recursive helper class to collect all convertible forms.
 */
final class ConvertibleFormCollector
	extends FormFileVisitor
{
	final CancelCheck cancelCheck;
	final HashSet visitedForms;
	final ArrayList convertibleForms;

	ConvertibleFormCollector( CancelCheck cancelCheck, HashSet visitedForms, ArrayList convertibleForms ) {
		this.cancelCheck = cancelCheck;
		this.visitedForms = visitedForms;
		this.convertibleForms = convertibleForms;
	}

	@Override
	public boolean visit( FileEntry dirtyFile ) {
		if( cancelCheck.isCancelled() )
			return false;

		if( dirtyFile.isFile() ) {
			FileEntry file = dirtyFile;
			// The visited set stops duplicates when the inputs overlap, such as a directory and a
			// file inside it.
			if( FormConversions.isConvertible( file ) && !visitedForms.contains( file ) ) {
				convertibleForms.add( file );
				visitedForms.add( file );
			}
		}
		return true;
	}
}
