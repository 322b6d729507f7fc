package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.LookAndFeel;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormRoot;

/**
 * The "Test Form" action of a designer: shows the selected top-level component of the form
 * (or the first one) in a live preview window. It also owns the actions that close
 * the preview windows and the toggle whether their titles show their size, and it is told
 * when a preview window closes.
 */
class FormCloseHandler
	extends ActionGroup
{
	private DesignContext designer;
	private FormWindowHandler windowHandler;
	private boolean autoClose;

	private final Action closeAllAction;
	private final Action autoCloseAction;
	private final ShowSizeAction showSizeAction = new ShowSizeAction();

	FormCloseHandler() {
		super( "Test Form" );
		putValue( SHORT_DESCRIPTION, "Show the form in a window" );

		closeAllAction = new AbstractAction( "Close All Test Forms" ) {
			@Override
			public void actionPerformed( ActionEvent e ) {
				closeAll();
			}
		};
		closeAllAction.setEnabled( false );

		// a check box action, as the IDE's toggle action that the plug-in registers for it expects
		autoCloseAction = new ToggleAction2() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				super.actionPerformed( e );
				autoClose = isSelected();
			}
		};
		autoCloseAction.putValue( Action.NAME, "Close Test Forms Automatically" );

		// the drop-down of the Test Form button offers these
		setActions( new Action[] { closeAllAction, autoCloseAction, showSizeAction } );
	}

	void setDesigner( DesignContext designer ) {
		this.designer = designer;
	}

	Action getCloseAllAction() {
		return closeAllAction;
	}

	Action getAutoCloseAction() {
		return autoCloseAction;
	}

	void setLookAndFeel( LookAndFeel lookAndFeel ) {
		if( windowHandler != null )
			windowHandler.updateLookAndFeel( lookAndFeel );
	}

	/** Closes the preview windows of this designer. */
	void dispose() {
		if( windowHandler != null && designer != null )
			windowHandler.disposeWindowsOf( designer );
	}

	/** Called when a preview window was closed. */
	void onClose() {
		closeAllAction.setEnabled( windowHandler != null && windowHandler.hasWindows() );
	}

	private void closeAll() {
		if( windowHandler != null )
			windowHandler.disposeAll();
		closeAllAction.setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( designer == null || designer.getFormModel() == null )
			return;

		FormComponent component = getTopLevelComponent();
		if( component == null )
			return;

		if( windowHandler == null )
			windowHandler = new FormWindowManager( this );
		if( autoClose )
			windowHandler.disposeWindowsOf( designer );

		windowHandler.createFormComponent( designer, component, showSizeAction.isSelected(), ex -> {
			if( ex != null )
				designer.showErrors( ex );
			onClose();
		} );
	}

	/**
	 * Returns the top-level component (a child of the form root) of the selected component,
	 * or the first top-level component if none is selected.
	 */
	private FormComponent getTopLevelComponent() {
		FormRoot root = designer.getFormModel().getRoot();
		FormComponent selected = designer.getSelectedComponent();
		for( FormComponent c = selected; c != null; c = c.getParent() ) {
			if( c.getParent() == root )
				return c;
		}
		return (root.getComponentCount() > 0) ? root.getComponent( 0 ) : null;
	}
}
