/*
 * Combo box of look-and-feel choices whose selection follows and updates a saved preference. The
 * constructor builds the list and saves each user selection back to FormPreferences. It also
 * registers one LookAndFeelListener through adapters on FormPreferences and LookAndFeelSettings,
 * so outside changes rebuild the list or move the selection.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.ListModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class LookAndFeelComboBox
	extends ExtendedComboBox<LabeledValue>
{
	public LookAndFeelComboBox() {
		setRenderer( new LookAndFeelCellRenderer( this ) );

		reloadLookAndFeels();

		LookAndFeelListener listener = new LookAndFeelListener( this );

		// Saving is deferred to a later event-queue turn, and a null class name, meaning nothing
		// is selected, is not saved.
		addActionListener( e -> EventQueue.invokeLater( () -> {
			String className = getSelectedClassName();
			if( className != null )
				FormPreferences.setSavedClassName( className );
		} ) );
		FormPreferences.addListener( new PreferencesAdapter( listener ) );
		LookAndFeelSettings.addListener( new LookAndFeelAdapter( listener ) );

		// When the flag is set, the current selection becomes the prototype, so Swing sizes the
		// box from it rather than from every item.
		if( StringUtils.prototypeDisplay )
			setPrototypeDisplayValue( getSelectedItem() );
	}

	/**
	 * The list holds the known entries, then the custom ones, plus the running look and feel and
	 * the saved one when either is missing. For example, two known entries without the current
	 * class become three.
	 */
	final void reloadLookAndFeels() {
		LabeledValue[] lafList = StringUtils.concat(
			FormPreferences.getKnownLookAndFeels(),
			FormPreferences.getCustomLookAndFeels() );

		// add current LAF to list of available LAFs
		if( findLookAndFeel( lafList, UIManager.getLookAndFeel().getClass().getName() ) == null ) {
			LabeledValue currentLAF = createLookAndFeelItem( UIManager.getLookAndFeel() );
			lafList = StringUtils.concat( lafList, new LabeledValue[] { currentLAF } );
		}

		// find saved LAF
		LabeledValue selectedLAF = findLookAndFeel( lafList, FormPreferences.getSavedClassName() );
		if( selectedLAF == null ) {
			// saved LAF is not in the list, so add it
			selectedLAF = createLookAndFeelItem( FormPreferences.getSavedLookAndFeel() );
			lafList = StringUtils.concat( lafList, new LabeledValue[] { selectedLAF } );
		}

		ComboItemModel model = new ComboItemModel<>( lafList );
		model.setSelectedItem( selectedLAF );

		setModel( model );
	}

	private LabeledValue findLookAndFeel( LabeledValue[] lafList, String className ) {
		for( LabeledValue laf : lafList ) {
			if( className.equals( laf.className ) )
				return laf;
		}
		return null;
	}

	private LabeledValue createLookAndFeelItem( LookAndFeel laf ) {
		String className = laf.getClass().getName();
		String displayName = LookAndFeelUtils.isIdeaLaf( laf ) ? "IDEA (4.5 default)" : laf.getName();

		return new LabeledValue( displayName, className );
	}

	final String getSelectedClassName() {
		LabeledValue selected = getSelectedItem();
		return (selected != null) ? (String) selected.className : null;
	}

	void selectLookAndFeel( LookAndFeel laf ) {
		String className = laf.getClass().getName();

		ComboItemModel model = (ComboItemModel) getModel();
		// An existing row for the class is selected; otherwise a new item is appended and
		// selected.
		int index = ListModelUtils.indexOfValue( (ListModel)model, (Object) className );
		if( index >= 0 )
			setSelectedIndex( index );
		else {
			LabeledValue item = createLookAndFeelItem( laf );
			model.addElement( item );
			setSelectedItem( item );
		}
	}
}
