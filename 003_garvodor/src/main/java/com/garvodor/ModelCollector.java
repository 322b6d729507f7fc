/*
 * Forwards each single form change event to the source code updater as a one-element array;
 * batches passed to onChanges are ignored.
 */
package com.garvodor;

class ModelCollector
	implements FormChangeListener2
{
	final SourceCodeUpdater codeCollector;

	final RefactoringBase refactoringBase;

	ModelCollector( RefactoringBase refactoringBase, SourceCodeUpdater codeCollector ) {
		this.refactoringBase = refactoringBase;
		this.codeCollector = codeCollector;
	}

	@Override
	public void onChange( FormChangeEvent event ) {
		codeCollector.onChanges2( new FormChangeEvent[]{ event } );
	}

	@Override
	public void onChanges( FormChangeEvent[] events ) { }

}
