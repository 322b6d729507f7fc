/*
 * Edits the FormLayout settings that FormLayoutSettings holds for a DataSource. loadSettings
 * fetches the settings object, loadComponents copies it into the widgets, isModified compares the
 * widgets with it, and saveComponents writes the widgets back and flushes. loadSettings must run
 * first, because layoutSettings stays null until then. A table of custom column/row templates
 * feeds the four template combo boxes: each change to its model rebuilds their item lists, adding
 * the custom entries after the built-in ones from FormSpecRegistry. The same table can be turned
 * into LayoutMap initialization code, which is shown in a separate dialog.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * Settings panel for JGoodies FormLayout.
 */
public class FormLayoutEditorPanel extends AbstractEditorPanel {
	/**
	 * Keys that link the Insert and Delete keystrokes in the table's InputMap to the add and
	 * remove actions in its ActionMap.
	 */
	private static final String ADD_KEY = "add";
	private static final String REMOVE_KEY = "remove";

	final SpecTableModel specTableModel;

	private final NewRowAction addSpecAction = new NewRowAction(this);
	final EditEntryAction editSpecAction = new EditEntryAction(this);
	private final RemoveSpecAction removeSpecAction = new RemoveSpecAction(this);

	/**
	 * Entries for the version combo box; the int of the selected entry is what gets stored, and
	 * Integer.MAX_VALUE is the auto-detect entry.
	 */
	private static final LabeledValue[] formVersions = {
		new LabeledValue( "(auto-detect)",	Integer.MAX_VALUE ),
		new LabeledValue( "1.0 - 1.0.2",		10000 ),
		new LabeledValue( "1.0.3 - 1.1",		10003 ),
		new LabeledValue( "1.2",				10200 ),
		new LabeledValue( "1.3",				10300 ),
		new LabeledValue( "1.4",				10400 ),
		new LabeledValue( "1.5",				10500 ),
		new LabeledValue( "1.6 - 1.13",		10600 ),
		new LabeledValue( "1.14+",			11400 ),
	};

	/**
	 * Assigned by loadSettings; every method that reads or writes settings depends on it being
	 * set.
	 */
	private FormLayoutSettings layoutSettings;


	public FormLayoutEditorPanel() {
		initComponents();

		// version
		versionComboBox.setItems( formVersions );
		// Auto-detect is the default selection, matching what resetToDefaults() restores.
		versionComboBox.setDefaultInt( Integer.MAX_VALUE );

		// spec table
		specTableModel = new SpecTableModel();
		// Any change to the template rows rebuilds the item lists of the four column/row combo
		// boxes.
		specTableModel.addTableModelListener( (e) -> updateTemplateLists() );
		templateTable.setModel( specTableModel );
		templateTable.setDefaultRenderer( Object.class, new FormTableCellRenderer() );
		TableColumnModel cm = templateTable.getColumnModel();
		for( int i = 0; i < specTableModel.getColumnCount(); i++ ) {
			// COLUMN_WIDTHS are in dialog units and are converted to pixels for the table's font,
			// so the widths scale with the font size.
			int width = Sizes.dialogUnitXAsPixel( SpecTableModel.COLUMN_WIDTHS[i], templateTable );
			TableColumn column = cm.getColumn( i );
			column.setPreferredWidth( width );
			// Column 4 is held at its preferred width: its maximum width equals that width and the
			// user cannot resize it.
			if( i == 4 ) {
				column.setMaxWidth( width );
				column.setResizable( false );
			}
		}
		JTableHeader tableHeader = templateTable.getTableHeader();
		tableHeader.setDefaultRenderer( new TableHeaderRenderer() );
		tableHeader.setReorderingAllowed( false ); // disable column reordering

		// Use shortcuts only in spec table, not in rest of dialog
		InputMap im = templateTable.getInputMap();
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_KEY );
		ActionMap am = templateTable.getActionMap();
		// Keystrokes routed through the ActionMap are ignored while their action is disabled, so
		// the setEnabled calls in updateButtonStates govern the keys too; the buttons below are
		// only listeners and are enabled separately.
		am.put( ADD_KEY, addSpecAction );
		am.put( REMOVE_KEY, removeSpecAction );

		templateTable.addMouseListener( new TablePopupListener( this ) );
		// Edit needs exactly one selected row and remove needs at least one, so the button states
		// are refreshed on every selection change.
		templateTable.getSelectionModel().addListSelectionListener( (e) -> updateButtonStates() );

		// buttons
		addButton.addActionListener( addSpecAction );
		editButton.addActionListener( editSpecAction );
		removeButton.addActionListener( removeSpecAction );

		// The first column gets its own header renderer, which shows an ascending-sort icon to the
		// left of left-aligned text; the other columns keep the default renderer set above.
		TableHeaderRenderer sortHeaderRenderer = new TableHeaderRenderer();
		sortHeaderRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		sortHeaderRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		sortHeaderRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.svg;7x16" ) );
		templateTable.getColumnModel().getColumn( 0 ).setHeaderRenderer( sortHeaderRenderer );
	}

	@Override
	protected void loadSettings( DataSource dataSource ) {
		layoutSettings = FormLayoutSettings.getInstance( dataSource );
	}

	@Override
	protected boolean hasSettings( DataSource dataSource ) {
		return FormLayoutSettings.isEnabled( dataSource );
	}

	@Override
	protected void setSettingsEnabled( DataSource dataSource, boolean enabled ) {
		FormLayoutSettings.setEnabled( enabled, dataSource );
	}

	@Override
	protected boolean isModified() {
		// Plain settings are compared directly, column and row specs by identity with !=, and the
		// custom templates by text through sameSpecs, using the sorted order in which
		// saveComponents stores them.
		return autoGapCheckBox.isSelected() != layoutSettings.isIntelligapEnabled() ||
			versionComboBox.getValueAsInt() != layoutSettings.getFormsVersion() ||
			columnComboBox.getColumnSpec() != layoutSettings.getDefaultColumnSpec() ||
			rowComboBox.getRowSpec() != layoutSettings.getDefaultRowSpec() ||
			columnGapComboBox.getColumnSpec() != layoutSettings.getDefaultGapColumnSpec() ||
			rowGapComboBox.getRowSpec() != layoutSettings.getDefaultGapRowSpec() ||
			!sameSpecs( specTableModel.getSortedItems(), layoutSettings.getCustomTypes() );
	}

	/**
	 * The arrays match only if they have equal length and equal toString at each index, so order
	 * counts: [a, b] and [b, a] differ, while two empty arrays match.
	 */
	private boolean sameSpecs( ComponentLayoutEntry[] n1, ComponentLayoutEntry[] n2 ) {
		if( n1.length != n2.length )
			return false;
		for( int i = 0; i < n1.length; i++ ) {
			if( !n1[i].toString().equals( n2[i].toString() ) )
				return false;
		}
		return true;
	}

	@Override
	protected void resetToDefaults() {
		// Only the general settings are reset; the custom template rows are left as they are.
		autoGapCheckBox.setSelected( true );
		versionComboBox.setValueAsInt( Integer.MAX_VALUE );
		columnComboBox.setColumnSpec( FormLayoutSettings.DEFAULT_COLSPEC );
		rowComboBox.setRowSpec( FormLayoutSettings.DEFAULT_ROWSPEC );
		columnGapComboBox.setColumnSpec( FormLayoutSettings.LABEL_COMPONENT_GAP_COLSPEC );
		rowGapComboBox.setRowSpec( FormLayoutSettings.LINE_GAP_ROWSPEC );
	}

	@Override
	protected void loadComponents() {
		autoGapCheckBox.setSelected( layoutSettings.isIntelligapEnabled() );
		versionComboBox.setValueAsInt( layoutSettings.getFormsVersion() );
		// updateTemplateLists runs before the stored specs are selected below, so the combo lists
		// already contain the custom templates at that point.
		specTableModel.setItems( layoutSettings.getCustomTypes() );
		updateTemplateLists();
		columnComboBox.setColumnSpec( layoutSettings.getDefaultColumnSpec() );
		rowComboBox.setRowSpec( layoutSettings.getDefaultRowSpec() );
		columnGapComboBox.setColumnSpec( layoutSettings.getDefaultGapColumnSpec() );
		rowGapComboBox.setRowSpec( layoutSettings.getDefaultGapRowSpec() );

		// Button states depend on the row count and selection, which have just changed.
		updateButtonStates();
	}

	@Override
	protected void saveComponents() {
		layoutSettings.setIntelligapEnabled( autoGapCheckBox.isSelected() );
		layoutSettings.setFormsVersion( versionComboBox.getValueAsInt() );
		// The templates are saved in sorted order, the same order isModified compares against.
		layoutSettings.setCustomTypes( specTableModel.getSortedItems() );
		layoutSettings.setDefaultColumnSpec( columnComboBox.getColumnSpec() );
		layoutSettings.setDefaultRowSpec( rowComboBox.getRowSpec() );
		layoutSettings.setDefaultGapColumnSpec( columnGapComboBox.getColumnSpec() );
		layoutSettings.setDefaultGapRowSpec( rowGapComboBox.getRowSpec() );
		layoutSettings.flush();
	}

	@Override
	protected void setComponentsEnabled( boolean enabled ) {
		// The edit, remove and generate-code buttons are not in this list; updateButtonStates,
		// called next, enables them from isSettingsEnabled and the table state.
		SwingHelper.setEnabledAll( enabled, new Component[] {
			autoGapCheckBox,
			versionLabel,
			versionComboBox,
			columnLabel,
			columnComboBox,
			rowLabel,
			rowComboBox,
			columnGapLabel,
			columnGapComboBox,
			rowGapLabel,
			rowGapComboBox,
			templateTable,
			addButton } );

		updateButtonStates();
	}

	//---- default templates -----------------------------------------------------

	/**
	 * Update templates for default/gap columns/rows in combo box entries.
	 */
	private void updateTemplateLists() {
		// Each list starts with the built-in FormSpecRegistry specs, so the number of built-in
		// specs is the index of the first custom entry.
		ArrayList<FormSpecItem> defaultColumnList = new ArrayList<>();
		ArrayList<FormSpecItem> gapColumnList = new ArrayList<>();
		ArrayList<FormSpecItem> defaultRowList = new ArrayList<>();
		ArrayList<FormSpecItem> gapRowList = new ArrayList<>();
		defaultColumnList.addAll( Arrays.asList( FormSpecRegistry.defaultColumnSpecs ) );
		gapColumnList.addAll( Arrays.asList( FormSpecRegistry.gapColumnSpecs ) );
		defaultRowList.addAll( Arrays.asList( FormSpecRegistry.defaultRowSpecs ) );
		gapRowList.addAll( Arrays.asList( FormSpecRegistry.gapRowSpecs ) );

		// collect custom column/row specs
		for( int i = 0; i < specTableModel.getRowCount(); i++ ) {
			ComponentLayoutEntry item = specTableModel.getItem( i );

			// check column spec
			ColumnSpec columnSpec = item.getColumnSpec();
			// An entry that has both a column spec and a row spec adds one item to a column list
			// and one to a row list.
			if( columnSpec != null ) {
				FormSpecItem templateItem = new FormSpecItem( item.getName(), columnSpec, item.getDescription() );
				// Entries whose isEnabled() returns true go to the gap list and all others go to
				// the default list; the same test picks the row list below.
				if( item.isEnabled() )
					gapColumnList.add( templateItem );
				else
					defaultColumnList.add( templateItem );
			}

			// check row spec
			RowSpec rowSpec = item.getRowSpec();
			if( rowSpec != null ) {
				FormSpecItem templateItem = new FormSpecItem( item.getName(), rowSpec, item.getDescription() );
				if( item.isEnabled() )
					gapRowList.add( templateItem );
				else
					defaultRowList.add( templateItem );
			}
		}

		// for each list, mark the first custom entry
		markDefaultSpec( defaultColumnList, FormSpecRegistry.defaultColumnSpecs.length );
		markDefaultSpec( gapColumnList, FormSpecRegistry.gapColumnSpecs.length );
		markDefaultSpec( defaultRowList, FormSpecRegistry.defaultRowSpecs.length );
		markDefaultSpec( gapRowList, FormSpecRegistry.gapRowSpecs.length );

		// fill column/row lists
		fillCombo( columnComboBox, defaultColumnList, FormLayoutSettings.DEFAULT_COLSPEC );
		fillCombo( columnGapComboBox, gapColumnList, FormLayoutSettings.LABEL_COMPONENT_GAP_COLSPEC );
		fillCombo( rowComboBox, defaultRowList, FormLayoutSettings.DEFAULT_ROWSPEC );
		fillCombo( rowGapComboBox, gapRowList, FormLayoutSettings.LINE_GAP_ROWSPEC );
	}

	/**
	 * Example: with five built-in specs and two custom ones, the list has seven items and the item
	 * at index 5, the first custom one, gets the separator; if there are no custom entries,
	 * nothing is marked.
	 */
	private void markDefaultSpec( ArrayList<FormSpecItem> list, int defaultSpecCount ) {
		if( list.size() > defaultSpecCount )
			list.get( defaultSpecCount ).setSeparator( true );
	}

	private void fillCombo( FormSpecComboBox combo, ArrayList<FormSpecItem> list, FormSpec initialSpec ) {
		combo.setItems( list.toArray( new FormSpecItem[list.size()] ), false );

		// initial spec is only used if nothing is selected
		if( combo.getSelectedItem() == null )
			combo.setSelectedFormSpec( initialSpec );
	}

	//---- event handling ----------------------------------------------------

	private void updateButtonStates() {
		// isSettingsEnabled comes from the base class; when it is false, every button here is
		// disabled whatever the table holds.
		boolean enabled = isSettingsEnabled();
		// Code generation needs at least one template row.
		generateCodeButton.setEnabled( enabled && templateTable.getRowCount() > 0 );

		// edit action
		int rows = templateTable.getSelectedRowCount();
		boolean editEnabled = (enabled && rows == 1);
		editSpecAction.setEnabled( editEnabled );
		editButton.setEnabled( editEnabled );

		// remove action
		boolean removeEnabled = (enabled && rows > 0);
		removeSpecAction.setEnabled( removeEnabled );
		removeButton.setEnabled( removeEnabled );
	}

	private void generateCode() {
		StringBuilder buf = new StringBuilder( 100 );
		buf.append( "LayoutMap rootLayoutMap = LayoutMap.getRoot();\n" );

		// collect custom column specs
		ComponentLayoutEntry[] entries = specTableModel.getSortedItems();
		// All columnPut lines come before all rowPut lines, each group in sorted order and keyed
		// by the entry's description rather than its name; an entry with both specs yields one
		// line of each kind.
		for( ComponentLayoutEntry item : entries ) {
			ColumnSpec columnSpec = item.getColumnSpec();
			if( columnSpec != null ) {
				buf.append( "rootLayoutMap.columnPut(" );
				buf.append( CodeGenContext2.quote( item.getDescription() ) );
				buf.append( ", " );
				buf.append( CodeGenContext2.quote( FormSpecCoder.encodeFormSpec( columnSpec, ColumnSpec.DEFAULT, true ) ) );
				buf.append( ");\n" );
			}
		}

		// collect custom row specs
		for( ComponentLayoutEntry item : entries ) {
			RowSpec rowSpec = item.getRowSpec();
			if( rowSpec != null ) {
				buf.append( "rootLayoutMap.rowPut(" );
				buf.append( CodeGenContext2.quote( item.getDescription() ) );
				buf.append( ", " );
				buf.append( CodeGenContext2.quote( FormSpecCoder.encodeFormSpec( rowSpec, RowSpec.DEFAULT, true ) ) );
				buf.append( ");\n" );
			}
		}

		// The dialog is owned by this panel and only shows the generated text.
		LayoutMapCodeDialog dialog = new LayoutMapCodeDialog( this );
		dialog.setCodeText( buf.toString() );
		dialog.showDialog();
	}

	//---- initComponents --------------------------------------------------------

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		autoGapCheckBox = new MnemonicCheckBox();
		versionLabel = new StyledLabel();
		versionComboBox = new ItemComboBox();
		TitleLabel titleLabel1 = new TitleLabel();
		columnLabel = new StyledLabel();
		columnComboBox = new ColumnSpecProperty();
		columnGapLabel = new StyledLabel();
		columnGapComboBox = new ColumnSpecProperty();
		rowLabel = new StyledLabel();
		rowComboBox = new RowSpecProperty();
		rowGapLabel = new StyledLabel();
		rowGapComboBox = new RowSpecProperty();
		TitleLabel titleLabel2 = new TitleLabel();
		TableScrollPane tableScrollPane = new TableScrollPane();
		templateTable = new KeyAwareTable();
		generateCodeButton = new GenerateCodeButton();
		addButton = new ChooseButton();
		editButton = new ChooseButton();
		removeButton = new ChooseButton();

		//======== this ========
		Container contentPane = getContentPane();
		// Three columns: a fixed indent column with no gap after it, a label column, and a field
		// column that is at least 150 wide and grows. There are ten rows, 0 to 9, with paragraph
		// or unrelated gaps between groups; row 8, which holds the template table, is the only row
		// that grows and fills.
		contentPane.setLayout( new MigLayout(
			"insets fw",
			// columns
			"[indent!,fill]0[fill][150:n,grow,fill]",
			// rows
			"[center][center]para" +
			"[center][center][center]unrel" +
			"[center][center]para" +
			"[center][grow,fill]" +
			"[center]" ) );

		//---- autoGapCheckBox ----
		autoGapCheckBox.setTextWithMnemonic( "Automatically &insert/remove gap columns/rows" );
		contentPane.add( autoGapCheckBox, "cell 1 0 2 1,alignx left,growx 0" );

		//---- versionLabel ----
		versionLabel.setTextWithMnemonic( "JGoodies Forms &version:" );
		versionLabel.setLabelFor( versionComboBox );
		contentPane.add( versionLabel, "cell 1 1" );
		contentPane.add( versionComboBox, "cell 2 1,alignx left,growx 0" );

		//---- titleLabel1 ----
		titleLabel1.setText( "Column/row templates for new columns/rows" );
		// Title labels start at column 0 and span all three columns, while the controls start at
		// column 1, so the controls appear indented under their titles.
		contentPane.add( titleLabel1, "cell 0 2 3 1" );

		//---- columnLabel ----
		columnLabel.setTextWithMnemonic( "&Column:" );
		columnLabel.setLabelFor( columnComboBox );
		contentPane.add( columnLabel, "cell 1 3" );
		contentPane.add( columnComboBox, "cell 2 3" );

		//---- columnGapLabel ----
		columnGapLabel.setTextWithMnemonic( "Col&umn gap:" );
		columnGapLabel.setLabelFor( columnGapComboBox );
		contentPane.add( columnGapLabel, "cell 1 4" );
		contentPane.add( columnGapComboBox, "cell 2 4" );

		//---- rowLabel ----
		rowLabel.setTextWithMnemonic( "Ro&w:" );
		rowLabel.setLabelFor( rowComboBox );
		contentPane.add( rowLabel, "cell 1 5" );
		contentPane.add( rowComboBox, "cell 2 5" );

		//---- rowGapLabel ----
		rowGapLabel.setTextWithMnemonic( "Row &gap:" );
		rowGapLabel.setLabelFor( rowGapComboBox );
		contentPane.add( rowGapLabel, "cell 1 6" );
		contentPane.add( rowGapComboBox, "cell 2 6" );

		//---- titleLabel2 ----
		titleLabel2.setText( "Custom column/row templates" );
		contentPane.add( titleLabel2, "cell 0 7 3 1" );

		//======== tableScrollPane ========
		{

			//---- templateTable ----
			templateTable.setPreferredViewportSize( new Dimension( 200, 50 ) );
			tableScrollPane.setViewportView( templateTable );
		}
		contentPane.add( tableScrollPane, "cell 1 8 2 1" );

		//---- generateCodeButton ----
		generateCodeButton.setActionText( "LayoutMap Initialization Code" );
		generateCodeButton.addActionListener( (e) -> generateCode() );
		// The generate-code button and the three table buttons share cell 1 9, where MigLayout
		// places them side by side; growx lets this button take the spare width, while the others
		// use the button width.
		contentPane.add( generateCodeButton, "cell 1 9 2 1,growx" );

		//---- addButton ----
		addButton.setTextWithMnemonic( "&Add..." );
		contentPane.add( addButton, "cell 1 9 2 1,width button" );

		//---- editButton ----
		editButton.setTextWithMnemonic( "&Edit..." );
		contentPane.add( editButton, "cell 1 9 2 1,width button" );

		//---- removeButton ----
		removeButton.setTextWithMnemonic( "&Remove" );
		contentPane.add( removeButton, "cell 1 9 2 1,width button" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicCheckBox autoGapCheckBox;
	private StyledLabel versionLabel;
	ItemComboBox versionComboBox;
	private StyledLabel columnLabel;
	private ColumnSpecProperty columnComboBox;
	private StyledLabel columnGapLabel;
	private ColumnSpecProperty columnGapComboBox;
	private StyledLabel rowLabel;
	private RowSpecProperty rowComboBox;
	private StyledLabel rowGapLabel;
	private RowSpecProperty rowGapComboBox;
	KeyAwareTable templateTable;
	private GenerateCodeButton generateCodeButton;
	private ChooseButton addButton;
	private ChooseButton editButton;
	private ChooseButton removeButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
