/*
 * Settings page for FormLayoutSettings, with a gap check box, a forms version combo, four combos
 * for default column, column gap, row and row gap specs, and a table of custom templates.
 * updateState copies settings into the widgets, saveUnlinkedSettings writes them back and flushes,
 * and hasUnlinkedChanges compares the two sides. Every template model change calls getModel, which
 * rebuilds the four combo item lists from the predefined specs plus the templates. Selection
 * changes and setOverridesEnabled call loadModel to enable the code, edit and remove controls, and
 * the actions receive this panel to reach templateModel, templateTable and formsVersionCombo.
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
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that shows preference for FormLayout.
 *
 */
public class FormLayoutSettingsPanel
	extends ProjectSettingsPanel
{
	private static final String ADD_ACTION_NAME    = "add";
	private static final String REMOVE_ACTION_NAME = "remove";

	/**
	 * Assigned in the constructor after initComponents, and also read by the actions through their
	 * owner field.
	 */
	final TemplateTableModel templateModel;
	/**
	 * Created during field initialization, before the constructor body, so they hold this panel
	 * before its components exist; they only use it when triggered.
	 */
	private final AddTemplateAction addAction = new AddTemplateAction(this);
	final EditTemplateAction editAction = new EditTemplateAction(this);
	private final DeleteRowsAction removeAction = new DeleteRowsAction(this);

	/**
	 * Labels map to version constants; the first item stores UNKNOWN_VERSION (auto-detect), and
	 * the "1.6 - 1.8" item stores VERSION_1_6, so VERSION_1_7 and VERSION_1_8 have no entry of
	 * their own.
	 */
	private static final LabeledValue[] versionItems = {
		new LabeledValue("(auto-detect)", FormLayoutSettings.UNKNOWN_VERSION),
		new LabeledValue("1.0 - 1.0.2", FormLayoutSettings.VERSION_1_0),
		new LabeledValue("1.0.3 - 1.1", FormLayoutSettings.VERSION_1_0_3),
		new LabeledValue("1.2", FormLayoutSettings.VERSION_1_2),
		new LabeledValue("1.3", FormLayoutSettings.VERSION_1_3),
		new LabeledValue("1.4", FormLayoutSettings.VERSION_1_4),
		new LabeledValue("1.5", FormLayoutSettings.VERSION_1_5),
		new LabeledValue("1.6 - 1.8", FormLayoutSettings.VERSION_1_6),
	};

	/**
	 * Set by applyModel; hasUnlinkedChanges, updateState and saveUnlinkedSettings read it and need
	 * that call to have happened first.
	 */
	private FormLayoutSettings settings;
	//
	private CheckBox autoInsertGapCheck;
	private MnemonicLabel formsVersionLabel;
	ItemComboBox formsVersionCombo;
	private MnemonicLabel columnLabel;
	private ColumnSpecComboBox columnSpecCombo;
	private MnemonicLabel columnGapLabel;
	private ColumnSpecComboBox columnGapCombo;
	private MnemonicLabel rowLabel;
	private RowSpecComboBox rowSpecCombo;
	private MnemonicLabel rowGapLabel;
	private RowSpecComboBox rowGapCombo;
	PropertyTable templateTable;
	private CodeButton codeButton;
	private EditButton addButton;
	private EditButton editButton;
	private EditButton removeButton;

	public FormLayoutSettingsPanel() {
		// Must run first: everything below configures components that initComponents creates.
		initComponents();

		// setup FormsVersion combo
		formsVersionCombo.setItems(versionItems);
		formsVersionCombo.setDefaultInt(FormLayoutSettings.UNKNOWN_VERSION);

		// create and set table model
		templateModel = new TemplateTableModel();
		// Any row insert, update or delete rebuilds the spec combo items, so new or removed
		// templates show up there immediately.
		templateModel.addTableModelListener(e -> {
			// re-create combo box items
			getModel();
		});
		templateTable.setModel(templateModel);
		templateTable.setDefaultRenderer(Object.class, new FormTableCellRenderer());

		// set column widths (in dialog units)
		TableColumnModel columnModel = templateTable.getColumnModel();
		// Widths come from TemplateTableModel.columnWidths in dialog units and are converted to
		// pixels for this table; column 4 is fixed at its preferred width and cannot be resized.
		for (int i = 0; i < templateModel.getColumnCount(); i++) {
			int width = Sizes.dialogUnitXAsPixel(TemplateTableModel.columnWidths[i], templateTable);
			TableColumn column = columnModel.getColumn(i);
			column.setPreferredWidth(width);
			if (i == 4) {
				column.setMaxWidth(width);
				column.setResizable(false);
			}
		}

		// disable column reordering
		JTableHeader tableHeader = templateTable.getTableHeader();
		// Every column gets a plain HeaderRenderer here; column 0 gets its own renderer with an
		// icon at the end of the constructor.
		tableHeader.setDefaultRenderer(new HeaderRenderer());
		tableHeader.setReorderingAllowed(false);

		// register keys for Add and Remove actions
		InputMap inputMap = templateTable.getInputMap();
		// These bindings use the table's default input map, so Insert and Delete act only while
		// the table has focus.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), ADD_ACTION_NAME);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), REMOVE_ACTION_NAME);
		ActionMap actionMap = templateTable.getActionMap();
		actionMap.put(ADD_ACTION_NAME, addAction);
		actionMap.put(REMOVE_ACTION_NAME, removeAction);

		// register mouse listener
		templateTable.addMouseListener(new TemplateTableMouseListener(this));

		// listen to selection changes to enable/disable actions and buttons
		templateTable.getSelectionModel().addListSelectionListener(e -> loadModel());

		// add action to buttons
		addButton.addActionListener(addAction);
		// The buttons share the action instances used by the keys; loadModel sets the enabled
		// state of actions and buttons separately.
		editButton.addActionListener(editAction);
		removeButton.addActionListener(removeAction);

		// display a "sort" icon in "Col/Row" column header
		HeaderRenderer headerRenderer = new HeaderRenderer();
		// Text sits left of the icon and both are left-aligned in the header cell.
		headerRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
		headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		headerRenderer.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/sort_ascending.png")); //NOI18N
		templateTable.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);
	}

	@Override
	protected void applyModel(ProjectContext context) {
		// Only fetches the settings instance; updateState fills the widgets from it.
		settings = FormLayoutSettings.getInstance(context);
	}

	@Override
	protected boolean isModelEnabled(ProjectContext context) {
		return FormLayoutSettings.isProjectSettingsEnabled(context);
	}

	@Override
	protected void setModelEnabled(ProjectContext context, boolean b) {
		FormLayoutSettings.setProjectSettingsEnabled(b, context);
	}

	@Override
	protected boolean hasUnlinkedChanges() {
		// Spec selections are compared by object identity, while templates are compared through
		// sameTemplates on their string forms.
		return autoInsertGapCheck.isSelected() != settings.isIntelliGapEnabled() ||
			formsVersionCombo.getValueAsInt() != settings.getFormsVersion() ||
			columnSpecCombo.getSelectedColumnSpec() != settings.getDefaultColumnSpec() ||
			rowSpecCombo.getSelectedRowSpec() != settings.getDefaultRowSpec() ||
			columnGapCombo.getSelectedColumnSpec() != settings.getDefaultGapColumnSpec() ||
			rowGapCombo.getSelectedRowSpec() != settings.getDefaultGapRowSpec() ||
			!sameTemplates(templateModel.getTypes(), settings.getCustomTypes());
	}

	/**
	 * Order-sensitive: two arrays holding the same templates in a different order count as
	 * different.
	 */
	private boolean sameTemplates(CustomType[] types1, CustomType[] types2) {
		if (types1.length != types2.length)
			return false;

		for (int i = 0; i < types1.length; i++) {
			CustomType t1 = types1[i];
			CustomType t2 = types2[i];
			if (!t1.toString().equals(t2.toString()))
				return false;
		}
		return true;
	}

	@Override
	protected void loadUnlinkedSettings() {
		// Resets to the same defaults FormLayoutSettings uses for absent keys: gap insertion on,
		// auto-detect, and the default, label gap, default and line gap specs. The template table
		// is left as it is.
		autoInsertGapCheck.setSelected(true);
		formsVersionCombo.setValueAsInt(FormLayoutSettings.UNKNOWN_VERSION);
		columnSpecCombo.setSelectedSpec(FormLayoutSettings.DEFAULT_COLUMN_SPEC);
		rowSpecCombo.setSelectedSpec(FormLayoutSettings.DEFAULT_ROW_SPEC);
		columnGapCombo.setSelectedSpec(FormLayoutSettings.LABEL_GAP_COLUMN_SPEC);
		rowGapCombo.setSelectedSpec(FormLayoutSettings.LINE_GAP_ROW_SPEC);
	}

	@Override
	protected void updateState() {
		autoInsertGapCheck.setSelected(settings.isIntelliGapEnabled());
		formsVersionCombo.setValueAsInt(settings.getFormsVersion());
		// Templates are loaded and getModel rebuilds the combos before the stored specs are
		// selected, so a spec that is a custom template can already be found among the items.
		templateModel.setTypes(settings.getCustomTypes());
		getModel();
		columnSpecCombo.setSelectedSpec(settings.getDefaultColumnSpec());
		rowSpecCombo.setSelectedSpec(settings.getDefaultRowSpec());
		columnGapCombo.setSelectedSpec(settings.getDefaultGapColumnSpec());
		rowGapCombo.setSelectedSpec(settings.getDefaultGapRowSpec());
		// Refreshes the enabled state of the code, edit and remove controls for the new table
		// contents.
		loadModel();
	}

	@Override
	protected void saveUnlinkedSettings() {
		// Each setter writes its own key; flush at the end pushes all of them to the preferences
		// store.
		settings.setIntelliGapEnabled(autoInsertGapCheck.isSelected());
		settings.setFormsVersion(formsVersionCombo.getValueAsInt());
		settings.setCustomTypes(templateModel.getTypes());
		settings.setDefaultColumnSpec(columnSpecCombo.getSelectedColumnSpec());
		settings.setDefaultRowSpec(rowSpecCombo.getSelectedRowSpec());
		settings.setDefaultGapColumnSpec(columnGapCombo.getSelectedColumnSpec());
		settings.setDefaultGapRowSpec(rowGapCombo.getSelectedRowSpec());
		settings.flush();
	}

	@Override
	protected void setOverridesEnabled(boolean b) {
		// The code, edit and remove buttons are not in this list; loadModel below decides their
		// state from isLinked and the table selection.
		LookAndFeelUtils.setComponentsEnabled(b, new Component[] {
			autoInsertGapCheck,
			formsVersionLabel,
			formsVersionCombo,
			columnLabel,
			columnSpecCombo,
			rowLabel,
			rowSpecCombo,
			columnGapLabel,
			columnGapCombo,
			rowGapLabel,
			rowGapCombo,
			templateTable,
			addButton});

		loadModel();
	}

	/**
	 * Builds four item lists, predefined specs first and then one entry per template spec. A
	 * template that has both a column spec and a row spec lands in one column list and one row
	 * list, and isGap chooses the gap list or the plain list.
	 */
	private void getModel() {
		// create combo box item lists and fill them with default items
		ArrayList<SpecItem> columnList = new ArrayList<>();
		ArrayList<SpecItem> columnGapList = new ArrayList<>();
		ArrayList<SpecItem> rowList = new ArrayList<>();
		ArrayList<SpecItem> rowGapList = new ArrayList<>();
		columnList.addAll(Arrays.asList(SpecCoder.COLUMN_SPECS));
		columnGapList.addAll(Arrays.asList(SpecCoder.COLUMN_GAP_SPECS));
		rowList.addAll(Arrays.asList(SpecCoder.ROW_SPECS));
		rowGapList.addAll(Arrays.asList(SpecCoder.ROW_GAP_SPECS));

		// add custom column/row specs
		for (int row = 0; row < templateModel.getRowCount(); row++) {
			CustomType customType = templateModel.getType(row);
			ColumnSpec colSpec = customType.getColumnSpec();
			RowSpec rowSpec = customType.getRowSpec();

			if (colSpec != null) {
				SpecItem item = new SpecItem(customType.getDescription(), colSpec, customType.getIdentifier());
				if (customType.isGap())
					columnGapList.add(item);
				else
					columnList.add(item);
			}
			if (rowSpec != null) {
				SpecItem item = new SpecItem(customType.getDescription(), rowSpec, customType.getIdentifier());
				if (customType.isGap())
					rowGapList.add(item);
				else
					rowList.add(item);
			}
		}

		// The offset is the number of predefined items, so it points at the first custom item of
		// each list.
		markDefaultSpec(columnList, SpecCoder.COLUMN_SPECS.length);
		markDefaultSpec(columnGapList, SpecCoder.COLUMN_GAP_SPECS.length);
		markDefaultSpec(rowList, SpecCoder.ROW_SPECS.length);
		markDefaultSpec(rowGapList, SpecCoder.ROW_GAP_SPECS.length);

		// build combo box models
		fillSpecCombo(columnSpecCombo, columnList, FormLayoutSettings.DEFAULT_COLUMN_SPEC);
		fillSpecCombo(columnGapCombo, columnGapList, FormLayoutSettings.LABEL_GAP_COLUMN_SPEC);
		fillSpecCombo(rowSpecCombo, rowList, FormLayoutSettings.DEFAULT_ROW_SPEC);
		fillSpecCombo(rowGapCombo, rowGapList, FormLayoutSettings.LINE_GAP_ROW_SPEC);
	}

	/**
	 * Example: with 3 predefined items and 2 templates, the item at index 3 is flagged; with no
	 * templates the size equals the offset and nothing is flagged.
	 */
	private void markDefaultSpec(ArrayList<SpecItem> list, int offset) {
		// mark the first custom item that follows the predefined items
		if (list.size() > offset)
			list.get(offset).setFirstCustom(true);
	}

	private void fillSpecCombo(SpecComboBox c, ArrayList<SpecItem> list, FormSpec defValue) {
		c.setSpecItems(list.toArray(new SpecItem[list.size()]), false);

		// When setSpecItems leaves no selection, the combo falls back to the given default spec.
		if (c.getSelectedItem() == null)
			c.setSelectedSpec(defValue);
	}

	private void loadModel() {
		// Controls stay disabled while isLinked is false, whatever the selection.
		boolean isEnabled = isLinked();

		// Generating code needs at least one template row.
		codeButton.setEnabled(isEnabled && templateTable.getRowCount() > 0);

		// Edit action and button only enabled if one item selected
		int selectedRows = templateTable.getSelectedRowCount();
		boolean b = isEnabled && selectedRows == 1;
		editAction.setEnabled(b);
		editButton.setEnabled(b);

		// Remove action and button only enabled  if item(s) selected
		b = isEnabled && selectedRows > 0;
		removeAction.setEnabled(b);
		removeButton.setEnabled(b);
	}

	/**
	 * Builds Java source that registers every template with the root LayoutMap, one statement per
	 * spec, such as rootLayoutMap.columnPut("id", "spec"); with identifier and encoded spec quoted
	 * as Java strings, then shows it in a LayoutMapCodeDialog.
	 */
	private void applyChanges() {
		StringBuilder buf = new StringBuilder(100);
		buf.append("LayoutMap rootLayoutMap = LayoutMap.getRoot();\n");

		// register column specs
		CustomType[] customTypes = templateModel.getTypes();
		// All columnPut lines come before all rowPut lines; a template with both specs appears
		// once in each group.
		for (CustomType template : customTypes) {
			ColumnSpec colSpec = template.getColumnSpec();
			if (colSpec != null) {
				buf.append("rootLayoutMap.columnPut(").append(JavaStringQuoter.quote(template.getIdentifier())).append(", ").append(JavaStringQuoter.quote(FormSpecCoder.encodeFormSpec(colSpec, ColumnSpec.DEFAULT, true))).append(");\n");
			}
		}

		// register row specs
		for (CustomType template : customTypes) {
			RowSpec rowSpec = template.getRowSpec();
			if (rowSpec != null) {
				buf.append("rootLayoutMap.rowPut(").append(JavaStringQuoter.quote(template.getIdentifier())).append(", ").append(JavaStringQuoter.quote(FormSpecCoder.encodeFormSpec(rowSpec, RowSpec.DEFAULT, true))).append(");\n");
			}
		}

		LayoutMapCodeDialog dialog = new LayoutMapCodeDialog(this);
		dialog.setCode(buf.toString());
		dialog.showDialog();
	}

	private void initComponents() {
		autoInsertGapCheck = new CheckBox();
		formsVersionLabel = new MnemonicLabel();
		formsVersionCombo = new ItemComboBox();
		SectionHeader sectionHeader1 = new SectionHeader();
		columnLabel = new MnemonicLabel();
		columnSpecCombo = new ColumnSpecComboBox();
		columnGapLabel = new MnemonicLabel();
		columnGapCombo = new ColumnSpecComboBox();
		rowLabel = new MnemonicLabel();
		rowSpecCombo = new RowSpecComboBox();
		rowGapLabel = new MnemonicLabel();
		rowGapCombo = new RowSpecComboBox();
		SectionHeader sectionHeader2 = new SectionHeader();
		ScrollPane scrollPane1 = new ScrollPane();
		templateTable = new PropertyTable();
		JPanel stdPropPanelHorzBtnPanel = new JPanel();
		codeButton = new CodeButton();
		addButton = new EditButton();
		editButton = new EditButton();
		removeButton = new EditButton();

		//======== this ========
		Container contentPane = getContentArea();
		// Column 0 is an indent used only by the section headers, which span columns 0 to 2. There
		// are ten content rows (0 to 9); row 8 holds the template table and takes extra height,
		// and the named gaps separate the sections.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[fill]" +
			"[150:n,grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[grow,fill]" +
			"[center]"));

		//---- autoInsertGapCheck ----
		autoInsertGapCheck.setTextWithMnemonic("Automatically &insert/remove gap columns/rows"); //NOI18N
		// Spans columns 1 and 2 without growing horizontally.
		contentPane.add(autoInsertGapCheck, "cell 1 0 2 1,alignx left,growx 0");

		//---- formsVersionLabel ----
		formsVersionLabel.setTextWithMnemonic("JGoodies Forms &version:"); //NOI18N
		formsVersionLabel.setLabelFor(formsVersionCombo);
		contentPane.add(formsVersionLabel, "cell 1 1");

		//---- formsVersionCombo ----
		contentPane.add(formsVersionCombo, "cell 2 1,alignx left,growx 0");

		//---- sectionHeader1 ----
		sectionHeader1.setTitle("Column/row templates for new columns/rows"); //NOI18N
		contentPane.add(sectionHeader1, "cell 0 2 3 1");

		//---- columnLabel ----
		columnLabel.setTextWithMnemonic("&Column:"); //NOI18N
		columnLabel.setLabelFor(columnSpecCombo);
		contentPane.add(columnLabel, "cell 1 3");
		contentPane.add(columnSpecCombo, "cell 2 3");

		//---- columnGapLabel ----
		columnGapLabel.setTextWithMnemonic("Col&umn gap:"); //NOI18N
		columnGapLabel.setLabelFor(columnGapCombo);
		contentPane.add(columnGapLabel, "cell 1 4");
		contentPane.add(columnGapCombo, "cell 2 4");

		//---- rowLabel ----
		rowLabel.setTextWithMnemonic(""); //NOI18N
		rowLabel.setLabelFor(rowSpecCombo);
		contentPane.add(rowLabel, "cell 1 5");
		contentPane.add(rowSpecCombo, "cell 2 5");

		//---- rowGapLabel ----
		rowGapLabel.setTextWithMnemonic("Row &gap:"); //NOI18N
		rowGapLabel.setLabelFor(rowGapCombo);
		contentPane.add(rowGapLabel, "cell 1 6");
		contentPane.add(rowGapCombo, "cell 2 6");

		//---- sectionHeader2 ----
		sectionHeader2.setTitle("Custom column/row templates"); //NOI18N
		contentPane.add(sectionHeader2, "cell 0 7 3 1");

		//======== scrollPane1 ========
		{
			templateTable.setVisibleSize(new Dimension(200, 50));
			scrollPane1.setViewportView(templateTable);
		}
		// The table fills row 8 across columns 1 and 2, so it absorbs vertical resizing.
		contentPane.add(scrollPane1, "cell 1 8 2 1");

		//---- stdPropPanelHorzBtnPanel ----
		stdPropPanelHorzBtnPanel.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,left]" +
			"[button,fill]" +
			"[button,fill]" +
			"[button,fill]",
			// rows
			"[center]"));

		//---- codeButton ----
		codeButton.setTextWithMnemonic("LayoutMap Initialization Code"); //NOI18N
		// The code button calls applyChanges directly instead of sharing an action.
		codeButton.setActionHandler(e -> applyChanges());
		stdPropPanelHorzBtnPanel.add(codeButton, "cell 0 0");

		//---- addButton ----
		addButton.setTextWithMnemonic("&Add..."); //NOI18N
		stdPropPanelHorzBtnPanel.add(addButton, "cell 1 0");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit..."); //NOI18N
		stdPropPanelHorzBtnPanel.add(editButton, "cell 2 0");

		//---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove"); //NOI18N
		stdPropPanelHorzBtnPanel.add(removeButton, "cell 3 0");
		contentPane.add(stdPropPanelHorzBtnPanel, "cell 1 9 2 1");
	}
}
