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
	private LayoutInfo[] entries;

	public PropertyInfoPanel() {
		// Labels take their preferred width. Values are at least 150 px wide and take the extra
		// space.
		super( new MigLayout( "insets 0", "[pref:n][150:n,grow,fill]" ) );
	}

	public LayoutInfo[] getEntries() {
		return entries;
	}

	public void setEntries( LayoutInfo[] entries ) {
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
		ArrayList<LayoutInfo> rowEntries = new ArrayList<>( keys.length + 1 );
		for( String key : keys ) {
			String value = header.getValue( key );

			// if date is present but no author, then look up an author entry for the value
			if( entries != null && key.equals( BundleHeader.dateKey ) &&
				!StringUtils2.contains( keys, BundleHeader.authorKey ) )
			{
				LayoutInfo entry = LayoutInfo.find( entries, value );
				if( entry != null )
					rowEntries.add( new LayoutInfo( BundleHeader.authorKey, entry.label ) );
			}

			rowEntries.add( new LayoutInfo( key, value ) );
		}

		// create UI fields
		for( LayoutInfo entry : rowEntries ) {
			JLabel nameLabel = new JLabel( entry.label + ":" );
			HintTextField valueTextField = new HintTextField( (String) entry.text );
			valueTextField.setEditable( false );
			valueTextField.setFocusable( false );
			valueTextField.select( 0, 0 );

			add( nameLabel, "" );
			// "wrap" ends each row after its value field.
			add( valueTextField, "wrap" );
		}
	}
}
