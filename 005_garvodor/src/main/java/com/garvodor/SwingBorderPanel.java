/*
 * Lets the user pick one of the borders stored in the host's UI defaults from a list. The entries
 * are loaded once, on the first addNotify or setEditedBorder call, and getBorder2 wraps the
 * selected entry's key and border in a SwingBorder. Each finished list selection publishes the
 * border while the panel is showing.
 */
package com.garvodor;

import com.garvodor.model.SwingBorder;

import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor panel for SwingBorder.
 */
class SwingBorderPanel
	extends UIDefaultsPanel
	implements BorderEditor, ListSelectionListener
{
	SwingBorderPanel( BorderPropertyEditor host ) {
		this.host = host;
		getList().addListSelectionListener( this );
	}

	final BorderPropertyEditor host;
	private boolean loaded;

	@Override
	public void addNotify() {
		super.addNotify();
		loadItems();
	}

	private void loadItems() {
		// The flag makes loading run once, whichever of addNotify or setEditedBorder comes first.
		if( loaded )
			return;
		loaded = true;

		// collect all entries whose values are borders
		setEntries( UIDefaultsPanel.collectEntries( host.getUIDefaults(), Border.class ) );
	}

	@Override
	public String toString() {
		return Messages.lookup( 1288 );
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return SwingBorder.class;
	}

	@Override
	public Border getBorder2() {
		LabeledValue lv = (LabeledValue) getList().getSelectedValue();
		// Returns null when no entry is selected.
		return (lv != null) ? new SwingBorder( lv.label, (Border) lv.value ) : null;
	}

	@Override
	public void setEditedBorder( Border border ) {
		// Loads the entries first, so the key is looked up in a filled list even if the panel has
		// never been shown; the cast requires a SwingBorder.
		loadItems();
		SwingBorder csb = (SwingBorder) border;
		selectKey( csb.getKey() );
	}

	private void fireBorderChanged() {
		if( isShowing() )
			firePropertyChange( "borderChanged", null, getBorder2() );
	}

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		if( e.getValueIsAdjusting() )
			return;

		fireBorderChanged();
	}
}
