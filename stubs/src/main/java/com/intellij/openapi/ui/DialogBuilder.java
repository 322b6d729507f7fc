/*
 * A modal dialog with the set title, center panel and buttons (OK then Cancel unless replaced);
 * each button closes it with its descriptor's exit code, which show() returns.
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: builds a dialog from a panel and buttons that close it with an exit code.
 */
public class DialogBuilder
{
	private final Project project;
	private String title;
	private JComponent centerPanel;
	private ActionDescriptor[] actionDescriptors = { new OkActionDescriptor(), new CancelActionDescriptor() };
	private Dialog dialog;

	public DialogBuilder( Project project ) {
		this.project = project;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public void setCenterPanel( JComponent centerPanel ) {
		this.centerPanel = centerPanel;
	}

	public void setActionDescriptors( ActionDescriptor... descriptors ) {
		actionDescriptors = descriptors;
	}

	/**
	 * Shows the dialog modal; returns the exit code of the button that closed it.
	 */
	public int show() {
		// A new dialog is built on every call, unlike the platform class, which builds one in its
		// constructor.
		dialog = new Dialog();
		dialog.setTitle( title );
		dialog.setModal( true );
		dialog.show();
		return dialog.getExitCode();
	}

	public interface ActionDescriptor
	{
		Action getAction( DialogWrapper dialogWrapper );
	}

	public static class CloseDialogAction
		implements ActionDescriptor
	{
		private final String name;
		private final int mnemonic;
		private final int exitCode;
		private boolean isDefault;

		public CloseDialogAction( String name, int mnemonic, int exitCode ) {
			this.name = name;
			this.mnemonic = mnemonic;
			this.exitCode = exitCode;
		}

		public void setDefault( boolean isDefault ) {
			this.isDefault = isDefault;
		}

		boolean isDefault() {
			return isDefault;
		}

		@Override
		public Action getAction( DialogWrapper dialogWrapper ) {
			Action action = new AbstractAction( name ) {
				@Override
				public void actionPerformed( ActionEvent e ) {
					dialogWrapper.close( exitCode );
				}
			};
			action.putValue( Action.MNEMONIC_KEY, mnemonic );
			return action;
		}
	}

	public static class OkActionDescriptor
		extends CloseDialogAction
	{
		public OkActionDescriptor() {
			super( "OK", 'O', DialogWrapper.OK_EXIT_CODE );
			setDefault( true );
		}
	}

	public static class CancelActionDescriptor
		extends CloseDialogAction
	{
		public CancelActionDescriptor() {
			super( "Cancel", 'C', DialogWrapper.CANCEL_EXIT_CODE );
		}
	}

	private class Dialog
		extends DialogWrapper
	{
		Dialog() {
			super( project, true );
			init();
		}

		@Override
		protected JComponent createCenterPanel() {
			return centerPanel;
		}

		@Override
		protected JComponent createSouthPanel() {
			JPanel panel = new JPanel();
			for( ActionDescriptor descriptor : actionDescriptors ) {
				JButton button = new JButton( descriptor.getAction( this ) );
				panel.add( button );
				if( descriptor instanceof CloseDialogAction && ((CloseDialogAction)descriptor).isDefault() )
					getWindow().addWindowListener( new java.awt.event.WindowAdapter() {
						@Override
						public void windowOpened( java.awt.event.WindowEvent e ) {
							button.getRootPane().setDefaultButton( button );
						}
					} );
			}
			return panel;
		}
	}
}
