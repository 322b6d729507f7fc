package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A button that brings up a {@link ColorPropertyEditor} for choosing a Color.
 *
 */
public class ColorButton
	extends JButton
	implements ActionListener
{

	private Color color;
	private boolean editable = true;
	private String nullText = ChoiceUtils.EMPTY_TEXT;
	private String dialogTitle;

	/**
	 * A single editor is reused for formatting the text and for the dialog.
	 */
	final ColorPropertyEditor editor = new ColorPropertyEditor();
	private final ColorSwatchIcon colorIcon = new ColorSwatchIcon();

	public ColorButton() {
		setHorizontalAlignment( LEADING );
		setIcon( colorIcon );
		// Runs before this button listens to itself, so it starts out showing the null text with
		// no icon.
		setColor( (Color)null );
		addActionListener( this );

		if( PlatformInfo.IS_MAC_OS_X )
			putClientProperty( "JButton.buttonType", "icon" );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// use small margins, except on Mac OS X
		if( !PlatformInfo.IS_MAC_OS_X )
			setMargin( UIScaler.scaleInsets( new Insets( 1, 4, 1, 4 ) ) );
	}

	public void setContext( ColorScheme2 context ) {
		editor.setContext( context );
	}

	/**
	 * Gets the selected color.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Sets the color of this button.
	 */
	public void setColor( Color c ) {
		Color oldColor = color;
		color = c;

		// set color in editor and icon
		editor.setValue( c );
		colorIcon.color = c;

		// update label
		String text = (c != null) ? editor.getAsText() : nullText;
		setText( text );
		setToolTipText( text );

		// show icon only if a color is set
		setIcon( (c != null) ? colorIcon : null );

		// fire event
		firePropertyChange( "color", oldColor, c );

		repaint();
	}

	/**
	 * Gets a value indicating whether the color dialog is editable.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets a value indicating whether the color dialog is editable.
	 */
	public void setEditable( boolean editable ) {
		this.editable = editable;
	}

	/**
	 * Gets the text to be shown if the selected color is <code>null</code>.
	 */
	public String getNullText() {
		return nullText;
	}

	/**
	 * Sets the text to be shown if the selected color is <code>null</code>.
	 */
	public void setNullText( String nullText ) {
		this.nullText = nullText;
	}

	/**
	 * Gets the title for the dialog that is shown for editing the color.
	 */
	public String getDialogTitle() {
		return dialogTitle;
	}

	/**
	 * Sets the title for the dialog that is shown for editing the color.
	 */
	public void setDialogTitle( String dialogTitle ) {
		this.dialogTitle = dialogTitle;
	}

	@Override
	public Dimension getPreferredSize() {
		// limit width to a maximum of 100 pixels
		Dimension pref = super.getPreferredSize();
		pref.width = Math.min( pref.width, 100 );
		return pref;
	}

	@Override
	public Dimension getMinimumSize() {
		// limit width to a maximum of 100 pixels
		Dimension minSize = super.getMinimumSize();
		minSize.width = Math.min( minSize.width, 100 );
		return minSize;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Component editorComp = editor.getCustomEditor();
		boolean canceled = !ChoiceUtils.showDialog( this,
			(dialogTitle != null) ? dialogTitle : Messages.lookup( 1536 ),
			editorComp, editable,
			new ColorApplyTask( this ) );
		// Cancelling the dialog clears the color to null, and that also fires "color".
		if( canceled )
			setColor( (Color) null );
	}
}
