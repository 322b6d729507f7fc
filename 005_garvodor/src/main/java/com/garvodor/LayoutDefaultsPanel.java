/*
 * Settings page for the default MigLayout constraints given to new forms and to new columns and
 * rows, backed by LayoutSettings. BasePanel drives it through the overridden hooks: loadSettings
 * obtains the settings object, loadFromSettings and saveToSettings copy values between fields and
 * settings, and isModified compares them. layoutSettings is assigned only in loadSettings, so the
 * other hooks need that call first. Custom units are skipped whenever isUnitsLocked is true.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;

import net.miginfocom.swing.MigLayout;

public class LayoutDefaultsPanel
	extends BasePanel
{
	/**
	 * MigLayout's built-in unit names; IdentifierValidator rejects them so custom units cannot
	 * reuse them.
	 */
	static final String[] RESERVED_IDENTIFIERS = {
		"r", "rel", "related", "u", "unrel", "unrelated", "p", "para", "paragraph", "i", "ind", "indent",
	};

	private LayoutSettings layoutSettings;

	public LayoutDefaultsPanel() {
		UnitSystemGuard.activate();
		initComponents();

		// Each constraint field gets its own converter, true for columns and false for rows; the
		// table listener added below refreshes both fields whenever the units change.
		columnField.setValidator( new CustomUnitConverter( this, true ) );
		rowField.setValidator( new CustomUnitConverter( this, false ) );

		((KeyAwareTable) customUnitsTable.getTable()).getModel().addTableModelListener( new UnitTableListener( this ) );
	}

	@Override
	public void afterLoad( String name, Object value,
		Map<String,Object> clientProperties )
	{
		super.afterLoad( name, value, clientProperties );

		// hide custom units
		customUnitsHeader.setVisible( false );
		// Together with the header above, the table is hidden; hidemode 3 in the center layout
		// makes hidden components take no space.
		customUnitsTable.setVisible( false );
	}

	@Override
	protected void loadSettings( DesignerContext2 context ) {
		layoutSettings = LayoutSettings.get( context );
	}

	@Override
	protected boolean hasSettings( DesignerContext2 context ) {
		return LayoutSettings.isEnabled( context );
	}

	@Override
	protected void storeEnabledState( DesignerContext2 context, boolean enabled ) {
		LayoutSettings.setEnabled( enabled, context );
	}

	@Override
	protected boolean isModified() {
		// Compares each field's text with the stored string; the units table counts only when
		// units are not locked.
		return !layoutField.getText().equals( layoutSettings.getLayoutConstraints().toString() ) ||
			!columnField.getText().equals( layoutSettings.getColumnConstraints().toString() ) ||
			!rowField.getText().equals( layoutSettings.getRowConstraints().toString() ) ||
			(!isUnitsLocked() &&
				!unitsEqual( (CustomUnitValue[]) customUnitsTable.getItems(), layoutSettings.getCustomUnits() ));
	}

	private boolean unitsEqual( CustomUnitValue[] a, CustomUnitValue[] b ) {
		// Order-sensitive comparison by toString, so the same units in a different order count as
		// modified; two empty arrays are equal.
		if( a.length != b.length )
			return false;
		for( int i = 0; i < a.length; i++ ) {
			if( !a[i].toString().equals( b[i].toString() ) )
				return false;
		}
		return true;
	}

	@Override
	protected void resetToDefaults() {
		// Only the three text fields are reset; the units table keeps its current items.
		layoutField.setText( LayoutSettings.defaultLayoutValue );
		columnField.setText( LayoutSettings.defaultColumnValue );
		rowField.setText( LayoutSettings.defaultRowValue );
	}

	@Override
	protected void loadFromSettings() {
		layoutField.setText( layoutSettings.getLayoutConstraints() );
		columnField.setText( layoutSettings.getColumnConstraints() );
		rowField.setText( layoutSettings.getRowConstraints() );

		// When units are locked, the table is neither filled here nor saved in saveToSettings.
		if( !isUnitsLocked() )
			customUnitsTable.setItems( layoutSettings.getCustomUnits() );
	}

	@Override
	protected void saveToSettings() {
		layoutSettings.setLayoutConstraints( layoutField.getText() );
		layoutSettings.setColumnConstraints( columnField.getText() );
		layoutSettings.setRowConstraints( rowField.getText() );

		if( !isUnitsLocked() )
			layoutSettings.setCustomUnits( (CustomUnitValue[]) customUnitsTable.getItems() );

		// save is called once, after every setter has written its value.
		layoutSettings.save();
	}

	@Override
	protected void setComponentsEnabled(boolean enabled) {
		SwingHelper.setEnabledAll( enabled, new Component[] {
			layoutLabel, layoutField,
			columnLabel, columnField,
			rowLabel, rowField,
			customUnitsTable,
		} );
	}

	//---- initComponents --------------------------------------------------

	private void initComponents() {
		var panel0 = new SectionHeader();
		this.layoutLabel = new MnemonicLabel();
		this.layoutField = new TextInputField();
		var panel1 = new SectionHeader();
		this.columnLabel = new MnemonicLabel();
		this.columnField = new ConstraintField();
		this.rowLabel = new MnemonicLabel();
		this.rowField = new ConstraintField();
		var separatorComponent1 = new SeparatorComponent();
		this.customUnitsHeader = new SectionHeader();
		this.customUnitsTable = new CustomUnitPanel();

		//======== this ========
		setExtraVisible( false );

		//======== centerPanel ========
		Container centerPanel = getCenterPanel();
		// Column 0 is an indent, so section headers spanning from column 0 stand out from the
		// labels in column 1 and fields in column 2; the last row grows to give the units table
		// the remaining height.
		centerPanel.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0[fill]" +
			"[200:n,grow,fill]",
			// rows
			"[]" +
			"[]" +
			"[]" +
			"[]" +
			"[]rel" +
			"[]unrel" +
			"[]" +
			"[grow,fill]"));

		//---- panel0 ----
		panel0.setTitle("Default layout constraints for new forms");
		centerPanel.add(panel0, "cell 0 0 3 1");

		//---- layoutLabel ----
		layoutLabel.setText("text");
		layoutLabel.setLabelFor(layoutField);
		layoutLabel.setTextWithMnemonic("&Layout:");
		centerPanel.add(layoutLabel, "cell 1 1");

		//---- layoutField ----
		layoutField.setSelectOnFocus(true);
		centerPanel.add(layoutField, "cell 2 1");

		//---- panel1 ----
		panel1.setTitle("Default constraints for new columns/rows");
		centerPanel.add(panel1, "cell 0 2 3 1");

		//---- columnLabel ----
		columnLabel.setTextWithMnemonic("&Column:");
		columnLabel.setLabelFor(columnField);
		centerPanel.add(columnLabel, "cell 1 3");

		//---- columnField ----
		columnField.setColumnMode(true);
		columnField.setPopupEnabled(true);
		centerPanel.add(columnField, "cell 2 3");

		//---- rowLabel ----
		rowLabel.setTextWithMnemonic("Ro&w:");
		rowLabel.setLabelFor(rowField);
		centerPanel.add(rowLabel, "cell 1 4");

		//---- rowField ----
		rowField.setPopupEnabled(true);
		centerPanel.add(rowField, "cell 2 4");
		centerPanel.add(separatorComponent1, "cell 1 5 2 1");

		//---- customUnitsHeader ----
		customUnitsHeader.setTitle("Custom Unit Values");
		centerPanel.add(customUnitsHeader, "cell 0 6 3 1");

		//---- customUnitsTable ----
		customUnitsTable.setToolbarVisible(false);
		centerPanel.add(customUnitsTable, "cell 1 7 2 1");
	}

	private MnemonicLabel layoutLabel;
	private TextInputField layoutField;
	private MnemonicLabel columnLabel;
	/**
	 * Package-private so CustomUnitConverter and UnitTableListener can reach these fields.
	 */
	ConstraintField columnField;
	private MnemonicLabel rowLabel;
	ConstraintField rowField;
	private SectionHeader customUnitsHeader;
	CustomUnitPanel customUnitsTable;
}
