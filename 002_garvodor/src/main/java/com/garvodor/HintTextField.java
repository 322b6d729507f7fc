/*
 * Extends JTextField with a painted placeholder, a selection color that depends on focus, and a
 * way to keep read-only fields out of focus traversal. Highlight, validator, rounded-border,
 * enabled-state and change-listener state live in a TextComponentDecorator. That decorator is
 * created lazily by the first setter that needs it, and until then the getters return fixed
 * defaults. Every constructor attaches a focus repaint listener. When a decorator exists, setText
 * and replaceSelection run inside its runWithoutRevalidate.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class HintTextField
	extends JTextField
{
	/**
	 * Null until ensureDelegate runs; getters meanwhile answer false, null or true without
	 * creating it.
	 */
	private TextComponentDecorator delegate;
	/**
	 * Cached by updateUI from the current insets, so it is recomputed on every look-and-feel
	 * change.
	 */
	private boolean specialBorder;
	private boolean focusWhenReadOnly;
	private String placeholder;
	private boolean placeholderSmall;

	public HintTextField() {
		addFocusRepaint( this );
	}

	public HintTextField( int columns ) {
		super( columns );
		addFocusRepaint( this );
	}

	public HintTextField( String text ) {
		super( text );
		addFocusRepaint( this );
	}

	public HintTextField( String text, int columns ) {
		super( text, columns );
		addFocusRepaint( this );
	}

	public HintTextField( Document doc, String text, int columns ) {
		super( doc, text, columns );
		addFocusRepaint( this );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Swing text constructors call updateUI before subclass fields exist, so delegate can
		// still be null here.
		if( delegate != null )
			delegate.updateUI();

		LafUpdater.updateComponent( this );

		specialBorder = isThinOrThickBorder( getInsets() );

		SwingHelper.setFocusPadding( this );
	}

	@Override
	public Insets getInsets() {
		// Outside FlatLaf and IntelliJ, UIScaler folds the margin into the insets; otherwise the
		// superclass insets are returned unchanged.
		return (!SwingHelper.isFlatLaf() && !SwingHelper.isRunningInIntelliJ())
			? UIScaler.adjustInsets( super.getInsets(), getMargin() )
			: super.getInsets();
	}

	@Override
	public Insets getInsets( Insets insets ) {
		// The passed Insets object is not filled; the same value as getInsets() is returned.
		return getInsets();
	}

	/**
	 * The margin is added only for a special border, e.g. insets 1,1,1,1 with margin 2,2,2,2 give
	 * 3,3,3,3.
	 */
	Insets getInsetsWithMargin() {
		Insets insets = getInsets();
		return isSpecialBorder()
			? addInsets( insets, getMargin() )
			: insets;
	}

	/**
	 * Builds a new Insets from the side-by-side sums and leaves both arguments untouched.
	 */
	static Insets addInsets( Insets i1, Insets i2 ) {
		return new Insets(
			i1.top + i2.top,
			i1.left + i2.left,
			i1.bottom + i2.bottom,
			i1.right + i2.right );
	}

	/**
	 * Returns whether the insets describe a thin (1px) or thick (3px) border on IntelliJ.
	 */
	static boolean isThinOrThickBorder( Insets insets ) {
		// All four sides must match, so 1,3,1,3 is false, and even 1,1,1,1 is true only when
		// SwingHelper.isIntelliJ() holds.
		return ((insets.top == 1 && insets.left == 1 && insets.bottom == 1 && insets.right == 1) ||
				(insets.top == 3 && insets.left == 3 && insets.bottom == 3 && insets.right == 3)) &&
			SwingHelper.isIntelliJ();
	}

	/**
	 * Returns whether this component uses a thin or thick border on IntelliJ.
	 *
	 * @return whether this component uses a thin or thick border on IntelliJ
	 */
	public boolean isSpecialBorder() {
		return specialBorder;
	}

	public boolean isHighlighted() {
		// Highlighting is stored as the decorator's required flag.
		return delegate != null ? delegate.isRequired() : false;
	}

	public void setHighlighted( boolean highlighted ) {
		ensureDelegate();
		delegate.setRequired( highlighted );
	}

	public Validator2<String> getValidator() {
		return delegate != null ? delegate.getValidator() : null;
	}

	public void setValidator( Validator2<String> validator ) {
		// Clearing a validator that was never set does nothing, so no decorator is created just to
		// hold null.
		if( validator == null && delegate == null )
			return;

		ensureDelegate();
		delegate.setValidator( validator );
	}

	public void checkValidity() {
		// Requires the decorator to exist, meaning a setter or addChangeListener must have run
		// first.
		delegate.validate();
	}

	public boolean isRoundedBorder() {
		// The rounded border is stored as the decorator's editable-override flag.
		return delegate != null ? delegate.isEditableOverride() : false;
	}

	public void setRoundedBorder( boolean roundedBorder ) {
		ensureDelegate();
		delegate.setEditableOverride( roundedBorder );
	}

	public boolean isEnabledState() {
		return delegate != null ? delegate.isEnabledState() : true;
	}

	public void setEnabledState( boolean enableState ) {
		ensureDelegate();
		delegate.setEnabledState( enableState );
	}

	public void addChangeListener( ChangeListener listener ) {
		ensureDelegate();
		delegate.addChangeListener( listener );
	}

	public void removeChangeListener( ChangeListener listener ) {
		// Without a decorator no listener can have been added, so there is nothing to remove.
		if( delegate != null )
			delegate.removeChangeListener( listener );
	}

	protected void resetDelegate() {
		if( delegate != null )
			delegate.revalidateOrDefer();
	}

	@Override
	public boolean isFocusable() {
		// keep read-only field out of focus traversal unless focusWhenReadOnly is set
		if( !focusWhenReadOnly && !isEditable() && SwingHelper.isFocusTraversalPolicyActive() )
			return false;

		return super.isFocusable();
	}

	/**
	 * The single creation point; every later call reuses the same decorator.
	 */
	private void ensureDelegate() {
		if( delegate == null )
			delegate = new TextComponentDecorator( this );
	}

	static void addFocusRepaint( JTextComponent c ) {
		c.addFocusListener( new FocusRepaintListener( c ) );
	}

	static Color selectionColorFor( JTextComponent c, Color c2 ) {
		// A null color stays null; a focused field keeps its color; an unfocused field gets the
		// tree selection background, wrapped as a UIResource.
		if( c2 == null )
			return null;
		else
			return c.isFocusOwner()
				? c2 // text component has focus
				: new ColorUIResource( SwingHelper.getTreeSelectionBackground() ); // text component has no focus
	}

	@Override
	public Color getSelectionColor() {
		return selectionColorFor( this, super.getSelectionColor() );
	}

	public boolean isFocusWhenReadOnly() {
		return focusWhenReadOnly;
	}

	public void setFocusWhenReadOnly( boolean focusWhenReadOnly ) {
		this.focusWhenReadOnly = focusWhenReadOnly;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	/**
	 * Set placeholder text that is shown when text is empty.
	 */
	public void setPlaceholder( String placeholder ) {
		this.placeholder = placeholder;
		// Repaints at once so the hint appears or disappears; a null placeholder does not force a
		// decorator.
		repaint();

		if( placeholder != null )
			ensureDelegate();
	}

	/**
	 * Returns whether placeholder is small.
	 */
	public boolean isPlaceholderSmall() {
		return placeholderSmall;
	}

	/**
	 * Set whether placeholder is small.
	 */
	public void setPlaceholderSmall( boolean placeholderSmall ) {
		// No repaint here; the size change shows on the next paint.
		this.placeholderSmall = placeholderSmall;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// Drawn after the normal painting and only while the document is empty, so typing hides
		// the hint.
		if( placeholder != null && getDocument().getLength() == 0 ) {
			if( placeholderSmall ) {
				Font font = getFont();
				// The font shrinks by 3 points but never below 8: size 12 gives 9, size 10 gives
				// 8.
				g.setFont( FontCache.deriveCached( font, Font.PLAIN, Math.max( font.getSize() - 3, 8 ) ) );
				// One range from 0 to the placeholder length colors the whole hint with
				// Colors.PLACEHOLDER.
				StyledTextPainter.paintText( this, g, placeholder, 3, 11, new HighlightRange[] {
					new HighlightRange( 0, placeholder.length(), Colors.PLACEHOLDER )
				}, false );
				// Restores the original font so later painting on the same Graphics is not shrunk.
				g.setFont( font );
			} else {
				StyledTextPainter.paintText( this, g, placeholder, 0, 10, new HighlightRange[] {
					new HighlightRange( 0, placeholder.length(), Colors.PLACEHOLDER )
				}, false );
			}
		}
	}

	@Override
	public void setText( String t ) {
		// With a decorator, the text change runs inside runWithoutRevalidate; without one it is a
		// plain superclass call.
		if( delegate != null )
			delegate.runWithoutRevalidate( () -> super.setText( t ) );
		else
			super.setText( t );
	}

	@Override
	public void replaceSelection( String content ) {
		if( delegate != null )
			delegate.runWithoutRevalidate( () -> super.replaceSelection( content ) );
		else
			super.replaceSelection( content );
	}
}
