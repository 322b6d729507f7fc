/*
 * Shows an input map's key bindings in a tabbed dialog panel, with one table per tab. The first
 * tab always uses the editor's input map. When the target is a JComponent, its window-level and
 * ancestor-level input maps get their own tabs. Every tab goes through the same steps:
 * InputMapEditor.collectBindings walks the map and its parents into KeyBinding rows, the rows are
 * sorted and wrapped in KeyBindingTableModel2, and the table is styled and added with its row
 * count in the title.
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
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

@SuppressWarnings( { "serial", "unchecked" } )
class InputMapPanel
	extends JPanel
	implements LocalizedEditor
{
	final InputMapEditor owner;

	InputMapPanel( InputMapEditor owner ) {
		super( new BorderLayout() );
		this.owner = owner;

		// The action map is null when the target is not a JComponent, and the action class column
		// then stays empty.
		ActionMap actionMap = (owner.getContext().getTargetComponent() instanceof JComponent)
			? ((JComponent)owner.getContext().getTargetComponent()).getActionMap()
			: null;

		JTabbedPane tabbedPane = new JTabbedPane();
		add( tabbedPane, BorderLayout.CENTER );

		addBindingTab( tabbedPane, "When Focused", owner.getInputMap(), actionMap );

		Object bean = owner.getContext().getTargetComponent();
		// Only a JComponent offers the two extra input map conditions, so other targets get a
		// single tab.
		if( bean instanceof JComponent ) {
			JComponent co = (JComponent) bean;
			addBindingTab( tabbedPane, "When in Focused Window", co.getInputMap( WHEN_IN_FOCUSED_WINDOW ), actionMap );
			addBindingTab( tabbedPane, "When Ancestor of Focused Component", co.getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ), actionMap );
		}
	}

	private void addBindingTab( JTabbedPane tabbedPane, String tabTitle, InputMap inputMap, ActionMap actionMap ) {
		// create table model that lists all input map entries (sorted)
		TableModel model = createTableModel( inputMap, actionMap );

		// create table
		KeyAwareTable table = new KeyAwareTable( model );
		table.setPreferredViewportSize( new Dimension( 700, 400 ) );
		table.getTableHeader().setDefaultRenderer( new TableHeaderRenderer() );
		// Each cell uses a renderer that ignores selection and focus and greys the action class
		// column.
		table.setDefaultRenderer( Object.class, new BindingTableCellRenderer( this ) );

		// set column widths
		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn( 0 ).setPreferredWidth( UIScaler.scale2( 180 ) );
		columnModel.getColumn( 1 ).setPreferredWidth( UIScaler.scale2( 180 ) );
		columnModel.getColumn( 2 ).setPreferredWidth( UIScaler.scale2( 340 ) );

		// set column header renderer
		TableHeaderRenderer renderer = new TableHeaderRenderer();
		renderer.setHorizontalTextPosition( SwingConstants.LEADING );
		renderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		// The arrow icon goes on the Action Key column because KeyBinding sorts first by action
		// key, ignoring case, and then by key stroke.
		columnModel.getColumn( 1 ).setHeaderRenderer( renderer );

		// add table to panel
		JPanel tabContent = new JPanel( new BorderLayout() );
		tabContent.setBorder( InsetsBorder.DIALOG_INSETS );
		tabContent.add( new TableScrollPane( table ), BorderLayout.CENTER );
		if( PlatformInfo.IS_MAC_OS_X )
			tabContent.setOpaque( false );

		// create tab
		tabbedPane.addTab( tabTitle + " (" + model.getRowCount() + ")", tabContent );
	}

	private TableModel createTableModel( InputMap inputMap, ActionMap actionMap ) {
		// collect bindings
		ArrayList<KeyBinding> bindingList = new ArrayList<>();
		InputMapEditor.collectBindings( inputMap, actionMap, bindingList );

		// convert to array and sort array in place
		KeyBinding[] bindings = bindingList.toArray( new KeyBinding[bindingList.size()] );
		// The rows are sorted once here; the table model below does not re-sort them.
		Arrays.sort( bindings );

		return new KeyBindingTableModel2( bindings );
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.inputmap";
	}
}
