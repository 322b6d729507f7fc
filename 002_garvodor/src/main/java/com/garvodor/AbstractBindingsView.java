package com.garvodor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The bindings view: shows the bindings table of the active form editor, or a note when no form
 * editor is active.
 */
public abstract class AbstractBindingsView
	extends ViewPart
	implements IPartListener
{
	private SwingHostComposite host;
	private FormEditorPart editor;

	@Override
	public void createPartControl( Composite parent ) {
		host = new SwingHostComposite( parent );
		getSite().getPage().addPartListener( this );

		IEditorPart activeEditor = getSite().getPage().getActiveEditor();
		FormEditorPart formEditor = (activeEditor instanceof FormEditorPart) ? (FormEditorPart) activeEditor : null;
		host.runWhenVisible( () -> showEditor( formEditor ) );
	}

	@Override
	public void dispose() {
		getSite().getPage().removePartListener( this );
		super.dispose();
	}

	@Override
	public void setFocus() {
		host.setFocus();
	}

	/**
	 * Must be called on the AWT event queue.
	 */
	private void showEditor( FormEditorPart editor ) {
		this.editor = editor;
		host.setContent( createContent( editor ) );
	}

	/**
	 * The view's content for the given form editor (null when none is active).
	 */
	protected Component createContent( FormEditorPart editor ) {
		BindingsPanel bindings = (editor != null) ? editor.getFormSelection() : null;
		return (bindings != null)
			? bindings
			: new JLabel( "Bindings are shown when a form editor is active.", SwingConstants.CENTER );
	}

	//---- interface IPartListener ----

	@Override
	public void partActivated( IWorkbenchPart part ) {
		if( part instanceof FormEditorPart && part != editor )
			host.runWhenReady( () -> showEditor( (FormEditorPart) part ) );
	}

	@Override
	public void partClosed( IWorkbenchPart part ) {
		if( part == editor )
			host.runWhenReady( () -> showEditor( null ) );
	}

	@Override
	public void partBroughtToTop( IWorkbenchPart part ) {
	}

	@Override
	public void partDeactivated( IWorkbenchPart part ) {
	}

	@Override
	public void partOpened( IWorkbenchPart part ) {
	}
}
