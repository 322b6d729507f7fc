/*
 * A workbench window action that switches between a Java file and its form file for the active
 * editor. From a FormEditorPart it targets the Java file mapped by SafeRunner2.getJavaFile. From
 * any other editor with a ".java" file input it targets the file mapped by SafeRunner2.getJfdFile.
 * init registers it as a POST_CHANGE workspace listener and dispose removes it. Each selection or
 * resource change recomputes the enabled state, text and icon. run opens the target file with
 * IDE.openEditor.
 */
package com.garvodor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

public abstract class OpenDesignerActionDelegate
	implements IResourceChangeListener, IWorkbenchWindowActionDelegate
{
	private static final ImageDescriptor openIcon;
	private static final ImageDescriptor alternateIcon;

	static {
		// Both icons are loaded through IconLoader's class loader, from resource paths given by
		// ConversionStrings.
		ClassLoader cl =
			IconLoader.class.getClassLoader();
		openIcon = ImageDescriptor.createFromURL(cl.getResource(
				ConversionStrings.getString(2)));
		alternateIcon = ImageDescriptor.createFromURL(cl.getResource(
				ConversionStrings.getString(3)));
	}

	private IWorkbenchWindow window;
	private IAction action;

	@Override
	public void init(final IWorkbenchWindow window) {
		this.window = window;
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	@Override
	public void selectionChanged(final IAction action, final ISelection selection) {
		this.action = action;
		updateAction(action);
	}

	private void updateAction(final IAction action) {
		IEditorPart editor = window.getActivePage().getActiveEditor();
		IFile file = findDesignerFile(editor);
		// Example: with Foo.java active and Foo.jfd present, the target is Foo.jfd, so the code
		// uses text 0, the open icon and the suffix " 'Foo.jfd'". From the form editor the target
		// is Foo.java, so it uses text 1 and the alternate icon.
		boolean designer =
			file == null || "jfd".equals(file.getFileExtension());

		String actionText = ConversionStrings.getString(designer ? 0 : 1);
		if(file != null)
			actionText += " '" + file.getName() + "'";

		// The action is disabled whenever no existing target file is found.
		action.setEnabled(file != null);
		action.setText(actionText);
		action.setImageDescriptor(designer ? openIcon : alternateIcon);
	}

	@Override
	public void run(final IAction action) {
		IEditorPart editor = window.getActivePage().getActiveEditor();
		if(editor == null)
			return;

		openEditor(editor, action.getText());
	}

	private void openEditor(IEditorPart editor, String title) {
		// The target is resolved again here rather than reused from updateAction, so it reflects
		// the current editor and workspace.
		IFile file = findDesignerFile(editor);
		if(file == null)
			return;

		try {
			IDE.openEditor(editor.getSite().getPage(), file);
		} catch(PartInitException e) {
			// An open failure is shown in an error dialog titled with the action's current text.
			MessageDialog.openError(editor.getSite().getShell(), title, e.getMessage());
			return;
		}
	}

	private IFile findDesignerFile(IEditorPart editor) {
		if(editor == null)
			return null;

		if(editor instanceof FormEditorPart) {
			// form editor: find the corresponding Java file
			IFile file = ((FormEditorPart) editor).getFormFile();
			if(file == null)
				return null;
			file = SafeRunner2.getJavaFile(file);
			// A mapped file that does not exist counts as no target.
			return file.exists() ? file : null;
		} else {
			// other editor: find the form file for a Java file
			IEditorInput input = editor.getEditorInput();
			if(!(input instanceof IFileEditorInput))
				return null;
			IFile file = ((IFileEditorInput) input).getFile();	
			if(!"java".equals(file.getFileExtension()))
				return null;
			file = SafeRunner2.getJfdFile(file);
			return file.exists() ? file : null;
		}
	}

	@Override
	public void resourceChanged(final IResourceChangeEvent event) {
		// The action is null until the first selectionChanged, so resource events before that are
		// ignored.
		if(action == null)
			return;
		updateAction(action);
	}
}
