/*
 * Text area that paints a multi-line hint while its document is empty. It routes spell check,
 * suggestions, completion, auto indent and change listeners to a TextComponentDecorator that is
 * created only when first needed. Getters answer with defaults while no decorator exists; setters,
 * setting hint text, and turning editing or enabling off all create it. Font, insets, focusability
 * and selection color follow UIStyle and FormTextField settings.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

/**
 * <code>JTextArea</code> implementation that displays a hint text in the background
 * if the text area is empty.
 */
public class HintTextArea extends JTextArea
{
	private TextComponentDecorator delegate;
	private boolean keepFocus;
	private String hintText;
	private String[] hintLines;
	private boolean bold;

	public HintTextArea() {
		FormTextField.initialize( this );
	}

	public HintTextArea(String text) {
		super( text );
		FormTextField.initialize( this );
	}

	public HintTextArea(int rows, int columns) {
		super( rows, columns );
		FormTextField.initialize( this );
	}

	public HintTextArea(String text, int rows, int columns) {
		super( text, rows, columns );
		FormTextField.initialize( this );
	}

	public HintTextArea(Document doc) {
		super( doc );
		FormTextField.initialize( this );
	}

	public HintTextArea(Document doc, String text, int rows, int columns) {
		super( doc, text, rows, columns );
		FormTextField.initialize( this );
	}

	@Override
	public void updateUI() {
		// JTextComponent's constructor calls updateUI before this class's fields are set, so
		// delegate is still null on that first call and must be checked.
		super.updateUI();

		if( delegate != null )
			delegate.updateUI();

		updateFont();

		ThemeSupport.apply( this );
	}

	private void updateFont() {
		setFont( bold ? UIStyle.getBoldFont() : UIStyle.getPlainFont() );
	}

	@Override
	public Insets getInsets() {
		if( UIStyle.useDefaultInsets() )
			return super.getInsets();

		// Fixed insets are 4 at top and bottom and 7 at left and right, scaled by InsetsUtils;
		// otherwise the border insets plus the margin are used.
		if( UIStyle.useFixedInsets() ) {
			return InsetsUtils.scale(
					new Insets( 4, 7, 4, 7 ));
		}

		return InsetsUtils.add(
				super.getInsets(), getMargin() );
	}

	@Override
	public Insets getInsets(Insets insets) {
		// Ignores the passed object and returns getInsets(), so both overloads follow the same
		// three-way rule.
		return getInsets();
	}

	//---- features ---------------------------------------------------------------------------------------------------

	public boolean isSpellCheckEnabled() {
		return (delegate != null) ? delegate.isSpellCheckEnabled() : false;
	}

	public void setSpellCheckEnabled(boolean enabled) {
		ensureDelegate();
		delegate.setSpellCheckEnabled( enabled );
	}

	public ValueList<String> getSuggestions() {
		return (delegate != null) ? delegate.getSuggestions() : null;
	}

	public void setSuggestions(ValueList<String> suggestions) {
		ensureDelegate();
		delegate.setSuggestions( suggestions );
	}

	public void revalidateDelegate() {
		// Does not create the decorator: delegate is null, and this call throws, until a setter,
		// hint text or disabling has installed it.
		delegate.validate();
	}

	public boolean isCompletionEnabled() {
		return (delegate != null) ? delegate.isCompletionEnabled() : false;
	}

	public void setCompletionEnabled(boolean enabled) {
		ensureDelegate();
		delegate.setCompletionEnabled( enabled );
	}

	public boolean isAutoIndent() {
		// Without a decorator auto indent reports true, unlike the other features, which report
		// false or null.
		return (delegate != null) ? delegate.isAutoIndent() : true;
	}

	public void setAutoIndent(boolean enabled) {
		ensureDelegate();
		delegate.setAutoIndent( enabled );
	}

	public void addChangeListener(ChangeListener l) {
		ensureDelegate();
		delegate.addChangeListener( l );
	}

	public void removeChangeListener(ChangeListener l) {
		if( delegate != null )
			delegate.removeChangeListener( l );
	}

	//---- overridden methods -----------------------------------------------------------------------------------------

	@Override
	public boolean isFocusable() {
		// A non-editable area refuses focus when UIStyle disables it, unless keepFocus is set.
		if( !keepFocus && !isEditable() && UIStyle.isNonEditableFocusDisabled() )
			return false;

		return super.isFocusable();
	}

	@Override
	public void setEditable(boolean b) {
		// install delegate if text area is not editable
		if( !b )
			ensureDelegate();

		super.setEditable( b );
	}

	@Override
	public void setEnabled(boolean b) {
		// install delegate if text area is disabled
		if( !b )
			ensureDelegate();

		super.setEnabled( b );
	}

	private void ensureDelegate() {
		if( delegate == null )
			delegate = new TextComponentDecorator( this );
	}

	//---- properties -------------------------------------------------------------------------------------------------

	public boolean isKeepFocus() {
		return keepFocus;
	}

	public void setKeepFocus(boolean keepFocus) {
		this.keepFocus = keepFocus;
	}

	public String getHintText() {
		return hintText;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
		// Clears the split-line cache so the next paint splits the new hint text.
		this.hintLines = null;
		repaint();

		if( hintText != null )
			ensureDelegate();
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
		updateFont();
	}

	@Override
	public Color getSelectionColor() {
		return FormTextField.getSelectionColor( this, super.getSelectionColor() );
	}

	//---- painting ---------------------------------------------------------------------------------------------------

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent( g );

		// The hint shows only for an empty document; with no hint text nothing extra is painted.
		if( hintText != null && getDocument().getLength() == 0 ) {
			if( hintLines == null )
				hintLines = hintText.split( "\n" );

			Insets ins = getInsets();
			FontMetrics fm = getFontMetrics( getFont() );

			int x = ins.left;
			// The first baseline sits one ascent below the top inset, and each further line moves
			// down one font height; with top inset 4, ascent 12 and height 16 the baselines are 16
			// and 32.
			int y = ins.top + fm.getAscent();

			for( String line : hintLines ) {
				StyledTextPainter.drawString(
						this, g, line, x, y,
						new TextStyleRange[] { new TextStyleRange( 0, line.length(), TextStyles.HINT ) }, false );

				y += fm.getHeight();
			}
		}
	}

}
