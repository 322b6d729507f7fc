/*
 * Shows a nullable color as a button with a ring icon and the color's text, and edits it in a
 * dialog. setColor is the single path that updates the field, the shared ColorEditor, the icon,
 * the text and the tooltip, and fires a "color" property change. The click handler shows the
 * editor's custom component in a dialog and writes the result back through setColor.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.InsetsUIResource;

public class ColorButton
	extends JButton
{
	private Color color;
	private boolean customEditorEnabled = true;
	private String nullText = ChoiceUtils.EMPTY_TEXT;
	private String dialogTitle;
	private final ColorEditor editor = new ColorEditor();
	private final RingIcon icon = new RingIcon();

	public ColorButton() {
		setHorizontalAlignment( SwingConstants.LEADING );
		setIcon( icon );
		// Starting with null shows the null text and no icon.
		setColor( null );
		addActionListener( this::onButtonClicked );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// make size independent of text
		putClientProperty( "JComponent.minimumWidth",
			SwingHelper.isFlatLaf() ? 0 : null );

		putClientProperty( "JButton.buttonType", SwingHelper.isAqua() ? "icon" : null );

		// scale margin
		Insets margin = getMargin();
		// InsetsUIResource keeps the margin marked as a look-and-feel default, so a later updateUI
		// can replace it; only left and right become 4.
		if( margin != null ) {
			// use light margin
			margin = new InsetsUIResource( margin.top, 4, margin.bottom, 4 );

			if( !SwingHelper.isFlatLaf() )
				margin = UIScaler.scaleInsets( margin );

			setMargin( margin );
		}

		SwingHelper.setFocusPadding( this );
	}

	public void setContext( PropertyEditContext ctx ) {
		editor.setFillOptions( ctx );
	}

	public Color getColor() {
		return color;
	}

	public void setColor( Color color ) {
		Color oldColor = this.color;
		this.color = color;

		// Kept in sync so getAsText formats this color and the custom editor starts from it.
		editor.setValue( color );
		icon.color = color;
		String text = (color != null)
			? editor.getAsText()
			: nullText;

		setText( text );
		setToolTipText( text );
		setIcon( (color != null) ? icon : null );

		firePropertyChange( "color", oldColor, color );
		repaint();
	}

	public boolean isEditable() {
		return customEditorEnabled;
	}

	public void setEditable( boolean enabled ) {
		// Read only when the button is clicked, where it is passed to the dialog.
		this.customEditorEnabled = enabled;
	}

	public String getNullText() {
		return nullText;
	}

	/**
	 * Set the text to show if no color is set (i.e. color is null).
	 */
	public void setNullText( String nullText ) {
		// Takes effect on the next setColor(null); the text already shown is not refreshed.
		this.nullText = nullText;
	}

	public String getDialogTitle() {
		return dialogTitle;
	}

	/**
	 * Set the title of the dialog shown when clicking on this button.
	 */
	public void setDialogTitle( String dialogTitle ) {
		this.dialogTitle = dialogTitle;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// For example, a text needing 180 pixels gives a preferred width of 100; narrower widths
		// are kept.
		size.width = Math.min( size.width, 100 ); // limit width
		return size;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		size.width = Math.min( size.width, 100 ); // limit width
		return size;
	}

	//---- private methods ----------------------------------------------------

	private void onButtonClicked( ActionEvent e ) {
		Component customEditor = editor.getCustomEditor();
		// The callback applies the editor's current value; if showEditorDialog returns false, the
		// color is cleared to null.
		if( !ChoiceUtils.showEditorDialog( this,
			(dialogTitle != null) ? dialogTitle : Messages.lookup( 1536 ),
			customEditor, customEditorEnabled,
			() -> setColor( (Color) editor.getValue() ) ) )
		  setColor( null );
	}
}
