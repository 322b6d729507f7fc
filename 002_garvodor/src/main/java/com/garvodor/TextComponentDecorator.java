/*
 * Attaches to a JTextComponent through ComponentDecoratorBase and listens to its document, so
 * every insertion or removal reruns validate and revalidateOrDefer. A required flag turns an empty
 * document into a MANDATORY_ERROR status, and the background is picked from enabled state,
 * editability and UI defaults keyed by the component's class. The document listener follows the
 * component when its document property changes and is removed in dispose. runWithoutRevalidate
 * collects revalidation requests made during one block into a single call afterwards.
 */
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
 * Decorates {@link JTextComponent}, provides "required" property and manages background.
 */
public class TextComponentDecorator
	extends ComponentDecoratorBase
	implements DocumentListener
{
	private boolean required;
	private boolean editableOverride;
	/**
	 * True only inside runWithoutRevalidate; revalidatePending records requests made meanwhile.
	 */
	private boolean suppressRevalidate;
	private boolean revalidatePending;

	public TextComponentDecorator( JTextComponent comp ) {
		super( comp );

		((JTextComponent)component).getDocument().addDocumentListener( this );
		installHighlighter();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		installHighlighter();
	}

	private void installHighlighter() {
		// Only GTK text fields get the TextFieldHighlighter, and updateUI reapplies it.
		if( SwingHelper.isGtk() && component instanceof JTextField )
			((JTextComponent)component).setHighlighter( new TextFieldHighlighter( this ) );
	}

	@Override
	public void dispose() {
		((JTextComponent)component).getDocument().removeDocumentListener( this );

		super.dispose();
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 * Reruns validate so the status matches the new flag at once.
	 */
	public void setRequired( boolean required ) {
		this.required = required;

		validate();
	}

	public boolean isEditableOverride() {
		return editableOverride;
	}

	public void setEditableOverride( boolean editableOverride ) {
		this.editableOverride = editableOverride;

		validate();
	}

	@Override
	protected boolean isEffectivelyEditable() {
		// editableOverride lets a read-only component count as editable for the base class.
		return ((JTextComponent)component).isEditable() || editableOverride;
	}

	@Override
	protected Status getEmptyStatus() {
		// Example: required true with document length 0 gives MANDATORY_ERROR; any text, or
		// required false, gives null.
		return required && ((JTextComponent)component).getDocument().getLength() <= 0
			? Status2.MANDATORY_ERROR
			: null;
	}

	protected String readText() {
		return ((JTextComponent)component).getText();
	}

	@Override
	protected void updateBackground() {
		// Enabled state without a custom background takes the accent color; otherwise editable,
		// enabled fields use the background key and the rest inactiveBackground with control
		// fallbacks.
		var bg = isEnabledState() && !hasCustomBackground()
			? SwingHelper.getAccentColor()
			: (((JTextComponent)component).isEditable() && ((JTextComponent)component).isEnabled()
				? UIManager.getColor( resolveUiKey( "background" ) )
				: SwingHelper.getColorWithInactiveFallback( resolveUiKey( "inactiveBackground" ), "control", SystemColor.control ));

		applyBackground( bg );
	}

	protected void applyBackground( Color bg ) {
		// Reference comparison skips setBackground when the same Color object is already set.
		if( bg == ((JTextComponent)component).getBackground() )
			return;

		((JTextComponent)component).setBackground( bg );

		// wrap the IntelliJ Darcula text border of disabled or non-editable fields in a compound border
		if( (!((JTextComponent)component).isEnabled() || !((JTextComponent)component).isEditable()) &&
			((JTextComponent)component).getBorder() != null && "com.intellij.ide.ui.laf.darcula.ui.DarculaTextBorder".equals( ((JTextComponent)component).getBorder().getClass().getName() ) )
			((JTextComponent)component).setBorder( new CompoundBorder( ((JTextComponent)component).getBorder(), null ) );
	}

	/**
	 * JFormattedTextField and JPasswordField are tested before JTextField because they subclass
	 * it, and JTextPane before JEditorPane for the same reason; any other type uses TextField
	 * keys.
	 */
	private String resolveUiKey( String suffix ) {
		String key;
		if( component instanceof JFormattedTextField )
			key = "FormattedTextField.";
		else if( component instanceof JPasswordField )
			key = "PasswordField.";
		else if( component instanceof JTextField )
			key = "TextField.";
		else if( component instanceof JTextArea )
			key = "TextArea.";
		else if( component instanceof JTextPane )
			key = "TextPane.";
		else if( component instanceof JEditorPane )
			key = "EditorPane.";
		else
			key = "TextField.";

		return key + suffix;
	}

	@Override
	public void revalidateOrDefer() {
		// While suppressed only a flag is set, and runWithoutRevalidate issues one revalidation
		// later.
		if( suppressRevalidate )
			revalidatePending = true;
		else
			super.revalidateOrDefer();
	}

	/**
	 * Runs the given code while suppressing revalidation/repainting.
	 * If the code triggers a revalidation/repainting, it is applied after
	 * the code was executed.
	 */
	public void runWithoutRevalidate( Runnable run ) {
		// The previous flag is restored rather than cleared, so nested calls stay suppressed until
		// the outermost one ends.
		boolean oldSuppress = suppressRevalidate;
		suppressRevalidate = true;
		try {
			run.run();

			// If run throws, this step is skipped and revalidatePending stays set.
			if( revalidatePending ) {
				revalidatePending = false;
				super.revalidateOrDefer();
			}
		} finally {
			suppressRevalidate = oldSuppress;
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propertyName = e.getPropertyName();
		// Moving the listener from the old document to the new one keeps edit events coming after
		// the document is replaced.
		if( "document".equals( propertyName ) ) {
			Document oldDoc = (Document) e.getOldValue();
			Document newDoc = (Document) e.getNewValue();
			if( oldDoc != null )
				oldDoc.removeDocumentListener( this );
			if( newDoc != null )
				newDoc.addDocumentListener( this );
		} else if( "editable".equals( propertyName ) )
			validate();

		super.propertyChange( e );
	}

	/**
	 * Attribute changes leave the text alone, so nothing reruns.
	 */
	@Override
	public void changedUpdate( DocumentEvent e ) {
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		validate();
		// After an insertion, a length equal to the inserted length means the document was empty;
		// typing one character into an empty field gives 1 == 1.
		revalidateOrDefer();

		// repaint if a placeholder is set and the document was previously empty
		if( hasAttachedFilter() && ((JTextComponent)component).getDocument().getLength() == e.getLength() )
			((JTextComponent)component).repaint();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		// Same steps as insertUpdate; the repaint runs only when the removal leaves the document
		// empty.
		validate();
		revalidateOrDefer();

		// repaint if a placeholder is set and the document is now empty
		if( hasAttachedFilter() && ((JTextComponent)component).getDocument().getLength() == 0 )
			((JTextComponent)component).repaint();
	}

	private boolean hasAttachedFilter() {
		// Only a HintTextField with a placeholder or a HintTextArea with hint text counts; any
		// other component gives false.
		return (component instanceof HintTextField && ((HintTextField)component).getPlaceholder() != null) ||
			(component instanceof HintTextArea && ((HintTextArea)component).getHintText() != null);
	}

	@Override
	protected Object getCurrentValue() {
		// The current value is the component's full text from readText.
		return readText();
	}
}
