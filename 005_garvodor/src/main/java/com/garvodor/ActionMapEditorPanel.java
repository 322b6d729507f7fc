/*
 * Builds the read-only key binding table that ActionMapPropertyEditor shows as its custom editor.
 * buildTableModel gathers keystroke texts from the target component's three input maps. It pairs
 * them with every action in the edited ActionMap and its parents. It then sorts the rows by action
 * key, ignoring case, and wraps them in a KeyBindingTableModel. The table gets preferred column
 * widths and a sort icon on the Action Key header to show that ordering, and it sits in a scroll
 * pane.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class ActionMapEditorPanel
	extends JPanel
	implements LocalizedEditor
{
	final ActionMapPropertyEditor property;

	ActionMapEditorPanel( ActionMapPropertyEditor p ){
		super( new BorderLayout() );
		property = p;

		TableModel model = buildTableModel( property.getActionMap() );

		KeyAwareTable table = new KeyAwareTable( model );
		table.setPreferredViewportSize( new Dimension( 700, 400 ) );
		table.getTableHeader().setDefaultRenderer( new TableHeaderRenderer() );
		table.setDefaultRenderer( Object.class, new ActionMapCellRenderer(this, property) );

		// set column sizes
		TableColumnModel colModel = table.getColumnModel();
		// Columns follow the KeyBindingTableModel order Key Stroke, Action Key, Action; the Action
		// column shows class names and gets the widest share.
		colModel.getColumn( 0 ).setPreferredWidth( UIScaler.scale2( 180 ) );
		colModel.getColumn( 1 ).setPreferredWidth( UIScaler.scale2( 180 ) );
		colModel.getColumn( 2 ).setPreferredWidth( UIScaler.scale2( 340 ) );

		// show sort icon in "Action Key" column header
		TableHeaderRenderer renderer = new TableHeaderRenderer();
		renderer.setHorizontalTextPosition( SwingConstants.LEADING );
		renderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		colModel.getColumn( 1 ).setHeaderRenderer(renderer);

		add( new TableScrollPane( table ), BorderLayout.CENTER );
	}

	private TableModel buildTableModel( ActionMap actionMap ) {

		// collect keys
		HashMap<Object,ArrayList<String>> keys = new HashMap<Object, ArrayList<String>>();
		// Only a JComponent has input maps. For any other target the keys map stays empty, so
		// every row's Key Stroke value is null.
		if( property.getContext().getTargetComponent() instanceof JComponent ) {
			JComponent component = (JComponent) property.getContext().getTargetComponent();
			ActionMapPropertyEditor.collectKeys( component.getInputMap(JComponent.WHEN_FOCUSED), keys );
			ActionMapPropertyEditor.collectKeys( component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), keys );
			ActionMapPropertyEditor.collectKeys( component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), keys );
		}

		// collect actions
		ArrayList<KeyBindingEntry> bindings = new ArrayList<KeyBindingEntry>();
		ActionMapPropertyEditor.collectActions( actionMap, keys, bindings );

		// sort
		KeyBindingEntry[] array = bindings.toArray( new KeyBindingEntry[bindings.size()] );
		// Uses KeyBindingEntry.compareTo, so rows come out alphabetical by action key, matching
		// the icon on column 1.
		Arrays.sort( array );

		return new KeyBindingTableModel( array );
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.actionmap";
	}
}
