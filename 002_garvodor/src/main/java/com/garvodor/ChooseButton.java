/*
 * Extends JButton with optional square sizing, a switchable button model and a flat mode that
 * hides the border and content area. Each state lives in a field that the overridden size and
 * inset methods read. Setters compare the old and new values and act only on a change: setSquare
 * fires a property change and forces relayout, and setFlat adds or removes a hover listener.
 * Insets go through UIScaler.adjustInsets with the margin, except under FlatLaf or inside
 * IntelliJ.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class ChooseButton
	extends JButton
{
	private String textWithMnemonic;
	private boolean square;
	private boolean toggleModel;
	private boolean flat;

	private MouseListener flatListener;

	public ChooseButton() { }

	public ChooseButton( String text ) {
		super( text );
	}

	public ChooseButton( Action a ) {
		super( a );
	}

	public ChooseButton( Icon icon ) {
		super( icon );
	}

	public ChooseButton( String text, Icon icon ) {
		super( text, icon );
	}

	/**
	 * Reapplies the focus padding after the UI was updated.
	 */
	@Override
	public void updateUI() {
		super.updateUI();

		SwingHelper.setFocusPadding( this );
	}

	@Override
	public final Insets getInsets() {
		return (SwingHelper.isFlatLaf() || SwingHelper.isRunningInIntelliJ())
			? super.getInsets()
			: UIScaler.adjustInsets( super.getInsets(), getMargin() );
	}

	/**
	 * The passed Insets object is never filled in, so callers must use the returned value.
	 */
	@Override
	public final Insets getInsets( Insets insets ) {
		return getInsets();
	}

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String textWithMnemonic ) {
		String oldValue = this.textWithMnemonic;
		this.textWithMnemonic = textWithMnemonic;
		SwingHelper.setTextWithMnemonic( this, textWithMnemonic );
		firePropertyChange( "textWithMnemonic", oldValue, textWithMnemonic );
	}

	public boolean isSquare() {
		return square;
	}

	public void setSquare( boolean square ) {
		boolean oldValue = this.square;
		this.square = square;
		firePropertyChange( "square", oldValue, square );
		// Relayout is needed because all three size getters read square; without it the layout
		// keeps the old width.
		if( square != oldValue ) {
			// this is not done automatically by firePropertyChange above
			revalidate();
			repaint();
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Square sizing uses the height for both sides, so a preferred size of 80x24 becomes
		// 24x24.
		return square ? new Dimension( d.height, d.height ) : d;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension d = super.getMinimumSize();
		return square ? new Dimension( d.height, d.height ) : d;
	}

	@Override
	public Dimension getMaximumSize() {
		Dimension d = super.getMaximumSize();
		return square ? new Dimension( d.height, d.height ) : d;
	}

	public boolean isToggleModel() {
		return toggleModel;
	}

	public void setToggleModel( boolean toggleModel ) {
		// The early return keeps the current model, with its pressed and selected state, when the
		// flag is unchanged.
		if( this.toggleModel == toggleModel )
			return;

		this.toggleModel = toggleModel;

		setModel( toggleModel
			? new OneShotButtonModel()
			: new DefaultButtonModel() );
	}

	public boolean isFlat() {
		return flat;
	}

	public void setFlat( boolean flat ) {
		// Without this early return, a second setFlat(true) would add another HoverListener and
		// lose the reference to the first one, which could then never be removed.
		if( this.flat == flat )
			return;

		this.flat = flat;

		if( flat ) {
			setDecorationPainted( false );
			flatListener = new HoverListener( this );
			addMouseListener( flatListener );
		} else {
			setDecorationPainted( true );
			removeMouseListener( flatListener );
			flatListener = null;
		}
	}

	void setDecorationPainted( boolean b ) {
		// A disabled button never paints its border or content area, whatever b asks for.
		if( !isEnabled() )
			b = false;
		setBorderPainted( b );
		setContentAreaFilled( b );
	}
}
