/*
 * Connects form-editor actions to the workbench. Four retargeting handlers become the global undo,
 * redo, rename and refresh handlers. The "Form" menu holds handlers for the editor's save action,
 * five model-bound action groups and a selection tracker. The constructor creates the groups
 * through SafeRunner2.runOnEventQueue and then points the menu handlers at them through
 * Display.asyncExec. Each editor activation runs updateActions, which takes actions from the
 * editor's form model and rebinds the groups, clearing everything to null when no form editor with
 * a model is active.
 */
package com.garvodor;

import javax.swing.Action;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorActionBarContributor;

public abstract class FormEditorActionContributor extends EditorActionBarContributor {
	/**
	 * Registered as global handlers in init; their targets come from the active form model in
	 * updateActions.
	 */
	private final ModelBoundToolAction undoHandler = new RetargetToolAction();
	private final ModelBoundToolAction redoHandler = new RetargetToolAction();
	private final ModelBoundToolAction renameHandler = new RetargetToolAction();
	private final ModelBoundToolAction refreshHandler = new RetargetToolAction();

	/**
	 * Added to the menu in contributeToMenu. Their targets are set asynchronously, so the menu can
	 * exist before they are bound.
	 */
	private final ModelBoundToolAction formActionHandler = new ModelBoundToolAction();
	private final ModelBoundToolAction nodeActionHandler = new ModelBoundToolAction();
	private final ModelBoundToolAction alignActionHandler = new ModelBoundToolAction();
	private final ModelBoundToolAction sizeActionHandler = new ModelBoundToolAction();
	private final ModelBoundToolAction layoutActionHandler = new ModelBoundToolAction();
	private final ModelBoundToolAction zOrderActionHandler = new ModelBoundToolAction();
	private final ModelBoundToolAction selectionActionHandler = new ModelBoundToolAction();
	/**
	 * Created inside the constructor's queued task. updateActions calls setModel and setTarget on
	 * these, so it relies on that task having run first.
	 */
	private ModelBoundAction nodeActions;
	private ModelBoundAction alignActions;
	private ModelBoundAction sizeActions;
	private ModelBoundAction layoutActions;
	private ModelBoundAction zOrderActions;
	private ActionTargetBinding selectionTracker;

	public FormEditorActionContributor() {
		SafeRunner2.runOnEventQueue(() -> {
			nodeActions = new ShowDesignAction();
			alignActions = new ChangeLocaleAction();
			sizeActions = new LocaleChangeAction();
			layoutActions = new ExternalizeAction();
			zOrderActions = new ApplyAction();
			selectionTracker = new ActionTargetBinding();

			// The handlers are menu contributions, so their targets are set on the SWT UI thread,
			// after the groups exist.
			Display.getDefault().asyncExec(() -> {
				nodeActionHandler.setTarget(nodeActions);
				alignActionHandler.setTarget(alignActions);
				sizeActionHandler.setTarget(sizeActions);
				layoutActionHandler.setTarget(layoutActions);
				zOrderActionHandler.setTarget(zOrderActions);
				selectionActionHandler.setTarget(selectionTracker);
			});
		});
	}

	@Override
	public void init(IActionBars bars, IWorkbenchPage page) {
		super.init(bars, page);
		// Using the workbench's standard action ids sends the common Undo, Redo, Rename and
		// Refresh commands to these handlers.
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoHandler);
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoHandler);
		bars.setGlobalActionHandler(ActionFactory.RENAME.getId(), renameHandler);
		bars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), refreshHandler);
	}

	@Override
	public void setActiveEditor(final IEditorPart editor) {
		// The update runs now. For a FormEditorPart that isn't undoable, it also runs again within
		// that editor's context.
		Runnable run = () -> updateActions(editor);
		SafeRunner2.runOnEventQueue(run);
		// When the editor isn't ready, the update is queued again through the editor's
		// runInContext, so updateActions also runs with whatever model the editor has at that
		// point.
		if(editor instanceof FormEditorPart && !((FormEditorPart)editor).isEditorReady())
			((FormEditorPart)editor).runInContext(() -> SafeRunner2.runOnEventQueue(run));
	}

	private void updateActions(IEditorPart editor) {
		DesignContext formModel;
		Action undoAction;
		Action redoAction;
		Action renameAction;
		Action refreshAction;
		Action formAction;

		// A form editor without a form model is treated like a non-form editor: every action,
		// model and tracker target becomes null.
		if(editor instanceof FormEditorPart && ((FormEditorPart)editor).getFormModel() != null) {
			FormEditorPart designer = (FormEditorPart)editor;
			formModel = designer.getFormModel();
			undoAction = formModel.getAction("undo");
			redoAction = formModel.getAction("redo");
			renameAction = formModel.getAction("rename");
			refreshAction = formModel.getAction("refresh");
			formAction = designer.getSaveAction();
			selectionTracker.setTarget((FormEditorPart) editor);
		} else {
			formModel = null;
			undoAction = null;
			redoAction = null;
			renameAction = null;
			refreshAction = null;
			formAction = null;
			selectionTracker.setTarget((FormEditorPart) null);
		}
		// All five groups get the same model, or null, so each one follows the active editor.
		nodeActions.setModel(formModel);
		alignActions.setModel(formModel);
		sizeActions.setModel(formModel);
		layoutActions.setModel(formModel);
		zOrderActions.setModel(formModel);

		// update the handlers on the SWT UI thread
		Display.getDefault().asyncExec(() -> {
			undoHandler.setTarget(undoAction);
			redoHandler.setTarget(redoAction);
			renameHandler.setTarget(renameAction);
			refreshHandler.setTarget(refreshAction);

			formActionHandler.setTarget(formAction);
		});
	}

	public void contributeToMenu(IMenuManager manager) {
		MenuManager menu = new MenuManager("Form");
		menu.add(formActionHandler);
		menu.add(new Separator());
		menu.add(nodeActionHandler);
		menu.add(alignActionHandler);
		menu.add(sizeActionHandler);
		menu.add(layoutActionHandler);
		menu.add(zOrderActionHandler);
		menu.add(new Separator());
		menu.add(selectionActionHandler);

		// Puts the menu at the front of the host's "additions" group.
		manager.prependToGroup("additions", menu);

	}
}
