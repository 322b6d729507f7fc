/*
 * Adapts a JDialog to the DialogHandle interface, so callers set title, default button and
 * lifecycle callbacks without touching Swing directly. The constructor builds the dialog around
 * one content component. Each add...Action call registers one more window listener, so several
 * callbacks of the same kind can coexist. show() packs the dialog, centers it on its owner and
 * makes it visible, blocking when modal.
 */
package com.garvodor;

import com.formdev.flatlaf.FlatLaf;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * Wraps a {@link JDialog} as a {@link DialogHandle}.
 */
class DialogWrapper
	implements DialogHandle
{
	private final JDialog dialog;

	DialogWrapper( Component parent, String title, boolean modal, Component contentComp ) {
		Window parentWindow = StandardDialog.getWindowFor( parent );
		// Modal dialogs get the platform default modality, which is application-modal; non-modal
		// ones are fully modeless.
		Dialog.ModalityType modalityType = modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS;
		dialog = new DialogImpl( parentWindow, title, modalityType );
		dialog.getContentPane().add( contentComp );
		// Clicking the window's close button does nothing by itself, so closing is left to hide
		// callbacks or to an explicit close().
		dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
	}

	@Override
	public String getTitle() {
		return dialog.getTitle();
	}

	@Override
	public void setTitle( String newTitle ) {
		dialog.setTitle( newTitle );
	}

	@Override
	public JButton getButton() {
		return dialog.getRootPane().getDefaultButton();
	}

	@Override
	public void setButton( JButton button ) {
		dialog.getRootPane().setDefaultButton( button );
	}

	@Override
	public boolean isCancelable() {
		// Depends only on the platform and the current look and feel, never on this dialog's own
		// state.
		return PlatformInfo.IS_WINDOWS_10_OR_LATER &&
			UIManager.getLookAndFeel() instanceof FlatLaf;
	}

	@Override
	public void addShowAction( Runnable onOpenedTask ) {
		dialog.addWindowListener( new RunOnOpenListener( this, onOpenedTask ) );
	}

	@Override
	public void addHideAction( Runnable onClosingTask ) {
		dialog.addWindowListener( new WindowCloseAdapter( this, onClosingTask ) );
	}

	@Override
	public void addDisposeAction( Runnable onClosedTask ) {
		dialog.addWindowListener( new WindowClosedAdapter( this, onClosedTask ) );
	}

	@Override
	public void show() {
		dialog.pack();
		dialog.pack();

		// center dialog in owner
		dialog.setLocationRelativeTo( dialog.getOwner() );

		// show dialog (blocks until dialog is hidden when modal)
		dialog.setVisible( true );
	}

	@Override
	public void close() {
		dialog.setVisible( false );
		dialog.dispose();
	}

	@Override
	public void hide() {
		dialog.toFront();
	}

	@Override
	public void dispose() {
		StandardDialog.disposeDialog( dialog );
	}

	@Override
	public void setContent(Component content) {
		// give focus to component
		content.requestFocusInWindow();
	}
}
