package com.garvodor;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Folds the generated code of a form's Java source when its editor opens or is brought to front.
 */
class EditorPartListener
	implements IPartListener
{
	@Override
	public void partOpened( IWorkbenchPart part ) {
		if( part instanceof IEditorPart )
			FoldAnnotationUpdater.updateEditor( (IEditorPart) part );
	}

	@Override
	public void partBroughtToTop( IWorkbenchPart part ) {
		if( part instanceof IEditorPart )
			FoldAnnotationUpdater.updateEditor( (IEditorPart) part );
	}

	@Override
	public void partActivated( IWorkbenchPart part ) {
	}

	@Override
	public void partDeactivated( IWorkbenchPart part ) {
	}

	@Override
	public void partClosed( IWorkbenchPart part ) {
	}
}
