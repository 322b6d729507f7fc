/*
 * A dialog for choosing either all preferences or a checked subset of the item names a FormSource
 * supplies. The constructor builds the components and fills the list sorted case-insensitively. It
 * then applies the initial selection and updates enabled state, so the list and its Select All and
 * Clear buttons are active only while the second radio button is chosen. getPreferenceNames
 * expands each checked name into the preference names the source lists for it.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class PreferenceSelectionPane
	extends ComponentDialog
{
	private final static int SELECT_ALL_ACTION = 100;
	private final static int CLEAR_ACTION = 101;

	private final FormSource source;

	private JButton selectAllButton;
	private JButton clearButton;
	private RadioButton allRadio;
	private RadioButton selectedRadio;
	private SelectableList<String> list;

	public PreferenceSelectionPane(Component parent, FormSource source) {
		super( parent );
		this.source = source;

		initComponents();

		// Both radio buttons share one listener, so any switch between them updates the enabled
		// state.
		ActionListener updateEnabledStateAction = e -> updateEnabledState();
		allRadio.addActionListener( updateEnabledStateAction );
		selectedRadio.addActionListener( updateEnabledStateAction );

		String[] preferenceNames = source.getItemNames();
		// Sorting happens in the model, so list indexes follow the sorted order rather than the
		// order of getItemNames.
		SortedListModel listModel = new SortedListModel<>( String.CASE_INSENSITIVE_ORDER );
		listModel.ensureCapacity( preferenceNames.length );
		for( String name : preferenceNames )
			listModel.addElement( name );
		this.list.setModel( listModel );

		initSelection();
		updateEnabledState();
	}

	private void updateEnabledState() {
		boolean enabled = selectedRadio.isSelected();

		list.setEnabled( enabled );
		selectAllButton.setEnabled( enabled );
		clearButton.setEnabled( enabled );
	}

	public boolean isAllSelected() {
		return allRadio.isSelected();
	}

	public void setAllSelected(boolean b) {
		if( b )
			allRadio.setSelected( true );
		else
			selectedRadio.setSelected( true );
		updateEnabledState();
	}

	public String[] getSelectedItems() {
		Object[] values = list.getCheckedValues();
		String[] items = new String[values.length];
		for( int i = 0; i < values.length; i++ )
			items[i] = (String) values[i];
		return items;
	}

	/**
	 * Clears first, so only the given items end up checked. A null array leaves nothing checked,
	 * and names not in the list are skipped.
	 */
	public void setSelectedItems(String[] items) {
		list.clearAllSelections();

		if( items == null )
			return;

		DefaultListModel listModel = (DefaultListModel) list.getModel();
		for( String item : items ) {
			int index = listModel.indexOf( item );
			if( index >= 0 )
				list.addRange( index, index );
		}
	}

	public String[] getPreferenceNames() {
		Object[] resourceBundleNames = list.getCheckedValues();
		ArrayList<String> prefsList = new ArrayList<>( resourceBundleNames.length );
		for( Object oResourceBundleName : resourceBundleNames ) {
			String resourceBundleName = (String)oResourceBundleName;
			// The source returns one string per checked name, which is split on ", "; e.g. "a, b"
			// gives "a" and "b". Results keep the checked order, and duplicates are not removed.
			String prefsStr = source.getPreferenceNames( resourceBundleName );
			String[] prefs = StringUtils2.split( prefsStr, ", " );
			for( String pref : prefs )
				prefsList.add( pref );
		}
		return prefsList.toArray( new String[prefsList.size()] );
	}

	@Override
	protected void addButtons(MigButtonBar buttonBar) {
		selectAllButton = createButton( SELECT_ALL_ACTION, PreferencesBundle.getString( 768 ) );
		clearButton = createButton( CLEAR_ACTION, PreferencesBundle.getString( 769 ) );

		buttonBar.addComponent( selectAllButton );
		buttonBar.gapRelated();
		buttonBar.addComponent( clearButton );
		buttonBar.gapUnrelated();
		buttonBar.gapUnrelated();
		buttonBar.gapUnrelated();
		buttonBar.gapUnrelated();
		buttonBar.gapUnrelated();
		super.addButtons( buttonBar );

		// Brings the newly created buttons in line with the current radio choice.
		updateEnabledState();
	}

	@Override
	protected void performAction(int action) {
		// Select All checks every row from 0 to size-1 and Clear unchecks all rows; any other
		// action goes to the dialog's default handling.
		if( action == SELECT_ALL_ACTION )
			list.selectRange( 0, list.getModel().getSize()-1 );
		else if( action == CLEAR_ACTION )
			list.clearAllSelections();
		else
			super.performAction( action );
	}

	private void initComponents() {
		allRadio = new RadioButton();
		selectedRadio = new RadioButton();
		JScrollPane scrollPane = new JScrollPane();
		list = new SelectableList<>();

		//======== this ========
		Container p1 = getContentPanel();
		p1.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[center][center][grow,fill]"));

		//---- allRadio ----
		allRadio.setTextWithMnemonic("&All preferences");
		// All is selected at start, so the list begins disabled.
		allRadio.setSelected(true);
		p1.add(allRadio, "cell 0 0,alignx left,growx 0");

		//---- selectedRadio ----
		selectedRadio.setTextWithMnemonic("&Preferences selected below");
		p1.add(selectedRadio, "cell 0 1,alignx left,growx 0");

		//---- list ----
		list.setVisibleRowCount(15);
		list.setMultiSelection(true);
		scrollPane.setViewportView(list);
		p1.add(scrollPane, "cell 0 2");

		// ##### MANUAL CODE BELOW

		ButtonGroup group = new ButtonGroup();
		group.add( allRadio );
		group.add( selectedRadio );
	}

}
