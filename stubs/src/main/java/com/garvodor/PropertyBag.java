// Stand-in for the view of the maker's news service (see PreferencesManager): it lists the
// entries of the news it is given, one line each. The stand-in service gives none.
package com.garvodor;

import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PropertyBag
	extends JPanel
{
	PropertyBag() {
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
	}

	void load( PreferenceTree tree ) {
		removeAll();
		for( Map.Entry<String, PreferenceValue> e : tree )
			add( new JLabel( e.getKey() + ": " + e.getValue() ) );
		revalidate();
	}
}
