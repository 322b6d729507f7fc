/*
 * A styled text pane that can draw a text field border, adjust its insets to the active look and
 * feel, and stay out of focus traversal while read-only. It creates a TextComponentDecorator
 * lazily and hands it the required flag, validator, editable override and change listeners.
 * Getters return defaults until a setter, setEditable(false) or setEnabled(false) has created the
 * decorator.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.text.StyledDocument;

/**
 * A {@link JTextPane} that delegates to {@link TextComponentDecorator}.
 *
 * @see Validator2
 */
public class FormTextPane
	extends JTextPane
{
	/**
	 * Null until ensureDelegate runs; read-only getters then fall back to fixed defaults.
	 */
	private TextComponentDecorator delegate;
	private boolean allowFocus;
	private boolean bordered;

	public FormTextPane() {
		HintTextField.addFocusRepaint( this );
	}

	public FormTextPane( StyledDocument doc ) {
		super( doc );
		HintTextField.addFocusRepaint( this );
	}

	@Override
    public void updateUI() {
		super.updateUI();

		// set preferred font
		setFont( SwingHelper.getTextFieldFont() );

		LafUpdater.updateComponent( this );

		// Reapplied after each look-and-feel update, because super.updateUI replaces the border.
		if( bordered )
			setBorder( UIManager.getBorder( "TextField.border" ) );
	}

	@Override
	protected void paintBorder( Graphics g ) {
		// clear the border area with the parent background first
		if( bordered ) {
			Insets insets = super.getInsets();
			// Only a border whose insets pass the thin-or-thick check gets its area cleared, so
			// other border shapes are painted unchanged.
			if( HintTextField.isThinOrThickBorder( insets ) ) {
				g.setColor( getParent().getBackground() );
				BorderPainter.fillInsets( g, 0, 0, getWidth(), getHeight(), insets );
			}
		}

		super.paintBorder( g );
	}

	@Override
	public Insets getInsets()
	{
		// Three cases: with FlatLaf the base insets are used as they are; when isRunningInIntelliJ
		// is true the margin is added only for a bordered pane with a thin or thick border;
		// otherwise UIScaler combines the insets and the margin.
		Insets insets = super.getInsets();
		if( SwingHelper.isFlatLaf() )
			return insets;

		if( SwingHelper.isRunningInIntelliJ() )
			return bordered && HintTextField.isThinOrThickBorder( insets )
				? HintTextField.addInsets( insets, getMargin() )
				: insets;

		return UIScaler.adjustInsets( insets, getMargin() );
	}

	@Override
	public Insets getInsets( Insets insets )
	{
		// Ignores the passed object and always returns a newly computed value, so callers must use
		// the returned insets.
		return getInsets();
	}

	public boolean isNullable() {
		// Without a decorator the pane reports false here, while isEditableFlag reports true.
		return (delegate != null) ? delegate.isRequired() : false;
	}

	public void setNullable( boolean nullable ) {
		ensureDelegate();
		delegate.setRequired( nullable );
	}

	public Validator2<String> getValueHolder() {
		return (delegate != null) ? delegate.getValidator() : null;
	}

	public void setValueHolder( Validator2<String> valueHolder ) {
		ensureDelegate();
		delegate.setValidator( valueHolder );
	}

	public void revalidateDelegate() {
		// Needs a decorator, which one of the setters or setEditable(false)/setEnabled(false) must
		// have created first.
		delegate.validate();
	}

	public boolean isFilterable() {
		return (delegate != null) ? delegate.isEditableOverride() : false;
	}

	public void setFilterable( boolean filterable ) {
		ensureDelegate();
		delegate.setEditableOverride( filterable );
	}

	public boolean isEditableFlag() {
		return (delegate != null) ? delegate.isEditableOverride() : true;
	}

	public void setEditableFlag( boolean editableFlag ) {
		ensureDelegate();
		delegate.setEditableOverride( editableFlag );
	}

	public void addChangeListener( ChangeListener l ) {
		ensureDelegate();
		delegate.addChangeListener( l );
	}

	public void removeChangeListener( ChangeListener l ) {
		// With no decorator there are no listeners to remove, so this does not create one.
		if( delegate != null )
			delegate.removeChangeListener( l );
	}

	@Override
	public boolean isFocusable()
	{
		// non-editable text panes are not focusable unless focus is explicitly allowed
		if( !allowFocus && !isEditable() && SwingHelper.isFocusTraversalPolicyActive() )
			return false;

		return super.isFocusable();
	}

	@Override
	public void setEditable( boolean editable ) {
		// create the delegate before becoming non-editable
		if( !editable )
			ensureDelegate();

		super.setEditable( editable );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		// create the delegate before becoming disabled
		if( !enabled )
			ensureDelegate();

		super.setEnabled( enabled );
	}

	private void ensureDelegate() {
		if( delegate == null )
			delegate = new TextComponentDecorator( this );
	}

	//---- bean properties ----------------------------------------------------

	public boolean isAllowFocus() {
		return allowFocus;
	}

	/**
	 * Allows the text pane to get focus when it is not editable.
	 */
	public void setAllowFocus( boolean value ) {
		allowFocus = value;
	}

	public boolean isBordered() {
		return bordered;
	}

	public void setBordered( boolean bordered )
	{
		this.bordered = bordered;

		// Triggers updateUI so the text field border is installed right away when bordered is
		// true.
		updateUI();
	}

	@Override
	public Color getSelectionColor() {
		return HintTextField.selectionColorFor( this, super.getSelectionColor() );
	}
}
