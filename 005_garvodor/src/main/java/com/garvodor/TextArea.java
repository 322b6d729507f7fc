package com.garvodor;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text area of the designer's dialogs. It notifies change listeners on each
 * text change and can show code (in a monospaced font).
 */
public class TextArea
	extends JTextArea
{
	private DocumentListener documentListener;

	public TextArea() {
	}

	public TextArea( String text, int rows, int columns ) {
		super( text, rows, columns );
	}

	/** Shows the text in a monospaced font of the same size (e.g. for Java code). */
	public void setCodeMode( boolean codeMode ) {
		Font font = getFont();
		setFont( codeMode
			? new Font( Font.MONOSPACED, Font.PLAIN, font.getSize() )
			: javax.swing.UIManager.getFont( "TextArea.font" ) );
	}

	/** The listeners get a ChangeEvent on each change of the text. */
	public void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );

		if( documentListener == null ) {
			documentListener = new DocumentListener() {
				@Override
				public void insertUpdate( DocumentEvent e ) {
					fireStateChanged();
				}
				@Override
				public void removeUpdate( DocumentEvent e ) {
					fireStateChanged();
				}
				@Override
				public void changedUpdate( DocumentEvent e ) {
				}
			};
			getDocument().addDocumentListener( documentListener );
		}
	}

	private void fireStateChanged() {
		ChangeEvent e = new ChangeEvent( this );
		for( ChangeListener l : listenerList.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}
}
