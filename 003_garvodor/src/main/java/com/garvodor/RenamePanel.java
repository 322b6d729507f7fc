package com.garvodor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Edit Layout Space panel: the sizes of the gaps around a component in a GroupLayout
 * container (top, left, bottom, right), each a number of pixels or one of the look and feel's
 * default gaps; a side without a gap of its own is disabled.
 */
@SuppressWarnings("serial")
class RenamePanel
	extends JPanel
{
	// top, left, bottom, right
	private static final int[] SIDES = { 1, 0, 1, 0 };
	private static final int[] EDGES = { 0, 0, 1, 1 };
	// the choices "Default", "Default Small", "Default Medium", "Default Large", "No Gap"
	private static final GapType[] GAP_TYPES = { null, GapType.RELATED, GapType.UNRELATED, GapType.SEPARATE };

	private final JLabel messageLabel = new JLabel( " " );
	@SuppressWarnings("unchecked")
	private final JComboBox<String>[] fields = new JComboBox[4];
	private final LayoutElement[] gaps = new LayoutElement[4];

	RenamePanel() {
		super( new BorderLayout( 0, 6 ) );
	}

	void init( GroupLayoutTracker tracker, String name ) {
		GroupDef group = tracker.layoutTable.findGroup( name );
		JPanel fieldsPanel = new JPanel( new GridLayout( 0, 2, 6, 6 ) );
		for( int i = 0; i < fields.length; i++ ) {
			gaps[i] = tracker.layoutEngine.getGap( group, SIDES[i], EDGES[i] );
			fields[i] = new JComboBox<>();
			for( int t = 0; t < 5; t++ )
				fields[i].addItem( GroupLayoutText.getText( GroupLayoutText.GAP_NAME_FIRST + t ) );
			fields[i].setEditable( true );
			fields[i].setEnabled( gaps[i] != null );
			if( gaps[i] != null )
				fields[i].setSelectedItem( toText( gaps[i] ) );

			fieldsPanel.add( new JLabel( GroupLayoutText.getText( GroupLayoutText.NONE_BASE + 10 + i ) ) );
			fieldsPanel.add( fields[i] );
		}
		add( fieldsPanel, BorderLayout.CENTER );
		add( messageLabel, BorderLayout.SOUTH );
	}

	private static String toText( LayoutElement gap ) {
		if( gap.getPreferredSize() == 0 )
			return GroupLayoutText.getText( GroupLayoutText.GAP_NAME_FIFTH );
		if( gap.getPreferredSize() >= 0 )
			return String.valueOf( gap.getPreferredSize() );
		for( int t = 0; t < GAP_TYPES.length; t++ ) {
			if( GAP_TYPES[t] == gap.getGapSize() )
				return GroupLayoutText.getText( GroupLayoutText.GAP_NAME_FIRST + t );
		}
		return GroupLayoutText.getText( GroupLayoutText.GAP_NAME_FIRST );
	}

	/**
	 * Sets the gaps to the entered sizes; false (with the reason shown) if one is invalid.
	 */
	boolean apply() {
		int[] sizes = new int[fields.length];
		GapType[] types = new GapType[fields.length];
		for( int i = 0; i < fields.length; i++ ) {
			if( gaps[i] == null )
				continue;
			String text = String.valueOf( fields[i].getSelectedItem() ).trim();
			sizes[i] = -1;
			int choice = -1;
			for( int t = 0; t < 5; t++ ) {
				if( text.equals( GroupLayoutText.getText( GroupLayoutText.GAP_NAME_FIRST + t ) ) )
					choice = t;
			}
			if( choice == 4 )
				sizes[i] = 0;
			else if( choice >= 0 )
				types[i] = GAP_TYPES[choice];
			else {
				try {
					sizes[i] = Integer.parseInt( text );
				} catch( NumberFormatException ex ) {
					return showError( 8 );
				}
				if( sizes[i] < 0 )
					return showError( 6 );
				if( sizes[i] > 32767 )
					return showError( 7 );
			}
		}

		for( int i = 0; i < fields.length; i++ ) {
			if( gaps[i] == null )
				continue;
			gaps[i].setPreferredSize( sizes[i] );
			gaps[i].setGapSize( types[i] );
		}
		return true;
	}

	private boolean showError( int entry ) {
		messageLabel.setText( GroupLayoutText.getText( GroupLayoutText.GAP_TEXT_BASE + entry ) );
		return false;
	}
}
