/*
 * Opens the linked form file with the workbench's editor for it and, only when a component name is
 * given and the editor is a form editor, looks that component up by name in the editor's design
 * model and selects it there; the lookup and selection run through the editor's runInContext.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.console.IHyperlink;
import org.eclipse.ui.ide.IDE;

/**
 * A link in the converter console: opens the form file in its editor and, when the link names a
 * component, selects that component in the designer.
 */
class FormHyperlink
	implements IHyperlink
{
	private final IWorkbenchPage page;
	private final IFile file;
	private final String componentName;

	FormHyperlink( IWorkbenchPage page, IFile file, String componentName ) {
		this.page = page;
		this.file = file;
		this.componentName = componentName;
	}

	@Override
	public void linkActivated() {
		IEditorPart editor;
		try {
			editor = IDE.openEditor( page, file );
		} catch( PartInitException ex ) {
			Logger2.ErrorLog.log( ex );
			return;
		}

		if( componentName == null || !(editor instanceof FormEditorPart) )
			return;

		FormEditorPart formEditor = (FormEditorPart) editor;
		formEditor.runInContext( () -> {
			DesignContext designer = formEditor.getFormModel();
			// Either model may still be absent, e.g. while the editor loads; then nothing is
			// selected.
			if( designer == null || designer.getFormModel() == null )
				return;
			FormComponent component = designer.getFormModel().getFormComponent( componentName );
			// An unknown name leaves the selection as it is.
			if( component != null )
				designer.select( component );
		} );
	}

	@Override
	public void linkEntered() {
	}

	@Override
	public void linkExited() {
	}
}
