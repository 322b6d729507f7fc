/*
 * Declares checks for whether undo, redo, cut and paste are possible, but operations only for undo
 * and redo.
 */
package com.garvodor;

public interface DesignerActions
{
	public boolean canUndo();
	public boolean canRedo();
	public boolean canCut();
	public boolean canPaste();

	public void undo();
	public void redo();
}
