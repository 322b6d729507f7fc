/*
 * Color chooser tab that lists a fixed set of named colors. colorEntries is a flat array in groups
 * of three, with the Color at offset 1 of each group. List index i therefore maps to
 * colorEntries[i * 3 + 1]. Calls must follow this order: buildChooser creates the list, and
 * updateChooser uses it. List selections push the chosen color into the chooser's selection model,
 * and model changes select and scroll the matching row. selectColorTab appends the chooser's
 * current SwingColor as a custom entry when it is not in the list, then switches the dialog to
 * this tab.
 */
package com.garvodor;

import com.garvodor.model.SwingColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
class SwingColorChooserPanel
	extends AbstractColorChooserPanel
{
	private final String displayName;
	/**
	 * Not final, because selectColorTab replaces it with a longer copy.
	 */
	Object[] colorEntries;
	final RingIcon selectionHolder = new RingIcon();

	private SelectableList<Object> colorList;


	SwingColorChooserPanel( String displayName, Object[] colorEntries ) {
		this.displayName = displayName;
		this.colorEntries = colorEntries;
	}

	@Override
	protected void buildChooser() {
		removeAll();

		// replace a CenterLayout of the parent with a BorderLayout
		// to allow the scroll pane to grow
		Container parent = getParent();
		// The check goes by class name, so any other parent layout is left as it is.
		if( parent != null && parent.getLayout().getClass().getName().equals( "javax.swing.plaf.basic.CenterLayout" ) ) {
			BorderLayout layout = new BorderLayout();
			layout.addLayoutComponent( this, BorderLayout.CENTER );
			parent.setLayout( layout );
		}

		// The list must be created first, because the calls below configure it.
		initList();

		colorList.setModel( new TripleListModel( this ) );
		colorList.setCellRenderer( new ListItemRenderer( this ) );
		colorList.addListSelectionListener(
			e -> {
				int index = colorList.getSelectedIndex();
				if( index < 0 )
					return;

				getColorSelectionModel().setSelectedColor( (Color) colorEntries[index * 3 + 1] );
			} );
	}

	void selectColorTab() {
		// also select this tab in tabbed pane of color chooser dialog
		JTabbedPane tabbedPane = (JTabbedPane) SwingUtilities.getAncestorOfClass( JTabbedPane.class, this );
		// A selected index of -1 does not return here, so a tabbed pane with no selection is
		// handled like one showing its first tab.
		if( tabbedPane == null || tabbedPane.getSelectedIndex() > 0 )
			return; // not in tabbed pane or some other tab already selected

		Color selectedColor = getColorFromModel();
		int colorIndex = indexOfColor( selectedColor );
		if( colorIndex < 0 && selectedColor instanceof SwingColor ) {
			// add custom color to the list
			Object[] newColorEntries = new Object[colorEntries.length + 3];
			System.arraycopy( colorEntries, 0, newColorEntries, 0, colorEntries.length );
			newColorEntries[colorEntries.length] = ((SwingColor)selectedColor).getKey();
			newColorEntries[colorEntries.length + 1] = selectedColor;
			// The key goes to offset 0 and the color to offset 1, while offset 2 stays null. With
			// 12 existing entries, that is 4 groups, so the new color gets index 4.
			colorIndex = colorEntries.length / 3;

			colorEntries = newColorEntries;
		}

		if( colorIndex >= 0 ) {
			Container parent = getParent();
			// The tab is switched only when this panel's parent is the tab component itself.
			if( parent != null && parent.getParent() == tabbedPane ) {
				tabbedPane.setSelectedComponent( parent );
			}
		}
	}

	@Override
	public void updateChooser() {
		int colorIndex = indexOfColor( getColorFromModel() );
		if( colorIndex >= 0 ) {
			colorList.setSelectedIndex( colorIndex );
			colorList.ensureIndexIsVisible( colorIndex );
		} else
			colorList.clearSelection();
	}

	private int indexOfColor( Color c ) {
		// The first pass matches by identity only.
		for( int i = 0; i < colorEntries.length; i += 3 ) {
			if( c == colorEntries[i+1] )
				return i / 3;
		}

		// Equality is tried only while the array is still ColorEditor.BASIC_COLORS itself, so
		// after a custom color is appended, this pass no longer runs.
		if( colorEntries == ColorEditor.BASIC_COLORS ) {
			// basic colors are also compared for equality
			for( int i = 0; i < colorEntries.length; i += 3 ) {
				if( c.equals( colorEntries[i+1] ) )
					return i / 3;
			}
		}

		// Only the first entry's type is checked, so every entry must be a SwingColor for the
		// casts in this loop.
		if( (c instanceof SwingColor) && (colorEntries[1] instanceof SwingColor) ) {
			String colorKey = ((SwingColor)c).getKey();
			for( int i = 0; i < colorEntries.length; i += 3 ) {
				if( colorKey.equals( ((SwingColor)colorEntries[i+1]).getKey() ) )
					return i / 3;
			}
		}

		return -1;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public Icon getSmallDisplayIcon() {
		// The tab label is rendered as text in a plain 9-point version of the panel's font, drawn
		// in black.
		return new TextIcon( displayName, new Font( getFont().getName(), Font.PLAIN, 9 ), Color.BLACK );
	}

	@Override
	public Icon getLargeDisplayIcon() {
		// The large icon is the same text icon, since the text has no larger variant.
		return getSmallDisplayIcon();
	}

	private void initList() {
		JScrollPane scrollPane = new JScrollPane();
		colorList = new SelectableList<>();

		//---- this ----
		setLayout( new MigLayout( "insets dialog,gap 0 0", "[grow][200:n,fill][grow]", "[grow,fill]" ) );

		//---- colorList ----
		colorList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		scrollPane.setViewportView( colorList );
		add( scrollPane, "cell 1 0" );
	}
}
