package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * A dialog of the designer ({@link DialogHandle}) over the window of its owner component.
 */
class DefaultComponentEditor
	implements DialogHandle
{
	private final JDialog dialog;

	DefaultComponentEditor( Component owner, String title, boolean modal, Component content ) {
		dialog = new JDialog( StandardDialog.getWindowFor( owner ), title,
			modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS );
		dialog.getContentPane().add( content, BorderLayout.CENTER );
		dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
	}

	@Override
	public String getTitle() {
		return dialog.getTitle();
	}

	@Override
	public void setTitle( String t ) {
		dialog.setTitle( t );
	}

	@Override
	public JButton getButton() {
		return dialog.getRootPane().getDefaultButton();
	}

	@Override
	public void setButton( JButton b ) {
		dialog.getRootPane().setDefaultButton( b );
	}

	@Override
	public void addShowAction( Runnable r ) {
		dialog.addComponentListener( new ComponentAdapter() {
			@Override
			public void componentShown( ComponentEvent e ) {
				r.run();
			}
		} );
	}

	@Override
	public void addHideAction( Runnable r ) {
		dialog.addComponentListener( new ComponentAdapter() {
			@Override
			public void componentHidden( ComponentEvent e ) {
				r.run();
			}
		} );
	}

	@Override
	public void addDisposeAction( Runnable r ) {
		dialog.addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosed( WindowEvent e ) {
				r.run();
			}
		} );
	}

	@Override
	public void show() {
		dialog.pack();
		dialog.setLocationRelativeTo( dialog.getOwner() );
		dialog.setVisible( true );
	}

	@Override
	public void close() {
		dialog.setVisible( false );
		dialog.dispose();
	}

	@Override
	public void hide() {
		dialog.setVisible( false );
	}

	@Override
	public void dispose() {
		dialog.dispose();
	}

	@Override
	public void setContent( Component content ) {
		dialog.getContentPane().removeAll();
		dialog.getContentPane().add( content, BorderLayout.CENTER );
		dialog.revalidate();
	}
}
