package com.garvodor;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Utility panel to show key-value pairs in a grid layout.
 */
public class PropertyInfoPanel
	extends JPanel
{
	private LabeledValue[] entries;

	public PropertyInfoPanel() {
		// Labels take their preferred width. Values are at least 150 px wide and take the extra
		// space.
		super( new MigLayout( "insets 0", "[pref:n][150:n,grow,fill]" ) );
	}

	public LabeledValue[] getEntries() {
		return entries;
	}

	public void setEntries( LabeledValue[] entries ) {
		this.entries = entries;
	}

	public void showHeader( BundleHeader header ) {
		// clear existing components
		removeAll();

		// removeAll runs before this check, so a header with no names leaves the panel empty.
		String[] keys = header.getNames();
		if( keys.length == 0 )
			return;

		// create row entries
		ArrayList<LabeledValue> rowEntries = new ArrayList<>( keys.length + 1 );
		for( String key : keys ) {
			String value = header.getValue( key );

			// if date is present but no author, then look up an author entry for the value
			if( entries != null && key.equals( BundleHeader.dateKey ) &&
				!StringUtils2.contains( keys, BundleHeader.authorKey ) )
			{
				LabeledValue entry = LabeledValue.findByValue( entries, value );
				if( entry != null )
					rowEntries.add( new LabeledValue( BundleHeader.authorKey, entry.label ) );
			}

			rowEntries.add( new LabeledValue( key, value ) );
		}

		// create UI fields
		for( LabeledValue entry : rowEntries ) {
			JLabel nameLabel = new JLabel( entry.label + ":" );
			HintTextField valueTextField = new HintTextField( (String) entry.label );
			valueTextField.setEditable( false );
			valueTextField.setFocusable( false );
			valueTextField.select( 0, 0 );

			add( nameLabel, "" );
			// "wrap" ends each row after its value field.
			add( valueTextField, "wrap" );
		}
	}
}
