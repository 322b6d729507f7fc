package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * A JButton that takes its text with an embedded mnemonic, can size itself as a square, and can
 * switch between flat and rollover-only decoration.
 */
public class EditButton extends JButton {
	private String textWithMnemonic;
	private boolean square;
	private boolean dropDown;

	private boolean flat;
	private boolean rollover;
	private MouseListener rolloverListener;


	//---- constructors ----------------------------------------------------

	public EditButton() {
		super();
	}

	public EditButton(String text) {
		super(text);
	}

	public EditButton(Action a) {
		super(a);
	}

	public EditButton(Icon icon) {
		super(icon);
	}

	public EditButton(String text, Icon icon) {
		super(text, icon);
	}


	//---- overridden JButton methods --------------------------------------

	@Override
	public void updateUI() {
		super.updateUI();

		if( !PlatformInfo.IS_MAC_OS_X ) {
			// on non-Mac OS X use a smaller default margin
			Insets margin = getMargin();
			// A null margin is left as it is.
			if( margin != null ) {
				// The margin only shrinks. Values already at or below 10 horizontally and 2
				// vertically stay unchanged, so (2,14,2,14) becomes (2,10,2,10).
				margin.left   = Math.min( margin.left, 10 );
				margin.right  = Math.min( margin.right, 10 );
				margin.top    = Math.min( margin.top, 2 );
				margin.bottom = Math.min( margin.bottom, 2 );
				setMargin( margin );
			}
		}
	}

	/**
	 * Returns the native insets or the scaled insets (including the margin).
	 *
	 * @see #getInsets(Insets)
	 */
	@Override
	public final Insets getInsets() {
		// Both overloads are final so they always return the same result. The scaled path folds
		// the margin into the insets.
		return PlatformUtils.usesNativeInsets()
				? super.getInsets()
				: UIScaler.adjustInsets( super.getInsets(), getMargin() );
	}

	@Override
	public final Insets getInsets( Insets insets ) {
		// The argument is ignored, so callers must use the returned object.
		return getInsets();
	}

	//---- properties ------------------------------------------------------

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	/**
	 * The raw string is stored and fired, but only the parsed text is displayed.
	 */
	public void setTextWithMnemonic( String textWithMnemonic ) {
		String oldValue = this.textWithMnemonic;
		this.textWithMnemonic = textWithMnemonic;

		FieldSpec mtext = SwingHelper.parseMnemonic( textWithMnemonic );
		setText( mtext.name );

		if( !PlatformInfo.IS_MAC_OS_X ) { // mnemonics are not set on macOS
			setMnemonic( mtext.separator );

			// set mnemonic index, if mnemonic index is provided and
			// if mnemonic index is unset or different
			if( mtext.index >= 0 && mtext.index != getDisplayedMnemonicIndex() )
				setDisplayedMnemonicIndex( mtext.index );
		}

		firePropertyChange( "textWithMnemonic", oldValue, textWithMnemonic );
	}

	public boolean isSquare() {
		return square;
	}

	public void setSquare( boolean square ) {
		boolean oldValue = this.square;
		this.square = square;
		// firePropertyChange already drops equal values. Revalidation is likewise skipped when the
		// value did not change.
		firePropertyChange( "square", oldValue, square );

		// if square property changed, update size of the button
		if( square != oldValue ) {
			revalidate();
			repaint();
		}
	}

	/**
	 * Make square buttons if {@link #square} property is true.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// The width is replaced by the height, so 80x24 becomes 24x24 whatever the text length.
		if( square )
			d = new Dimension( d.height, d.height );
		// room for the drop-down arrow
		if( dropDown )
			d = new Dimension( d.width + UIScaler.scale2( 8 ), d.height );
		return d;
	}

	/**
	 * Make square buttons if {@link #square} property is true.
	 */
	@Override
	public Dimension getMinimumSize() {
		Dimension d = super.getMinimumSize();
		if( square )
			d = new Dimension( d.height, d.height );
		return d;
	}

	/**
	 * Make square buttons if {@link #square} property is true.
	 */
	@Override
	public Dimension getMaximumSize() {
		Dimension d = super.getMaximumSize();
		if( square )
			d = new Dimension( d.height, d.height );
		return d;
	}

	/**
	 * A compact button has no margin around its content.
	 */
	public void setCompact( boolean compact ) {
		setMargin( compact ? new Insets( 0, 0, 0, 0 ) : UIManager.getInsets( "Button.margin" ) );
	}

	/**
	 * A drop-down button (one that opens a menu) shows a small arrow right of its content.
	 */
	public void setDropDown( boolean dropDown ) {
		this.dropDown = dropDown;
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		if( dropDown ) {
			// a 5x3 (scaled) triangle pointing down, centered vertically at the right edge
			int w = UIScaler.scale2( 5 );
			int h = UIScaler.scale2( 3 );
			int x = getWidth() - getInsets().right - w;
			int y = (getHeight() - h) / 2;
			g.setColor( isEnabled() ? getForeground() : UIManager.getColor( "Button.disabledText" ) );
			g.fillPolygon( new int[] { x, x + w, x + w / 2 }, new int[] { y, y, y + h }, 3 );
		}
	}

	public boolean isFlat() {
		return flat;
	}

	public void setFlat( boolean flat ) {
		// Switching replaces the whole model, so the old model's pressed and armed state is lost.
		// The early return avoids that when nothing changes.
		if( this.flat == flat )
			return;

		this.flat = flat;
		setModel( flat
			? new TransientPressButtonModel()
			: new DefaultButtonModel() );
	}

	public boolean isRollover() {
		return rollover;
	}

	public void setRollover( boolean rollover ) {
		// The early return prevents adding a second listener or removing a null one.
		if( this.rollover == rollover )
			return;

		this.rollover = rollover;
		// Border and fill stay hidden until the pointer enters. RolloverListener then toggles
		// them.
		if( rollover ) {
			setDecorationsPainted( false );

			rolloverListener = new RolloverListener( this );
			addMouseListener( rolloverListener );
		} else {
			setDecorationsPainted( true );

			removeMouseListener( rolloverListener );
			rolloverListener = null;
		}
	}

	/**
	 * Package-private so RolloverListener can toggle border and fill together.
	 */
	final void setDecorationsPainted( boolean b ) {
		setBorderPainted( b );
		setContentAreaFilled( b );
	}
}
