/*
 * Builds a panel that lists a component's key bindings in tabs, one tab per input map. The
 * constructor always adds the focused-map tab, and adds two more only for JComponents. Each tab
 * gets a sorted table model from createTableModel, shown in a styled, scrolled KeyAwareTable.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

//---- class InputMapPanel -----------------------------------------------------

class InputMapPanel
	extends JPanel
	implements BorderEditor
{
	/**
	 * Context that supplies the component and its focused input map.
	 */
	final ComponentContext owner;

	InputMapPanel(ComponentContext owner) {
		super( new BorderLayout() );
		this.owner = owner;

		// Null for non-JComponents; it is passed through to collectEntries for each tab.
		ActionMap actionMap = (owner.getComponentModel().getComponent() instanceof JComponent)
			? ((JComponent)owner.getComponentModel().getComponent()).getActionMap()
			: null;

		// Serves as the tabbed pane that every addTab call fills, and as this panel's center
		// content.
		InputMapTable inputMapTable = new InputMapTable();
		add( inputMapTable, BorderLayout.CENTER );

		// when focused input map
		addTab( inputMapTable, "When Focused", owner.getFocusedInputMap(), actionMap );

		// other input maps (only available for JComponents)
		Object component = owner.getComponentModel().getComponent();
		// Only JComponents expose these two input map conditions, so other components get a single
		// tab.
		if( component instanceof JComponent ) {
			JComponent jcomp = (JComponent) component;

			addTab( inputMapTable, "When in Focused Window", jcomp.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ), actionMap );
			addTab( inputMapTable, "When Ancestor of Focused Component", jcomp.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ), actionMap );
		}
	}

	private void addTab( JTabbedPane table, String title, InputMap inputMap, ActionMap actionMap ) {
		TableModel model = createTableModel( inputMap, actionMap );
		KeyAwareTable jtable = new KeyAwareTable( model );
		// Unscaled size; KeyAwareTable scales it when asked for its preferred scrollable viewport
		// size.
		jtable.setPreferredViewportSize( new Dimension( 700, 400 ) );

		JTableHeader header = jtable.getTableHeader();
		header.setDefaultRenderer( new HeaderRenderer() );

		jtable.setDefaultRenderer( Object.class, new CellRenderer( this ) );

		TableColumnModel columnModel = jtable.getColumnModel();
		columnModel.getColumn( 0 ).setPreferredWidth( UIScaler.scale( 180 ) );
		columnModel.getColumn( 1 ).setPreferredWidth( UIScaler.scale( 180 ) );
		columnModel.getColumn( 2 ).setPreferredWidth( UIScaler.scale( 340 ) );

		// A second renderer instance, with the text leading the icon, shows the sort arrow only on
		// column 1's header.
		HeaderRenderer sortArrow = new HeaderRenderer();
		sortArrow.setHorizontalTextPosition( SwingConstants.LEADING );
		sortArrow.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		columnModel.getColumn( 1 ).setHeaderRenderer( sortArrow );

		JPanel panel = new JPanel( new BorderLayout() );
		panel.setBorder( UiBorders.PANEL_BORDER );
		panel.add( new ScrollPane( jtable ), BorderLayout.CENTER );

		if( PlatformUtils.useTransparentPanels() )
			panel.setOpaque( false );

		// The title carries the row count, so a focused map with 12 entries gives the tab "When
		// Focused (12)".
		table.addTab( title + " (" + model.getRowCount() + ')', panel );
	}

	private TableModel createTableModel( InputMap inputMap, ActionMap actionMap ) {
		// collect input map entries into a list
		ArrayList<InputMapEntry> entries = new ArrayList<InputMapEntry>();
		// collectEntries fills the list from both maps.
		ComponentContext.collectEntries( inputMap, actionMap, entries );

		// convert entries list to array for sorting and table model
		InputMapEntry[] inputMapEntries = entries.toArray( new InputMapEntry[entries.size()] );

		// sort array
		Arrays.sort( inputMapEntries );

		// Entries are sorted by InputMapEntry's natural ordering before the model is built, so the
		// table rows start in that order.
		return new InputMapTableModel( inputMapEntries );
	}

	@Override
	public String getTitle() {
		return "ui.property_editors.inputmap";
	}
}
