/*
 * Pairs a label with a flat toggle button that switches a BeanPropertyEditor between plain and
 * expression mode. The label text comes from a MessageFormat pattern whose first placeholder is
 * filled with one of two strings, chosen by the toggle state. setTextWithMnemonic stores the
 * pattern, and both it and setToggled redraw the label. setTarget must be called before any click,
 * since the click handler calls the target.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.text.MessageFormat;

import javax.swing.JPanel;

class LabeledToggleBindingPanel
	extends JPanel
{
	private final StyledLabel label;					// used on the left side
	private final ChooseButton toggle;					// used on the right side
	private BeanPropertyEditor target;
	private String textPattern;

	LabeledToggleBindingPanel() {
		super( new BorderLayout() );
		label = new StyledLabel();

		toggle = new ChooseButton();
		toggle.setIcon( IconLoader.loadIcon( "com/garvodor/designer/resources/binding_el_off.svg;14x12" ) );
		toggle.setSelectedIcon( IconLoader.loadIcon( "com/garvodor/designer/resources/binding_el_on.svg;14x12" ) );
		toggle.setRolloverIcon( toggle.getSelectedIcon() );

		// Set tool tip for the toggle button.
		toggle.setToolTipText( BindingStrings.getString( 2816 ) );
		toggle.setSquare( true );
		toggle.setFlat( true );
		toggle.setFocusable( false );

		toggle.addActionListener( e -> {
			// Flips the selection itself and then passes the new state on to the target.
			toggle.setSelected( !toggle.isSelected() );
			target.setExpressionMode( isToggled() );
		});

		add( label, BorderLayout.CENTER );
		add( toggle, BorderLayout.EAST );
	}

	public BeanPropertyEditor getTarget() {
		return target;
	}

	public void setTarget( BeanPropertyEditor target ) {
		this.target = target;
		label.setLabelFor( target );
		// Registers this panel with the editor; setToggled then copies the editor's current mode
		// into both the button and the label.
		target.setBindingListener( this );
		setToggled( target.isExpressionMode() );
	}

	public String getTextWithMnemonic() {
		return textPattern;
	}

	public void setTextWithMnemonic( String text ) {
		textPattern = text;
		label.setTextWithMnemonic( formatText( isToggled() ) );
	}

	private String formatText( boolean toggled ) {
		return MessageFormat.format( textPattern,
			BindingStrings.getString( toggled
				? 2817
				: 2818 ) );
	}

	boolean isToggled() {
		return toggle.isSelected();
	}

	void setToggled( boolean toggled ) {
		toggle.setSelected( toggled );
		label.setTextWithMnemonic( formatText( toggled ) );
	}

	@Override
	public boolean isEnabled() {
		return SwingHelper.isSynthComponentState( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		// Passes the flag on to both children so the label and the button enable and disable
		// together.
		super.setEnabled( enabled );
		label.setEnabled( enabled );
		toggle.setEnabled( enabled );
	}

	@Override
	public Dimension getPreferredSize() {
		// compute width of the 'on' text variant so that it is not clipped
		FieldSpec spec = SwingHelper.parseMnemonic( formatText( true ) );

		FontMetrics fm = label.getFontMetrics( label.getFont() );
		// Width is the 'on' text after mnemonic parsing, plus a 5-pixel gap and the button width;
		// e.g. text 60 and button 20 give 85. Height is whatever the BorderLayout computes.
		int width = fm.stringWidth( spec.name ) +
			5 + // gap between label and button
			toggle.getPreferredSize().width;
		int height = super.getPreferredSize().height;
		return new Dimension( width, height );
	}

	@Override
	public Dimension getMinimumSize() {
		// Minimum and maximum both return the preferred size, fixing the panel's size in layouts
		// that honor them.
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
