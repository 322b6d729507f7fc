/*
 * A JTextArea that paints a possibly multi-line hint in the hint colour while its document is
 * empty. It switches between a monospaced and a text-field font through the compact flag and
 * computes its insets per look and feel. A TextComponentDecorator is created lazily by
 * ensureDelegate the first time one of these happens: spell checking, an override or a change
 * listener is set, a non-null hint is set, or editable or enabled is set to false. Until then the
 * matching getters return fixed defaults. Every constructor registers focus repainting through
 * HintTextField.addFocusRepaint.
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
 * Text area with support for a hint text shown when empty.
 */
public class HintTextArea extends JTextArea {
	/**
	 * Stays null until ensureDelegate runs. Getters treat null as "no decorator" and return
	 * defaults instead of creating one.
	 */
	private TextComponentDecorator textAreaDelegate;
	/**
	 * When true, isFocusable no longer drops non-editable instances from focus traversal.
	 */
	private boolean keepFocusable;
	private String hintText;
	/**
	 * Cache of hintText split on newlines. setHintText resets it to null and paintComponent
	 * rebuilds it on the next paint.
	 */
	private String[] hintLines;
	private boolean compact;

	public HintTextArea() {
		HintTextField.addFocusRepaint( this );
	}

	public HintTextArea( String text ) {
		super( text );
		HintTextField.addFocusRepaint( this );
	}

	public HintTextArea( int rows, int columns ) {
		super( rows, columns );
		HintTextField.addFocusRepaint( this );
	}

	public HintTextArea( String text, int rows, int columns ) {
		super( text, rows, columns );
		HintTextField.addFocusRepaint( this );
	}

	public HintTextArea( Document doc ) {
		super( doc );
		HintTextField.addFocusRepaint( this );
	}

	public HintTextArea( Document doc, String text, int rows, int columns ) {
		super( doc, text, rows, columns );
		HintTextField.addFocusRepaint( this );
	}

	@Override
	public void updateUI() {
		// JTextArea's constructors call updateUI before this class's constructor body runs. At
		// that point textAreaDelegate is still null and compact is false, hence the null check,
		// and the font set then is the text-field font.
		super.updateUI();

		if( textAreaDelegate != null )
			textAreaDelegate.updateUI();

		updateFont();

		LafUpdater.updateComponent( this );
	}

	private void updateFont() {
		setFont( compact
			? SwingHelper.getMonospacedFont()
			: SwingHelper.getTextFieldFont() );
	}

	@Override
	public Insets getInsets() {
		// FlatLaf supplies its own insets, IntelliJ gets a fixed scaled 4/7 padding, and every
		// other look and feel has its insets adjusted by the margin.
		if( SwingHelper.isFlatLaf() ) {
			return super.getInsets();
		} else if( SwingHelper.isRunningInIntelliJ() ) {
			return UIScaler.scaleInsets( new Insets( 4, 7, 4, 7 ) );
		} else {
			return UIScaler.adjustInsets( super.getInsets(), getMargin() );
		}
	}

	@Override
	public Insets getInsets(Insets insets) {
		// the passed in insets object is not reused
		return getInsets();
	}

	public boolean isSpellCheckEnabled() {
		return (textAreaDelegate != null)
			? textAreaDelegate.isRequired()
			: false;
	}

	public void setSpellCheckEnabled( boolean check ) {
		ensureDelegate();
		textAreaDelegate.setRequired( check );
	}

	public Validator2<String> getSpellCheckModel() {
		return (textAreaDelegate != null)
			? textAreaDelegate.getValidator()
			: null;
	}

	public void setSpellCheckModel( Validator2<String> model ) {
		ensureDelegate();
		textAreaDelegate.setValidator( model );
	}

	/**
	 * Requires a decorator to exist already, so one of the setters that call ensureDelegate must
	 * have run before this.
	 */
	public void validateDelegate() {
		textAreaDelegate.validate();
	}

	public boolean isEditableOverride() {
		return (textAreaDelegate != null)
			? textAreaDelegate.isEditableOverride()
			: false;
	}

	public void setEditableOverride( boolean b ) {
		ensureDelegate();
		textAreaDelegate.setEditableOverride( b );
	}

	public boolean isEnabledOverride() {
		// Without a decorator the control counts as enabled, unlike the other override getters,
		// which default to false.
		return (textAreaDelegate != null)
			? textAreaDelegate.isEnabledState()
			: true;
	}

	public void setEnabledOverride( boolean b ) {
		ensureDelegate();
		textAreaDelegate.setEnabledState( b );
	}

	public void addChangeListener( ChangeListener l ) {
		ensureDelegate();
		textAreaDelegate.addChangeListener( l );
	}

	/**
	 * Removing a listener never creates a decorator; with none installed the call does nothing.
	 */
	public void removeChangeListener( ChangeListener l ) {
		if( textAreaDelegate != null )
			textAreaDelegate.removeChangeListener( l );
	}

	@Override
	public boolean isFocusable() {
		// The area leaves focus traversal only when all three hold: it is not editable, the
		// traversal policy check is active and keepFocusable is false.
		if( !keepFocusable && !isEditable() && SwingHelper.isFocusTraversalPolicyActive() ) {
			return false;
		} else
			return super.isFocusable();
	}

	@Override
	public void setEditable( boolean b ) {
		// ensure delegate is installed if editable property is set to false (initially)
		if( !b )
			ensureDelegate();

		super.setEditable( b );
	}

	@Override
	public void setEnabled( boolean b ) {
		// ensure delegate is installed if enabled property is set to false (initially)
		if( !b )
			ensureDelegate();

		super.setEnabled( b );
	}

	private void ensureDelegate() {
		if( textAreaDelegate == null )
			textAreaDelegate = new TextComponentDecorator( this );
	}

	public boolean isKeepFocusable() {
		return keepFocusable;
	}

	public void setKeepFocusable( boolean keepFocusable ) {
		this.keepFocusable = keepFocusable;
	}

	public String getHintText() {
		return hintText;
	}

	public void setHintText( String hintText ) {
		this.hintText = hintText;
		hintLines = null;
		repaint();

		// A non-null hint installs the decorator. Setting the hint back to null leaves any
		// existing decorator in place.
		if( hintText != null )
			ensureDelegate();
	}

	public boolean isCompact() {
		return compact;
	}

	public void setCompact( boolean compact ) {
		this.compact = compact;
		updateFont();
	}

	@Override
	public Color getSelectionColor() {
		return HintTextField.selectionColorFor( this, super.getSelectionColor() );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// The hint is painted after the normal content and only while the document length is 0, so
		// any typed character hides it.
		if( hintText != null && getDocument().getLength() == 0 ) {
			if( hintLines == null )
				hintLines = hintText.split( "\n" );

			Insets insets = getInsets();
			FontMetrics fm = getFontMetrics( getFont() );

			int x = insets.left;
			// Baseline of the first line. Example: top inset 4, ascent 12 and height 16 put the
			// lines at y = 16, 32, 48 and so on.
			int y = insets.top + fm.getAscent();

			for( String line : hintLines ) {
				// Each hint line is drawn as one highlight range that spans the whole line in
				// Colors.HINT.
				StyledTextPainter.paintStyledText( this, g, line, x, y,
					new HighlightRange[] {
						new HighlightRange( 0, line.length(), Colors.HINT )
					},
					false );
				y += fm.getHeight();
			}
		}
	}
}
