package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.Sizes;

/**
 * The button row of a dialog. Buttons are added from left to right; glue
 * takes the free space, spacers and gaps separate buttons.
 * The layout is done by a JGoodies {@link ButtonBarBuilder} on this panel.
 */
public class ButtonBar
	extends AbstractButtonBar
{
	private ButtonBarBuilder builder;

	public ButtonBar() {
		builder = new ButtonBarBuilder( this );
	}

	/** Returns the component that shows the buttons (this panel). */
	public JComponent getComponent() {
		return this;
	}

	public JComponent build() {
		return this;
	}

	//---- buttons ---------------------------------------------------------

	public ButtonBar addButton( JComponent button ) {
		builder.addButton( button );
		return this;
	}

	/** Adds buttons with related gaps between them. */
	public ButtonBar addButtons( JComponent... buttons ) {
		builder.addButton( buttons );
		return this;
	}

	public ButtonBar addGroup( JComponent... buttons ) {
		return addButtons( buttons );
	}

	public ButtonBar addOkCancel( JComponent okButton, JComponent cancelButton ) {
		return addButtons( okButton, cancelButton );
	}

	/** Adds a button (to the button row, in the order of the calls). */
	@Override
	public Component add( Component comp ) {
		if( comp instanceof JComponent )
			addButton( (JComponent) comp );
		else
			super.add( comp );
		return comp;
	}

	/** Adds a component in its preferred size (e.g. a check box or a label). */
	public ButtonBar addComponent( JComponent component ) {
		builder.addFixed( component );
		return this;
	}

	/** Adds a component at the leading (left) side; glue usually follows. */
	public ButtonBar addLeading( JComponent component ) {
		return addComponent( component );
	}

	public ButtonBar addLeft( JComponent component ) {
		return addComponent( component );
	}

	//---- gaps ------------------------------------------------------------

	/** Adds space that grows with the bar. */
	public ButtonBar addGlue() {
		builder.addGlue();
		return this;
	}

	/** Adds the gap between related buttons. */
	public ButtonBar addSpacer() {
		builder.addRelatedGap();
		return this;
	}

	/** Adds the gap between unrelated buttons. */
	public ButtonBar addGap() {
		builder.addUnrelatedGap();
		return this;
	}

	/** Adds a gap of the given number of pixels. */
	public ButtonBar addGap( String pixels ) {
		builder.addStrut( Sizes.pixel( Integer.parseInt( pixels.trim() ) ) );
		return this;
	}

	public ButtonBar addSeparator() {
		return addGap();
	}

	//---- reset -----------------------------------------------------------

	/** Removes all buttons and gaps. */
	public void clear() {
		removeAll();
		builder = new ButtonBarBuilder( this );
		revalidate();
		repaint();
	}

	/**
	 * The bar keeps no pending state between two adds (each add places its
	 * component at once), so there is nothing to reset; the added buttons stay.
	 */
	@Override
	public void reset() {
	}
}
