package com.garvodor;

import javax.swing.ListModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/*
 * Combo box to select Look and Feel.
 */
public class LookAndFeelComboBox
	extends ExtendedComboBox
{
	/**
	 * One listener serves combo selection, LaF switches made elsewhere, and plugin-list changes.
	 */
	public LookAndFeelComboBox() {
		setRenderer( new LookAndFeelCellRenderer( this ) );

		refreshItems();

		LookAndFeelComboListener listener = new LookAndFeelComboListener( this );
		addActionListener( listener );
		DesignerLookAndFeels.addChangeListener( new WeakChangeListener( listener ) );
		LafPreferences.addChangeListener( new WeakPropertyChangeListener( listener ) );

		// Runs after refreshItems so the prototype is the selected item, and the combo's width is
		// based on that item.
		if( StringUtils.usePrototypeDisplayValue )
			setPrototypeDisplayValue( getSelectedItem() );
	}

	/**
	 * Nothing to release: the combo box follows the look-and-feel changes through weak listeners.
	 */
	public void dispose() {
	}

	/*
	 * Create items for Look and Feels
	 */
	final void refreshItems() {
		LabeledValue[] installedLafs = DesignerLookAndFeels.getLafInfos();
		LabeledValue[] pluginLafs = DesignerLookAndFeels.getRemoteLafInfos();
		LabeledValue[] lafInfos = StringUtils.concat( installedLafs, pluginLafs );

		// ensure that current LaF is in list
		LabeledValue currentLafInfo = findByClassName( lafInfos, UIManager.getLookAndFeel().getClass().getName() );
		// The UIManager LaF and the LaF chosen in DesignerLookAndFeels can differ. Each is appended
		// if missing, so the model always contains the item it selects.
		if( currentLafInfo == null ) {
			currentLafInfo = createItem( UIManager.getLookAndFeel() );
			lafInfos = StringUtils.concat( lafInfos, new LabeledValue[] { currentLafInfo } );
		}

		// ensure that selected LaF is in list
		String lafType = DesignerLookAndFeels.getSelectedLafClassName();
		LabeledValue selectedLafInfo = findByClassName( lafInfos, lafType );
		if( selectedLafInfo == null ) {
			selectedLafInfo = createItem( DesignerLookAndFeels.getSelectedLaf() );
			lafInfos = StringUtils.concat( lafInfos, new LabeledValue[] { selectedLafInfo } );
		}

		// build model
		SortedComboBoxModel model = new SortedComboBoxModel( lafInfos );
		model.setSelectedItem( selectedLafInfo );
		setModel( model );
	}

	private LabeledValue findByClassName( LabeledValue[] lafInfos, String className ) {
		for( LabeledValue lafInfo : lafInfos ) {
			// className must not be null. Items match on their value (the class name), not their
			// label.
			if( className.equals( lafInfo.value ) )
				return lafInfo;
		}
		return null;
	}

	private LabeledValue createItem( LookAndFeel laf ) {
		String className = laf.getClass().getName();
		String lafName = LookAndFeelManager.isIdeaLaf( laf )
			? "IDEA (4.5 default)"
			: laf.getName();
		return new LabeledValue( lafName, className );
	}

	final String getSelectedClassName() {
		LabeledValue lafInfo = (LabeledValue) getSelectedItem();
		return (lafInfo != null) ? (String) lafInfo.value : null;
	}

	/**
	 * A LaF not in the list is appended and selected, so the combo can show a LaF that was set
	 * elsewhere.
	 */
	void selectLookAndFeel( LookAndFeel newLaf ) {
		String className = newLaf.getClass().getName();

		SortedComboBoxModel model = (SortedComboBoxModel) getModel();
		int index = ListModelHelper.indexOfValue( (ListModel) model, (Object) className );
		if( index >= 0 )
			setSelectedIndex( index );
		else {
			LabeledValue item = createItem( newLaf );
			model.addElement( item );
			setSelectedItem( item );
		}
	}
}
