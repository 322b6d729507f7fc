package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Panel that paints its border and shows an error link if painting the border fails.
 */
class ErrorPanel
	extends JPanel
	implements ActionListener, Runnable
{
	ErrorPanel() {
		super( new BorderLayout() );
	}

	/**
	 * Once set, border painting is skipped until setBorder is called again, so a failing border is
	 * not retried on every repaint.
	 */
	private Throwable e;

	@Override
	public void setBorder( Border border ) {
		// A new border clears the error and removes all children, including the link.
		e = null;
		removeAll();
		super.setBorder( border );
	}

	@Override
	protected void paintBorder( Graphics g ) {
		if( e != null )
			return;

		try {
			super.paintBorder( g );
		} catch( Throwable t ) {
			e = t;

			// add the error link later, outside of painting
			EventQueue.invokeLater( this );
		}
	}

	@Override
	public void run() {
		GenerateCodeButton link = new GenerateCodeButton();
		link.setText( Messages.format(
			1300,
			SwingHelper.toHexString( Color.red ) ) );
		link.addActionListener( this );
		// Only one link is added per failing border, because the error field blocks further paint
		// attempts.
		add( link, BorderLayout.NORTH );
		revalidate();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The parameter shadows the field; the stored throwable is this.e.
		MessageDialog.showStackTraceDialog( this, this.e );
	}
}
