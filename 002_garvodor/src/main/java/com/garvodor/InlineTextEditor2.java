/*
 * In-place text editor that puts either a single-line field or a scrolled multi-line area with a
 * commit hint into one container component. Each insertion or removal in the document schedules
 * layoutEditor, which resizes the container to the text's preferred width around its alignment and
 * clips it to the parent. A selection stored with saveSelection is put back once focus returns.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

class InlineTextEditor2
	implements FocusListener, DocumentListener
{
	InlineTextEditor2( boolean multiline ) {
		// create text component
		textComponent = multiline ? new HintTextArea() : new HintTextField();
		textComponent.getDocument().addDocumentListener( this );
		textComponent.addFocusListener( this );

		// allow the text component to become narrower than its default minimum width
		textComponent.putClientProperty( "JComponent.minimumWidth", 0 );

		// use Tree editor border
		Border editorBorder = UIManager.getBorder( "Tree.editorBorder" );

		if( multiline ) {
			// wrap multiline text component in a scroll pane
			JScrollPane scrollPane = new JScrollPane( textComponent );
			scrollPane.setBorder( editorBorder );

			// hint label below the editor
			JPanel panel = new JPanel( new BorderLayout() );
			panel.add( scrollPane, BorderLayout.CENTER );
			panel.add( new JLabel( "press Ctrl+Enter to commit" ), BorderLayout.SOUTH );

			container = panel;
		} else {
			textComponent.setBorder( editorBorder );

			container = textComponent;
		}
	}

	/**
	 * The component to place in the parent: the panel holding the scroll pane and hint for
	 * multi-line editing, otherwise the text component itself.
	 */
	final JComponent container;
	final JTextComponent textComponent;

	void saveSelection() {
		savedSelectionStart = textComponent.getSelectionStart();
		savedSelectionEnd = textComponent.getSelectionEnd();
	}

	private void restoreSelection() {
		if( savedSelectionStart >= 0 && savedSelectionStart != textComponent.getSelectionStart() )
			textComponent.setSelectionStart( savedSelectionStart );
		if( savedSelectionEnd >= 0 && savedSelectionEnd != textComponent.getSelectionEnd() )
			textComponent.setSelectionEnd( savedSelectionEnd );
	}

	void setHAlign( int hAlign ) {
		this.hAlign = hAlign;
	}

	/**
	 * Width is the preferred width plus a scaled 15 pixels of slack. Right alignment moves x left
	 * by the whole growth so the right edge stays put, center alignment by half. Example:
	 * preferred 100 at scale 1 gives 115; with a current width of 80 and RIGHT, x moves 35 left. A
	 * negative x is clamped to 0 with the width reduced by the overflow, then width and height are
	 * cut to fit the parent.
	 */
	void layoutEditor() {
		Dimension preferredSize = container.getPreferredSize();
		int width = preferredSize.width + UIScaler.scale2( 15 );
		int height = preferredSize.height;

		// current width of the editor
		int currentWidth = container.getWidth();
		// A container not yet laid out has width 0; treating it as already at the target width
		// keeps x unshifted on the first layout.
		if( currentWidth == 0 )
			currentWidth = width;

		// modify location and size
		int x = container.getX();
		int y = container.getY();
		if( hAlign == SwingConstants.RIGHT )
			x -= (width - currentWidth);
		else if( hAlign == SwingConstants.CENTER )
			x -= (width - currentWidth) / 2;
		if( x < 0 ) {
			width += x;
			x = 0;
		}
		Component parent = container.getParent();
		if( parent != null ) {
			if( x + width > parent.getX() + parent.getWidth() )
				width = parent.getWidth() - x;
			if( y + height > parent.getY() + parent.getHeight() )
				height = parent.getHeight() - y;
		}
		container.setBounds( x, y, width, height );
		container.revalidate();
	}

	private int hAlign = SwingConstants.LEFT;

	/**
	 * -1 means no selection was saved, and restoreSelection then leaves the caret alone.
	 */
	private int savedSelectionStart = -1;
	private int savedSelectionEnd = -1;

	@Override
	public void changedUpdate( DocumentEvent e ) {
		// ignore
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		scheduleLayout();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		scheduleLayout();
	}

	/**
	 * Deferred so the layout runs after the document change has been handled rather than inside
	 * the listener callback.
	 */
	private void scheduleLayout() {
		EventQueue.invokeLater( this::layoutEditor );
	}

	@Override
	public void focusGained( FocusEvent e ) {
		// Also deferred, so the saved selection is applied only after the events already queued
		// are processed.
		EventQueue.invokeLater( () -> {
			// restore previous selection
			restoreSelection();
		} );
	}

	@Override
	public void focusLost( FocusEvent e ) {
	}
}
