/*
 * Swing table that lists a form's resources with a checkbox in each row. setup builds a
 * ResourceTableModel for the given form source, key prefix and locale, installs it, and then
 * configures the checked and element columns. checkAll, uncheckAll, setFilter, setMessageLocale
 * and applyChanges all act on that model, so setup must run before them; only setFilter returns
 * quietly when there is no model yet. Pressing SPACE toggles the checked state of the selected
 * rows through ToggleCheckedAction2.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** table that shows the resources of a form */
public class I18nTable
	extends KeyAwareTable
{
	// current form source
	// also used by the element cell renderer
	DesignContext formSource;

	ResourceTableModel tableModel;

	public I18nTable() {
		setDefaultRenderer( Object.class, new FormTableCellRenderer( true ) );
		getTableHeader().setDefaultRenderer( new TableHeaderRenderer() );

		getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ), "toggleChecked" );
		getActionMap().put( "toggleChecked", new ToggleCheckedAction2( this ) );
	}

	void setup( boolean showProperties, DesignContext formSource, String keyPrefix, Locale locale ) {
		this.formSource = formSource;

		// create resource table model
		tableModel = new ResourceTableModel( showProperties, formSource, keyPrefix, locale );
		// With JTable's default auto-creation of columns, setModel rebuilds the column model, so
		// the column settings below must come after this call.
		setModel( tableModel );

		TableColumnModel columnModel = getColumnModel();

		// setup checked column
		TableColumn checkedColumn = columnModel.getColumn( 0 );
		// Preferred, minimum and maximum widths are all the same scaled 25, so the checkbox column
		// keeps a fixed width.
		checkedColumn.setPreferredWidth( UIScaler.scale( 25 ) );
		checkedColumn.setMinWidth( UIScaler.scale( 25 ) );
		checkedColumn.setMaxWidth( UIScaler.scale( 25 ) );
		checkedColumn.setResizable( false );

		// setup element column
		TableColumn elementColumn = columnModel.getColumn( 1 );
		elementColumn.setCellRenderer( new ElementCellRenderer( this ) );
		TableHeaderRenderer elementHeaderRenderer = new TableHeaderRenderer();
		elementHeaderRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		elementHeaderRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		elementHeaderRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		elementColumn.setHeaderRenderer( elementHeaderRenderer );
	}

	DesignContext getFormSource() {
		return formSource;
	}

	void checkAll() {
		// Writes the model's selected array directly instead of calling setValueAt for each row,
		// so a single fireTableDataChanged repaints the whole table.
		Arrays.fill( tableModel.selected, true );

		tableModel.fireTableDataChanged();
	}

	void uncheckAll() {
		Arrays.fill( tableModel.selected, false );

		tableModel.fireTableDataChanged();
	}

	void setFilter( String keyPrefix ) {
		if( tableModel == null )
			return;

		tableModel.setKeyPrefix( keyPrefix );
	}

	void setMessageLocale( Locale locale ) {
		tableModel.setLocale( locale );
	}

	void applyChanges() {
		tableModel.applyChanges();
	}
}
