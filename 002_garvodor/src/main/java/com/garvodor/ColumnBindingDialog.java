/*
 * Edits one table-column binding in a dialog. The constructor builds the form, connects the
 * editors to the owner panel's design context and element class, and then copies the binding's
 * properties into the controls. While the dialog is open, each change of the source path may
 * rename the column and pick a column class. It also retypes the three alternate-value editors to
 * match the path's property type. Pressing OK writes every control back into the binding, touching
 * only properties whose value differs and raising modified when any does.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyDescriptor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Validator;

class ColumnBindingDialog
	extends StandardDialog
{
	/**
	 * Supplies the design context, element class, change listener, renderer setup and binding
	 * label that the editors share.
	 */
	final FormBindingsTablePanel owner;
	private final FormBinding binding;
	/**
	 * Scratch binding used only by the column name editor; it carries the owner's label as target
	 * and the edited binding's old-values map, and saveToBinding never copies it into binding.
	 */
	private final FormBinding targetBinding;
	/**
	 * Set to true by setPropertyIfChanged when OK stores at least one differing property; nothing
	 * here resets it.
	 */
	boolean modified;
	/**
	 * Preference key under which the source path chooser's option flags are loaded on open and
	 * saved on every button.
	 */
	private static final String OPTIONS_KEY = "bindingdialog.columnsourcepathoptions";
	private static final int sourcePathOptionsMode = 2;
	/**
	 * Source path as of the previous change event, so onSourcePathChanged can tell whether the
	 * current column name was derived from it.
	 */
	private String lastSourcePath;

	ColumnBindingDialog(FormBindingsTablePanel owner, Component parent, FormBinding binding) {
		super(parent);

		this.owner = owner;
		this.binding = binding;
		targetBinding = new FormBinding();
		targetBinding.setProperty("target", owner.bindingLabel);
		// Copies that property from the edited binding onto the scratch binding used by the column
		// name field.
		targetBinding.setProperty("$i18n-old-values-map", this.binding.getProperty("$i18n-old-values-map"));

		buildUi();

		setResourceKey("ui.binding.table_column");

		sourcePathChooser.setOwner(owner.designerContext);
		sourcePathChooser.setBeanClass(owner.elementClass);
		columnNameField.setContext(owner.designerContext, owner.changeListener);
		// The column name editor reads and writes the scratch binding under the key columnName.1,
		// not the edited binding; its value reaches binding only through saveToBinding.
		columnNameField.bind(targetBinding, "columnName".concat(".1"));
		sourceNullValueField.bind(owner.designerContext, "sourceNullValue");
		sourceUnreadableValueField.bind(owner.designerContext, "sourceUnreadableValue");
		targetNullValueField.bind(owner.designerContext, "targetNullValue");
		converterChooser.populate(owner.designerContext, Converter.class, true);
		validatorChooser.populate(owner.designerContext, Validator.class, true);
		// A null first entry lets the user choose no converter or validator; toReference keeps
		// that choice as a null property value.
		converterChooser.insertItemAt(null, 0);
		validatorChooser.insertItemAt(null, 0);

		sourcePathChooser.loadFlags(AppContext.getPreferences(), OPTIONS_KEY, sourcePathOptionsMode);

		loadFromBinding();

		// add listeners
		sourcePathChooser.setBindingListener(event -> {
			// Order matters: onSourcePathChanged may first set a new column class, and then
			// updateColumnEditors retypes the alternate value fields for the new path. The
			// listener is registered only after loadFromBinding, so filling the fields from the
			// binding never reaches this handler.
			onSourcePathChanged();
			updateColumnEditors();
		});
		// Taken after loading, so the first path change compares the column name against the name
		// derived from the stored path.
		lastSourcePath = this.binding.getSourcePath();
	}

	/**
	 * Copies each stored property into its control; an absent alternate value leaves its checkbox
	 * cleared and its field disabled.
	 */
	private void loadFromBinding() {
		owner.configureRenderer(sourceSelector);

		sourcePathChooser.setBindingClassNameValue(binding.getPropertyString("sourcePathType"));
		sourcePathChooser.setPropertyPathValue(binding.getSourcePath());

		// target
		columnNameField.setValue(binding.getProperty("columnName"));
		columnClassCombo.setValue(binding.getPropertyString("columnClass"));
		// A missing editable property counts as true, matching saveToBinding, which stores null
		// for a checked box.
		editableCheckBox.setSelected(binding.getPropertyBoolean("editable", true));
		converterChooser.setSelectedName(getReferenceName(binding.getProperty("converter")));
		validatorChooser.setSelectedName(getReferenceName(binding.getProperty("validator")));
		// Runs before the alternate values are set, so their fields already carry the descriptor
		// or value class of the source property when they receive a value.
		updateColumnEditors();

		setAlternateValue(sourceNullCheck, sourceNullValueField, binding.getProperty("sourceNullValue"));
		setAlternateValue(sourceUnreadableCheck, sourceUnreadableValueField, binding.getProperty("sourceUnreadableValue"));
		setAlternateValue(targetNullCheck, targetNullValueField, binding.getProperty("targetNullValue"));
	}

	/**
	 * Every write goes through setPropertyIfChanged, so unchanged properties are not set again and
	 * modified reflects real differences only.
	 */
	private void saveToBinding() {
		setPropertyIfChanged(binding, "sourcePath", sourcePathChooser.getUnescapedValue());
		setPropertyIfChanged(binding, "sourcePathType", sourcePathChooser.getBindingClassName());

		// target
		setPropertyIfChanged(binding, "columnName", columnNameField.getValue());
		// Surrounding blanks are trimmed and blank text becomes null, e.g. " java.lang.Long " is
		// stored as "java.lang.Long" and "   " as null.
		setPropertyIfChanged(binding, "columnClass", StringUtils2.trimToNull(((String) columnClassCombo.getValue()).trim()));
		// Editable is the default, so a checked box stores null and only an unchecked one stores
		// false.
		setPropertyIfChanged(binding, "editable", editableCheckBox.isSelected() ? null : false);
		setPropertyIfChanged(binding, "converter", toReference(converterChooser.getSelectedName()));
		setPropertyIfChanged(binding, "validator", toReference(validatorChooser.getSelectedName()));

		// Each alternate value is null when its checkbox is off, and FormObject.NULL_VALUE when
		// the box is on but the field is empty.
		setPropertyIfChanged(binding, "sourceNullValue",
			getAlternateValue(sourceNullCheck, sourceNullValueField));
		setPropertyIfChanged(binding, "sourceUnreadableValue",
			getAlternateValue(sourceUnreadableCheck, sourceUnreadableValueField));
		setPropertyIfChanged(binding, "targetNullValue",
			getAlternateValue(targetNullCheck, targetNullValueField));
	}

	/**
	 * A null value means no alternate value, so the checkbox is cleared and the field disabled;
	 * FormObject.NULL_VALUE is not null, so it shows as checked.
	 */
	private void setAlternateValue(JCheckBox check, NullableValueField valueField, Object value) {
		boolean selected = (value != null);
		check.setSelected(selected);
		valueField.setEnabled(selected);

		valueField.setValue(value);
	}

	/**
	 * Returns null when unchecked; when checked, an empty field becomes FormObject.NULL_VALUE, so
	 * an explicit null alternate survives a save and reload as a checked box.
	 */
	private Object getAlternateValue(JCheckBox check, NullableValueField valueField) {
		if(!check.isSelected())
			return null;

		Object value = valueField.getValue();
		return (value != null) ? value : FormObject.NULL_VALUE;
	}

	/**
	 * Only FormReference values have a name; anything else, including null, yields null.
	 */
	private String getReferenceName(Object obj) {
		return (obj instanceof FormReference)
			? ((FormReference)obj).getName()
			: null;
	}

	/**
	 * Wraps a chosen component name in a FormReference; a null name, the empty first entry, stays
	 * null.
	 */
	private Object toReference(String name) {
		return (name != null)
			? new FormReference(name)
			: null;
	}

	/**
	 * Compares the stored and new values with StringUtils2.safeEquals, and only on a difference
	 * sets the property and raises modified.
	 */
	private void setPropertyIfChanged(FormObject obj, String propertyName, Object value) {
		if(!StringUtils2.safeEquals(obj.getProperty(propertyName), value)) {
			obj.setProperty(propertyName, value);
			modified = true;
		}
	}

	/**
	 * If the column name is empty, or equals the name BindingUtils.nameFromPath derives from the
	 * previous path, it is replaced by the name derived from the new path; a different name the
	 * user typed is kept.
	 */
	private void onSourcePathChanged() {
		String sourcePath = sourcePathChooser.getUnescapedValue();
		// A null path ends the handler before lastSourcePath is updated, so the next comparison
		// still uses the earlier path.
		if(sourcePath == null)
			return;

		String columnName = StringUtils2.trimToNull(columnNameField.getText());

		// Derived from the previous path before lastSourcePath moves on to the new one.
		String pathName = BindingUtils.nameFromPath(lastSourcePath);
		lastSourcePath = sourcePath;

		if(columnName == null || StringUtils2.safeEquals(pathName, columnName)) {
			columnNameField.setNameText(BindingUtils.nameFromPath(sourcePath));
		}

		PropertyInfo propertyInfo = BindingUtils.findPropertyInfo(owner.elementClass, sourcePath, owner.designerContext.getClassLoader());
		Class<?> propertyType = (propertyInfo != null) ? propertyInfo.getType() : null;
		// The column class is replaced only when the property type is known and more specific than
		// Object; otherwise the current class stays.
		if(propertyType != null && propertyType != Object.class)
			columnClassCombo.setValue(BindingUtils.getBeanInfo(propertyType).getName());
	}

	/**
	 * Resolves the current path on the owner's element class. A found descriptor is handed to all
	 * three alternate value fields; otherwise they get the plain type, which is null when the path
	 * does not resolve.
	 */
	private void updateColumnEditors() {
		String sourcePath = sourcePathChooser.getUnescapedValue();
		PropertyInfo propertyInfo = BindingUtils.findPropertyInfo(owner.elementClass, sourcePath, owner.designerContext.getClassLoader());
		PropertyDescriptor descriptor = (propertyInfo != null) ? propertyInfo.getDescriptor() : null;
		Class<?> propertyType = (propertyInfo != null) ? propertyInfo.getType() : null;
		for(NullableValueField valueField : new NullableValueField[] {
			sourceNullValueField,
			sourceUnreadableValueField,
			targetNullValueField })
		{
			if(descriptor != null)
				valueField.setDescriptor(descriptor);
			else
				valueField.setValueClass(propertyType);
		}
		updateButtons();
	}

	/**
	 * Saves into the binding before the base class handles OK, so modified is final by then.
	 */
	@Override
	public void okPressed() {
		saveToBinding();

		super.okPressed();
	}

	/**
	 * Saves the chooser's option flags for every button, so options changed before Cancel are kept
	 * too.
	 */
	@Override
	public void handleButton(int button) {
		sourcePathChooser.saveFlags(AppContext.getPreferences(), OPTIONS_KEY, sourcePathOptionsMode);

		super.handleButton(button);
	}

	/**
	 * Creates every control and lays them out on a MigLayout grid: column 0 is a fixed indent
	 * reached only by the section titles, column 1 holds labels and checkboxes, and column 2 holds
	 * the editors.
	 */
	private void buildUi() {
		contentPanel = new JPanel();
		TitleLabel titleLabel1 = new TitleLabel();
		JLabel sourceLabel = new JLabel();
		sourceSelector = new StyledLabel();
		sourceLabel2 = new LabeledToggleBindingPanel();
		sourcePathChooser = new BeanPropertyEditor();
		TitleLabel titleLabel2 = new TitleLabel();
		StyledLabel columnNameLabel = new StyledLabel();
		columnNameField = new ColumnNameField();
		StyledLabel columnClassLabel = new StyledLabel();
		columnClassCombo = new ExtendedComboBox<>();
		editableCheckBox = new MnemonicCheckBox();
		TitleLabel titleLabel3 = new TitleLabel();
		StyledLabel converterLabel = new StyledLabel();
		converterChooser = new ComponentComboBox();
		StyledLabel validatorLabel = new StyledLabel();
		validatorChooser = new ComponentComboBox();
		TitleLabel titleLabel5 = new TitleLabel();
		sourceNullCheck = new MnemonicCheckBox();
		sourceNullValueField = new NullableValueField();
		sourceUnreadableCheck = new MnemonicCheckBox();
		sourceUnreadableValueField = new NullableValueField();
		targetNullCheck = new MnemonicCheckBox();
		targetNullValueField = new NullableValueField();
		helpPanel = new HelpPanel();

		//======== this ========
		setTitle("Bind a property to a table column");
		setDescription("Specify source, column name and options of the binding.");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== contentPanel ========
		{
			// Rows 0 to 2 are Source, 3 to 6 Target, 7 to 9 Converter and Validator, and 10 to 13
			// Alternate Values, separated by unrelated gaps; the push before the last row keeps
			// the help panel in row 14 at the bottom.
			contentPanel.setLayout(new MigLayout(
				"insets 0 0 0 fw",
				// columns
				"[indent!,fill]" +
				"0" +
				"[]" +
				"[grow,fill]",
				// rows
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				":push" +
				"[16:n,fill]"));

			//---- titleLabel1 ----
			titleLabel1.setText("Source");
			// A cell spec gives column, row, then column and row span; titles span all three
			// columns from the indent column.
			contentPanel.add(titleLabel1, "cell 0 0 3 1");

			//---- sourceLabel ----
			sourceLabel.setText("Source:");
			contentPanel.add(sourceLabel, "cell 1 1");
			contentPanel.add(sourceSelector, "cell 2 1,width 100:200");

			//---- sourceLabel2 ----
			sourceLabel2.setTextWithMnemonic("Sourc&e {0}:");
			sourceLabel2.setTarget(sourcePathChooser);
			contentPanel.add(sourceLabel2, "cell 1 2");

			//---- sourcePathChooser ----
			sourcePathChooser.setDelegateActive(true);
			contentPanel.add(sourcePathChooser, "cell 2 2");

			//---- titleLabel2 ----
			titleLabel2.setText("Target");
			contentPanel.add(titleLabel2, "cell 0 3 3 1");

			//---- columnNameLabel ----
			columnNameLabel.setTextWithMnemonic("Column &name:");
			columnNameLabel.setLabelFor(columnNameField);
			contentPanel.add(columnNameLabel, "cell 1 4");

			//---- columnNameField ----
			columnNameField.setColumns(20);
			columnNameField.setDelegateActive(true);
			contentPanel.add(columnNameField, "cell 2 4");

			//---- columnClassLabel ----
			columnClassLabel.setTextWithMnemonic("Column cl&ass:");
			columnClassLabel.setLabelFor(columnClassCombo);
			contentPanel.add(columnClassLabel, "cell 1 5");

			//---- columnClassCombo ----
			columnClassCombo.setModel(new DefaultComboBoxModel<>(new String[] {
				"java.lang.String",
				"java.lang.Boolean",
				"java.lang.Byte",
				"java.lang.Character",
				"java.lang.Double",
				"java.lang.Float",
				"java.lang.Integer",
				"java.lang.Long",
				"java.lang.Short",
			}));
			// Editable so that any class name can be typed; the list offers only common wrapper
			// types and String.
			columnClassCombo.setEditable(true);
			contentPanel.add(columnClassCombo, "cell 2 5");

			//---- editableCheckBox ----
			editableCheckBox.setTextWithMnemonic("E&ditable");
			contentPanel.add(editableCheckBox, "cell 1 6,alignx left,growx 0");

			//---- titleLabel3 ----
			titleLabel3.setText("Converter and Validator");
			contentPanel.add(titleLabel3, "cell 0 7 3 1");

			//---- converterLabel ----
			converterLabel.setTextWithMnemonic("&Converter:");
			converterLabel.setLabelFor(converterChooser);
			contentPanel.add(converterLabel, "cell 1 8");
			contentPanel.add(converterChooser, "cell 2 8");

			//---- validatorLabel ----
			validatorLabel.setTextWithMnemonic("&Validator:");
			validatorLabel.setLabelFor(validatorChooser);
			contentPanel.add(validatorLabel, "cell 1 9");
			contentPanel.add(validatorChooser, "cell 2 9");

			//---- titleLabel5 ----
			titleLabel5.setText("Alternate Values");
			contentPanel.add(titleLabel5, "cell 0 10 3 1");

			//---- sourceNullCheck ----
			sourceNullCheck.setTextWithMnemonic("&Source null:");
			contentPanel.add(sourceNullCheck, "cell 1 11");

			//---- sourceNullValueField ----
			sourceNullValueField.setCheckBox(sourceNullCheck);
			contentPanel.add(sourceNullValueField, "cell 2 11");

			//---- sourceUnreadableCheck ----
			sourceUnreadableCheck.setTextWithMnemonic("Source &unreadable:");
			contentPanel.add(sourceUnreadableCheck, "cell 1 12");

			//---- sourceUnreadableValueField ----
			sourceUnreadableValueField.setCheckBox(sourceUnreadableCheck);
			contentPanel.add(sourceUnreadableValueField, "cell 2 12");

			//---- targetNullCheck ----
			targetNullCheck.setTextWithMnemonic("&Target null:");
			contentPanel.add(targetNullCheck, "cell 1 13");

			//---- targetNullValueField ----
			targetNullValueField.setCheckBox(targetNullCheck);
			contentPanel.add(targetNullValueField, "cell 2 13");
			contentPanel.add(helpPanel, "cell 0 14 3 1");
		}
		contentPane.add(contentPanel, BorderLayout.CENTER);
	}

	private JPanel contentPanel;
	private StyledLabel sourceSelector;
	private LabeledToggleBindingPanel sourceLabel2;
	private BeanPropertyEditor sourcePathChooser;
	private ColumnNameField columnNameField;
	private ExtendedComboBox<String> columnClassCombo;
	private MnemonicCheckBox editableCheckBox;
	private ComponentComboBox converterChooser;
	private ComponentComboBox validatorChooser;
	private MnemonicCheckBox sourceNullCheck;
	private NullableValueField sourceNullValueField;
	private MnemonicCheckBox sourceUnreadableCheck;
	private NullableValueField sourceUnreadableValueField;
	private MnemonicCheckBox targetNullCheck;
	private NullableValueField targetNullValueField;
	private HelpPanel helpPanel;
}
