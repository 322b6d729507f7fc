/*
 * Panel listing UIDefaults entries in a sorted single-selection list. collectEntries gathers
 * String-keyed entries whose value is an instance of a given class, setEntries shows them, and
 * selection is read and set by key, with a placeholder entry added when the key is not listed.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIDefaults;

import net.miginfocom.swing.MigLayout;

/**
 * Shows a list of UIDefaults entries.
 *
 */
public class UIDefaultsPanel
	extends JPanel
{
	// collect UIDefaults of specified Class
	static LabeledValue[] collectEntries( UIDefaults defaults, Class<?> type ) {
		ArrayList<LabeledValue> list = new ArrayList<LabeledValue>( defaults.size()/2 );
		HashSet<Object> keySet = new HashSet<Object>( defaults.size()/2 );

		for( Enumeration<?> e = defaults.keys(); e.hasMoreElements(); ) {
			Object key = e.nextElement();
			if( !(key instanceof String) )
				continue;

			// skip entries whose value can not be retrieved
			Object value;
			try {
				// Getting a value can resolve lazy or active values, which may fail; such entries
				// are left out.
				value = defaults.get( key );
			} catch( Throwable ex ) {
				continue;
			}

			// A null value never passes isInstance, and keySet keeps a key from being listed
			// twice.
			if( !type.isInstance( value ) || keySet.contains( key ) )
				continue;

			keySet.add( key );
			list.add( new LabeledValue( (String) key, value ) );
		}

		return list.toArray( new LabeledValue[list.size()] );
	}


	public UIDefaultsPanel() {
		initComponents();
	}

	void setEntries( LabeledValue[] value ) {
		list.setModel( new SortedListModel( value ) );
	}

	ListBase getList() {
		return list;
	}

	String getSelectedKey() {
		LabeledValue entry = (LabeledValue) list.getSelectedValue();
		// The key is the entry's label.
		return (entry != null) ? entry.label : null;
	}

	void selectKey( String key ) {
		int selIndex = -1;

		// find index of key
		if( key != null ) {
			ListModel model = list.getModel();
			int n = model.getSize();
			for( int i = 0; i < n; i++ ) {
				if( key.equals( ((LabeledValue)model.getElementAt( i )).label ) ) {
					selIndex = i;
					break;
				}
			}

			// when not found -> add a dummy entry to list
			if( selIndex < 0 ) {
				((SortedListModel)model).addElement( new LabeledValue( key, null ) );
				// The key has just been added with a null value as a placeholder; the call looks
				// it up again in the sorted model and selects it.
				selectKey( key );
				return;
			}
		}

		// select index and scroll if necessary
		if( selIndex >= 0 ) {
			// A null key leaves selIndex at -1, so the selection is cleared.
			list.setSelectedIndex( selIndex );
			list.ensureIndexIsVisible( selIndex );
		} else
			list.clearSelection();
	}

	private void initComponents() {
		JScrollPane listScroll = new JScrollPane();
		list = new ListBase();

		// ======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[150,grow,fill]",
			// rows
			"[grow,fill]"));

		// ======== listScroll ========
		{

			// ---- list ----
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listScroll.setViewportView(list);
		}
		add(listScroll, "cell 0 0");
	}

	private ListBase list;
}
