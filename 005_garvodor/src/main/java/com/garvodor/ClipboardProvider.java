/*
 * Routes the IDE's cut, copy, paste and delete commands. When an enabled, editable text field has
 * keyboard focus, the command goes to that field; otherwise the matching named action from the
 * DesignContext runs. getProvider hands out this same object for the four provider data keys. The
 * enabled checks read only the design actions' enabled state, whatever has focus. invoke lets the
 * object also serve as a dynamic proxy handler that forwards only the paste methods.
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

class ClipboardProvider implements CopyProvider, CutProvider, DeleteProvider, PasteProvider, InvocationHandler {
	/**
	 * Source of the named design actions; every perform and enabled method except the text-field
	 * paths looks an action up here by a fixed name.
	 */
	private final DesignContext actions;

	ClipboardProvider(DesignContext actions) {
		this.actions = actions;
	}

	/**
	 * Returns this object for the four clipboard and delete provider keys and null for any other
	 * name, so one instance answers all of them.
	 */
	Object getProvider(String name) {
		if ("cutProvider".equals(name) || "copyProvider".equals(name) ||
			"pasteProvider".equals(name) || "deleteElementProvider".equals(name))
		{
			return this;
		}
		return null;
	}

	/**
	 * A null focus owner fails the instanceof test, so it is never treated as editable text.
	 */
	private boolean isTextEditable(Component c) {
		return (c instanceof JTextComponent &&
			c.isEnabled() &&
			((JTextComponent) c).isEditable());
	}

	/**
	 * Also true for a null focus owner, because SwingUtilities.getAncestorOfClass returns null for
	 * a null component, so with no focus owner the design action runs.
	 */
	private boolean isOutsideDesigner(Component c) {
		return (!(c instanceof FormPropertiesPanel) &&
			SwingUtilities.getAncestorOfClass(FormPropertiesPanel.class, c) == null);
	}

	@Override
	public void performCut(DataContext dataContext) {
		// An enabled, editable text component with focus gets the plain text operation. Otherwise
		// the design action runs only when focus is outside any FormPropertiesPanel; inside one,
		// nothing is done here.
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (isTextEditable(c))
			((JTextComponent) c).cut();
		else if (isOutsideDesigner(c))
			actions.getAction("cut-to-clipboard").actionPerformed(null);
	}

	@Override
	public boolean isCutEnabled(DataContext dataContext) {
		// Depends only on the design action, not on the focused component, so Cut can be enabled
		// even while a text field has focus.
		return actions.getAction("cut-to-clipboard").isEnabled();
	}

	@Override
	public boolean isCutVisible(DataContext dataContext) {
		return true;
	}

	@Override
	public void performCopy(DataContext dataContext) {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// Same focus rule as performCut: editable text first, then the design action only when
		// focus is outside any FormPropertiesPanel.
		if (isTextEditable(c))
			((JTextComponent) c).copy();
		else if (isOutsideDesigner(c))
			actions.getAction("copy-to-clipboard").actionPerformed(null);
	}

	@Override
	public boolean isCopyEnabled(DataContext dataContext) {
		return actions.getAction("copy-to-clipboard").isEnabled();
	}

	@Override
	public boolean isCopyVisible(DataContext dataContext) {
		return true;
	}

	@Override
	public void performPaste(DataContext dataContext) {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (isTextEditable(c))
			((JTextComponent) c).paste();
		else if (isOutsideDesigner(c))
			actions.getAction("paste-from-clipboard").actionPerformed(null);
	}

	@Override
	public boolean isPastePossible(DataContext dataContext) {
		return actions.getAction("paste-from-clipboard").isEnabled();
	}

	@Override
	public boolean isPasteEnabled(DataContext dataContext) {
		// Identical to isPastePossible; both report the paste design action's enabled state.
		return actions.getAction("paste-from-clipboard").isEnabled();
	}

	@Override
	public void deleteElement(DataContext dataContext) {
		// Unlike cut, copy and paste, delete ignores focus and always runs the design action.
		actions.getAction("delete").actionPerformed(null);
	}

	@Override
	public boolean canDeleteElement(DataContext dataContext) {
		return actions.getAction("delete").isEnabled();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String methodName = method.getName();
		// Only the paste methods are dispatched by name; a call to any other method through the
		// proxy does nothing and returns null. The boolean results are autoboxed into the returned
		// Object.
		if ("performPaste".equals(methodName))
			performPaste((DataContext) args[0]);
		else if ("isPastePossible".equals(methodName))
			return isPastePossible((DataContext) args[0]);
		else if ("isPasteEnabled".equals(methodName))
			return isPasteEnabled((DataContext) args[0]);
		return null;
	}
}
