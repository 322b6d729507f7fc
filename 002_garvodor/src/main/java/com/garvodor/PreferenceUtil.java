package com.garvodor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * The "Convert Forms..." action: finds the forms of other designers in the selected files,
 * folders and projects, lets the user pick the forms and options in a {@link CheckItemsDialog}
 * and converts them with a {@link FormConversionOperation}.
 */
public class PreferenceUtil
	implements IWorkbenchWindowActionDelegate
{
	/**
	 * True while a conversion runs. An open editor of a converted form that reloads meanwhile
	 * does not generate code, the conversion does that itself.
	 */
	private static boolean codeGenerationDisabled;

	private IWorkbenchWindow window;
	private IStructuredSelection selection;

	static boolean isCodeGenerationDisabled() {
		return codeGenerationDisabled;
	}

	@Override
	public void init( IWorkbenchWindow window ) {
		this.window = window;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void selectionChanged( IAction action, ISelection selection ) {
		this.selection = (selection instanceof IStructuredSelection) ? (IStructuredSelection) selection : null;
	}

	IWorkbenchPage getWorkbenchPage() {
		return window.getActivePage();
	}

	@Override
	public void run( IAction action ) {
		Shell shell = window.getShell();
		String title = ConversionStrings.getString( 256 );

		// find convertable forms
		RefactorRunnable finder = new RefactorRunnable( getSelectedFiles() );
		if( !runWithProgress( shell, finder ) )
			return;
		FileEntry[] forms = finder.result;
		if( forms == null || forms.length == 0 ) {
			MessageDialog.openInformation( shell, title, ConversionStrings.getString( 273 ) );
			return;
		}

		// determine form types
		String[] formTypes = new String[forms.length];
		boolean typesDetermined = runWithProgress( shell, monitor -> {
			monitor.beginTask( ConversionStrings.getString( 272 ), forms.length );
			try {
				for( int i = 0; i < forms.length; i++ ) {
					if( monitor.isCanceled() )
						throw new InterruptedException();
					formTypes[i] = FormConversions.findFormName( forms[i] );
					monitor.worked( 1 );
				}
			} finally {
				monitor.done();
			}
		} );
		if( !typesDetermined )
			return;

		// let the user choose forms and options
		CheckItemsDialog dialog = new CheckItemsDialog( shell );
		dialog.sourceItems = forms;
		dialog.itemLabels = formTypes;
		dialog.showOverwriteOptions = CodeGenOptions.isGenerateCode( AppContext.getInstance().getContext(
			((EclipseResourceFile) forms[0]).getResource().getProject() ) );
		if( dialog.open() != Window.OK || dialog.selectedItems.length == 0 )
			return;

		// convert
		FormConversionOperation operation = new FormConversionOperation( this, dialog.selectedItems );
		operation.updateSource = dialog.overwriteSelected;
		operation.useLayoutTags = dialog.overwriteAllSelected && dialog.overwriteSelected;
		operation.removeOriginal = dialog.firstOptionSelected;
		operation.openEditorAfter = dialog.secondOptionSelected;
		operation.progressDialog = new ProgressMonitorDialog( shell );

		codeGenerationDisabled = true;
		try {
			operation.progressDialog.run( true, true, operation );
		} catch( InvocationTargetException ex ) {
			MessageDialog.openError( shell, ConversionStrings.getString( 264 ), ex.getCause().getMessage() );
		} catch( InterruptedException ex ) {
			// canceled
		} finally {
			codeGenerationDisabled = false;
		}
	}

	/**
	 * The selected files, folders and projects.
	 */
	private FileEntry[] getSelectedFiles() {
		ArrayList<FileEntry> files = new ArrayList<>();
		if( selection != null ) {
			for( Object element : selection.toList() ) {
				IResource resource = (element instanceof IResource)
					? (IResource) element
					: (element instanceof IAdaptable) ? ((IAdaptable) element).getAdapter( IResource.class ) : null;
				if( resource != null )
					files.add( new EclipseResourceFile( resource ) );
			}
		}
		return files.toArray( new FileEntry[files.size()] );
	}

	/**
	 * Runs the runnable in a progress dialog; false if it was canceled or failed.
	 */
	private static boolean runWithProgress( Shell shell, IRunnableWithProgress runnable ) {
		try {
			new ProgressMonitorDialog( shell ).run( true, true, runnable );
			return true;
		} catch( InvocationTargetException ex ) {
			MessageDialog.openError( shell, ConversionStrings.getString( 264 ), ex.getCause().getMessage() );
			return false;
		} catch( InterruptedException ex ) {
			// canceled
			return false;
		}
	}
}
