/*
 * Routes the IDE's cut, copy, paste and delete commands either to the focused Swing text component
 * or to named actions looked up through the DesignContext. getData hands out this same object for
 * all four provider data ids. invoke lets the object also back a dynamic proxy that answers only
 * the paste methods. For cut, copy and paste, an enabled editable text component with focus
 * handles the operation itself. Otherwise the named action runs only when focus is outside every
 * FormEditorPanel, and nothing happens when focus is inside one.
 */
package com.garvodor;

import com.intellij.ide.CopyProvider;
import com.intellij.ide.CutProvider;
import com.intellij.ide.DeleteProvider;
import com.intellij.ide.PasteProvider;
import com.intellij.openapi.actionSystem.DataContext;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

class EditActionsProvider
	implements CopyProvider, CutProvider, DeleteProvider, PasteProvider, InvocationHandler
{
	private final DesignContext context;

	EditActionsProvider(DesignContext context) {
		this.context = context;
	}

	/**
	 * The literal comes first in each equals call, so a null or unknown id simply returns null.
	 */
	Object getData(String dataId) {
		if ("cutProvider".equals(dataId) ||
			"copyProvider".equals(dataId) ||
			"pasteProvider".equals(dataId) ||
			"deleteElementProvider".equals(dataId))
			return this;
		return null;
	}

	/**
	 * A null focus owner fails the instanceof test, so it never takes the text-component branch.
	 */
	private boolean isEditableTextComponent(Component comp) {
		return comp instanceof JTextComponent &&
			comp.isEnabled() &&
			((JTextComponent)comp).isEditable();
	}

	/**
	 * getAncestorOfClass returns null for a null component, so a missing focus owner counts as
	 * outside the editor and the named action runs.
	 */
	private boolean isOutsideFormEditor(Component comp) {
		return !(comp instanceof FormEditorPanel) &&
			(SwingUtilities.getAncestorOfClass(FormEditorPanel.class, comp) == null);
	}

	//------------------------------------------------------------------------
	// CutProvider implementation
	//------------------------------------------------------------------------

	@Override
	public void performCut(DataContext dataContext) {
		Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (isEditableTextComponent(comp)) {
			((JTextComponent)comp).cut();
		} else if (isOutsideFormEditor(comp)) {
			// The named action is invoked with a null ActionEvent.
			context.findAction("cut-to-clipboard").actionPerformed(null);
		}
	}

	@Override
	public boolean isCutEnabled(DataContext dataContext) {
		// The enabled state comes only from the named action, even when a focused text component
		// would handle the cut itself.
		return context.findAction("cut-to-clipboard").isEnabled();
	}

	@Override
	public boolean isCutVisible(DataContext dataContext) {
		return true;
	}

	//------------------------------------------------------------------------
	// CopyProvider implementation
	//------------------------------------------------------------------------

	@Override
	public void performCopy(DataContext dataContext) {
		Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (isEditableTextComponent(comp)) {
			((JTextComponent)comp).copy();
		} else if (isOutsideFormEditor(comp)) {
			context.findAction("copy-to-clipboard").actionPerformed(null);
		}
	}

	@Override
	public boolean isCopyEnabled(DataContext dataContext) {
		return context.findAction("copy-to-clipboard").isEnabled();
	}

	@Override
	public boolean isCopyVisible(DataContext dataContext) {
		return true;
	}

	//------------------------------------------------------------------------
	// PasteProvider implementation
	//------------------------------------------------------------------------

	@Override
	public void performPaste(DataContext dataContext) {
		Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (isEditableTextComponent(comp)) {
			((JTextComponent)comp).paste();
		} else if (isOutsideFormEditor(comp)) {
			context.findAction("paste-from-clipboard").actionPerformed(null);
		}
	}

	@Override
	public boolean isPastePossible(DataContext dataContext) {
		return context.findAction("paste-from-clipboard").isEnabled();
	}

	@Override
	public boolean isPasteEnabled(DataContext dataContext) {
		// Gives the same answer as isPastePossible.
		return context.findAction("paste-from-clipboard").isEnabled();
	}

	//------------------------------------------------------------------------
	// DeleteProvider implementation
	//------------------------------------------------------------------------

	@Override
	public void deleteElement(DataContext dataContext) {
		// Delete has no text-component branch: it always runs the delete action, with a null
		// event.
		context.findAction("delete").actionPerformed(null);
	}

	@Override
	public boolean canDeleteElement(DataContext dataContext) {
		return context.findAction("delete").isEnabled();
	}

	//------------------------------------------------------------------------
	// InvocationHandler implementation
	//------------------------------------------------------------------------

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		// Dispatches proxied paste provider calls.
		switch (method.getName()) {
			// performPaste returns void, so this case breaks to the trailing null. Any other
			// method name also yields null. args[0] is cast to DataContext without a check.
			case "performPaste":
				performPaste((DataContext)args[0]);
				break;
			case "isPastePossible":
				return isPastePossible((DataContext)args[0]);
			case "isPasteEnabled":
				return isPasteEnabled((DataContext)args[0]);
		}
		return null;
	}
}
