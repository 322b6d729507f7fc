/*
 * LTK refactoring change that applies a set of palette renames and returns a change to reverse
 * them. createChanges builds one change per collector from its root palette and name map. perform
 * runs the renames on the event queue and hands back the reverse change, which the framework keeps
 * for undo.
 */
package com.garvodor;

import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Refactoring change that updates a JFormDesigner palette.
 */
class RenameChange
	extends Change
{
	private final PaletteCategory palette;
	private final HashMap<ChoiceResult, String> newNames;
	
	static RenameChange[] createChanges(RenameCollector[] collectors) {
		return (RenameChange[]) FluentStream.of(collectors)
			.map(collector -> new RenameChange(collector.root, collector.newNames),
				RenameChange[]::new)
			.toArray();
	}

	RenameChange(PaletteCategory palette, HashMap<ChoiceResult, String> newNames) {
		this.palette = palette;
		this.newNames = newNames;
	}

	@Override
	public String getName() {
		return "Update JFormDesigner palette '" + palette.getName() + '\'';
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
		// no validation data
	}
	
	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) {
		// An empty RefactoringStatus is an OK status, so this change is always reported valid.
		return new RefactoringStatus();
	}
	
	@Override
	public Change perform(IProgressMonitor pm) {
		// create change to revert it back
		HashMap<ChoiceResult, String> oppositeNames = RenameCollector.copyNames(newNames);

		SafeRunner2.runOnEventQueue(() -> RenameCollector.applyRenames(newNames));

		return new RenameChange(palette, oppositeNames);
	}

	@Override
	public Object getModifiedElement() {
		return palette;
	}
}
