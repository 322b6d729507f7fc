package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;
import java.beans.PropertyChangeEvent;

import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Validates the text of a text component and shows the result
 * in the background of the component.
 */

public class TextComponentValidator
	extends ComponentValidator
	implements DocumentListener
{
	private boolean required;
	private boolean forceEnabled;

	public TextComponentValidator( JTextComponent comp ) {
		super( comp );
		((JTextComponent)component).getDocument().addDocumentListener( this );
		// Installed only for JTextField on platforms that support it. Each refresh installs a new
		// highlighter.
		installHighlighter();
	}

	/**
	 * Refresh the display for the component.
	 */
	@Override
	public void refresh() {
		super.refresh();
		installHighlighter();
	}

	private void installHighlighter()
	{
		// install a highlighter that paints the field background
		if( PlatformUtils.supportsHighlighter() && component instanceof JTextField )
			((JTextComponent)component).setHighlighter( new TextComponentHighlighter( this ) );
	}

	@Override
	public void dispose() {
		((JTextComponent)component).getDocument().removeDocumentListener( this );
		super.dispose();
	}

	public boolean isRequired() 
	{
		return required;
	}

	public void setRequired( boolean required )
	{
		this.required = required;
		validate();
	}

	public boolean isForceEnabled() {
		return forceEnabled;
	}

	public void setForceEnabled( boolean forceEnabled ) {
		this.forceEnabled = forceEnabled;
		validate();
	}

	@Override
	protected boolean isApplicable()
	{
		// Read-only components are skipped unless forceEnabled is set.
		return ((JTextComponent)component).isEditable() || forceEnabled;
	}

	// Returns the required error if the text is empty.
	@Override
	protected Status computeResult() {
		// Required means at least one character, so text made only of spaces passes.
		if( required && ((JTextComponent)component).getDocument().getLength() <= 0 )
			return SimpleStatus.MANDATORY_ERROR_STATUS;
		return null;
	}

	protected String getText2() {
		return ((JTextComponent)component).getText();
	}

	protected void updateDisplay()
	{
		Color bg;

		// Order of precedence: an invalid result while validating comes first, then the normal
		// background of an editable, enabled component, then the inactive background, falling back
		// to "control" and finally SystemColor.control.
		if( isValidating() && !isValid() ) {
			bg = PlatformUtils.getInvalidBackground();
		} else if( ((JTextComponent)component).isEditable() && ((JTextComponent)component).isEnabled() ) {
			// The key depends on the component type; for example, a JPasswordField reads
			// "PasswordField.background".
			bg = UIManager.getColor( getUiKey( "background" ) );
		} else {
			bg = SwingHelper.getColorOrDefault( getUiKey( "inactiveBackground" ),
										"control", SystemColor.control );
		}

		// Colors are compared by reference. The Darcula border is wrapped only once, because
		// afterwards it is a CompoundBorder and no longer matches the class name.
		if( bg != ((JTextComponent)component).getBackground() ) {
			((JTextComponent)component).setBackground( bg );
            // wrap the Darcula text border of inactive fields into a compound border
            if( (!((JTextComponent)component).isEnabled() ||
                 !((JTextComponent)component).isEditable()) &&
                (((JTextComponent)component).getBorder() != null) &&
                 "com.intellij.ide.ui.laf.darcula.ui.DarculaTextBorder"
                    .equals( ((JTextComponent)component).getBorder().getClass().getName() ) )
            {
                ((JTextComponent)component).setBorder(
                    new CompoundBorder( ((JTextComponent)component).getBorder(), null ) );
            }
		}
	}

	// builds the UI defaults key for the type of the text component
	private String getUiKey( String key )
	{
		String typeName;
		// JFormattedTextField and JPasswordField are tested before JTextField because they extend
		// it; JTextPane is tested before JEditorPane for the same reason. Other types use
		// "TextField".
		if( component instanceof JFormattedTextField )
			typeName = "FormattedTextField";
		else if( component instanceof JPasswordField )
			typeName = "PasswordField";
		else if( component instanceof JTextField )
			typeName = "TextField";
		else if( component instanceof JTextArea )
			typeName = "TextArea";
		else if( component instanceof JTextPane )
			typeName = "TextPane";
		else if( component instanceof JEditorPane )
			typeName = "EditorPane";
		else
			typeName = "TextField";

		return typeName + '.' + key;
	}

    @Override
    public void propertyChange( PropertyChangeEvent e )
	{
		String propertyName = e.getPropertyName();
		if( "document".equals( propertyName ) ) {
			// remove from old document and add to new document
			Document oldDocument = (Document) e.getOldValue();
			Document newDocument = (Document) e.getNewValue();
			// The listener moves to the replacement document. Otherwise edits in the new document
			// would not be validated, and dispose removes the listener only from the current
			// document.
			if( oldDocument != null )
				oldDocument.removeDocumentListener( this );
			if( newDocument != null )
				newDocument.addDocumentListener( this );
		} else if( "editable".equals( propertyName ) )
			validate();

		super.propertyChange( e );
    }

	@Override
	public void changedUpdate( DocumentEvent e ) { }

	@Override
	public void insertUpdate( DocumentEvent e ) {
		// The document length equals the inserted length only if the field was empty before.
		// Example: typing "a" into an empty field gives 1 == 1.
		validate();
		fireChangeEvent();
		// repaint the text component as soon as text
		// is entered into an empty field, which might
		// change the custom message
		if( hasCustomMessage() && ((JTextComponent)component).getDocument().getLength() == e.getLength() )
			((JTextComponent)component).repaint();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		// Validates before firing so that change listeners see the new validity.
		validate();
		fireChangeEvent();
		// repaint the text component as soon as the last
		// character is removed, which might change the
		// custom message
		if( hasCustomMessage() && ((JTextComponent)component).getDocument().getLength() == 0 )
			((JTextComponent)component).repaint();
	}

	private boolean hasCustomMessage() {
		// Only a ValidatingTextField can carry a custom message.
		return (component instanceof ValidatingTextField) && 
			((ValidatingTextField)component).getCustomMessage() != null;
	}

	@Override
	protected Object getValue() {
		return getText2();
	}
}
