/*
 * A styled text pane that takes its defaults from TextField, reapplies the text font and
 * NumberStepAction key bindings on every look-and-feel update, and adds the margin to its insets
 * outside the modern look and feel. Helper properties and change listeners all forward to one
 * HelperState, created lazily by the setters or when the pane becomes non-editable or disabled;
 * the getters return defaults until it exists.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JTextPane;
import javax.swing.event.ChangeListener;
import javax.swing.text.StyledDocument;

public class EditorTextPane
	extends JTextPane
{
	private HelperState helper;

	public EditorTextPane() {
		TextField.installDefaults( this );
	}

	public EditorTextPane( StyledDocument doc ) {
		super( doc );
		TextField.installDefaults( this );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Font and key bindings are set after super.updateUI(), so they are restored after each
		// look-and-feel switch.
		setFont( MessageUtils.getTextFont() );

		NumberStepAction.bindKeys( this );
	}

	@Override
	public Insets getInsets() {
		return MessageUtils.isModernLaf()
			? super.getInsets()
			: UIScaler.adjustInsets( super.getInsets(), getMargin() );
	}

	@Override
	public Insets getInsets( Insets insets ) {
		// Routes to getInsets() so both overloads report the same adjusted insets.
		return getInsets();
	}

	public boolean isHelperEnabled() {
		return (helper != null) ? helper.isActive() : false;
	}

	public void setHelperEnabled( boolean helperEnabled ) {
		ensureHelper();
		this.helper.setActive( helperEnabled );
	}

	public Choices<String> getItems() {
		return (helper != null) ? helper.getItems() : null;
	}

	public void setItems( Choices<String> items ) {
		ensureHelper();
		this.helper.setItems( items );
	}

	/**
	 * Unlike the other accessors this does not create the helper, so a setter, setEditable(false)
	 * or setEnabled(false) must have run before.
	 */
	public void resetHelper() {
		helper.reset();
	}

	public boolean isHelperVisible() {
		return (helper != null) ? helper.isVisible() : false;
	}

	public void setHelperVisible( boolean helperVisible ) {
		ensureHelper();
		helper.setVisible( helperVisible );
	}

	public boolean isHelperAllowed() {
		// Without a helper the pane counts as allowed, while enabled and visible default to false.
		return (helper != null) ? helper.isAllowed() : true;
	}

	public void setHelperAllowed( boolean helperAllowed ) {
		ensureHelper();
		helper.setAllowed( helperAllowed );
	}

	public void addChangeListener( ChangeListener l ) {
		ensureHelper();
		helper.addChangeListener( l );
	}

	public void removeChangeListener( ChangeListener l ) {
		// no need to create helper because helper manages change listeners
		if( helper != null )
			helper.removeChangeListener( l );
	}

	@Override
	public boolean isFocusable() {
		// non-editable text pane is not focusable unless focus override is set
		if( !focusOverride && !isEditable() && MessageUtils.isNonEditableFocusDisabled() )
			return false;

		return super.isFocusable();
	}

	@Override
	public void setEditable( boolean editable ) {
		// A non-editable or disabled pane always gets a helper, so the getters and resetHelper()
		// then work on a real HelperState.
		if( !editable )
			ensureHelper();
		super.setEditable( editable );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		if( !enabled )
			ensureHelper();
		super.setEnabled( enabled );
	}

	private void ensureHelper() {
		if( helper == null )
			helper = new HelperState( this );
	}

	private boolean focusOverride;

	public boolean isFocusOverride() {
		return focusOverride;
	}

	public void setFocusOverride( boolean focusOverride ) {
		this.focusOverride = focusOverride;
	}

	@Override
	public Color getSelectionColor() {
		return TextField.selectionColorFor( this, super.getSelectionColor() );
	}
}
