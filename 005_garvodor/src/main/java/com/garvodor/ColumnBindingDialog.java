/*
 * Edits one table-column binding: loadBinding builds the widgets and copies the binding's
 * properties into them, and accept writes back only the values that differ, setting modified when
 * any write happens. Changing the source path re-derives the column name and column class, then
 * retypes the three alternate-value editors through refreshDescriptors. A separate workingBinding,
 * never added to the model, carries the target class and i18n map so the column-name field can
 * show its key. The source-path combo's options are read from preferences when the dialog opens
 * and written back in closeWith, under one key and mode.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.beans.PropertyDescriptor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Validator;

/**
 * Dialog for editing a table column binding.
 */
class ColumnBindingDialog
		extends HeaderDialog
		implements ChangeListener
{
	/**
	 * Both loadFlags and saveFlags receive this key and mode, so the options stored on close are
	 * the ones read back the next time the dialog opens.
	 */
	private static final String SOURCE_PATH_OPTIONS_KEY = "bindingdialog.columnsourcepathoptions";
	private static final int SOURCE_PATH_OPTIONS_MODE = 2;

	/**
	 * Widgets are filled from this binding, and only saveFields, called from accept, writes back
	 * to it.
	 */
	private FormBinding binding;
	/**
	 * Scratch binding that only hosts the column-name key shown by columnNameField, so the real
	 * binding is not touched while editing.
	 */
	private FormBinding workingBinding;
	/**
	 * Set only by setPropertyIfChanged on a real change; accepting without any edits leaves it
	 * false.
	 */
	boolean modified;

	/**
	 * Path the current column name was last derived from; onSourcePathChanged compares the field
	 * against this path's default column name to tell a derived name from a user-typed one.
	 */
	private String lastSourcePath;

	/**
	 * Supplies designer, columnType, targetClassName and keyValidator; distinct from the AWT
	 * window that the constructor parameters also call owner.
	 */
	final FormBindingsTablePanel owner;

    /**
     * The window goes to the superclass and ctx becomes the owner field, which must be set before
     * loadBinding reads it.
     */
    ColumnBindingDialog(FormBindingsTablePanel ctx,Frame owner,FormBinding binding) {
		super(owner);
		this.owner=ctx;
		loadBinding(binding);
    }

    /**
     * Same setup as the Frame variant, for a dialog parent window.
     */
    ColumnBindingDialog(FormBindingsTablePanel ctx,Dialog owner, FormBinding binding) {
		super(owner);
        this.owner=ctx;
		loadBinding(binding);
    }

 	/**
 	 * Order matters: initComponents must run before any widget is used, and hasHelp fills the
 	 * widgets before this dialog registers as change listener.
 	 */
 	private void loadBinding(FormBinding binding) {
		this.binding = binding;

		// create a temporary binding (not added to model) that is used in the dialog
		workingBinding = new FormBinding();
		// The target class comes from the owning panel rather than from the edited binding.
		workingBinding.setProperty("target", owner.targetClassName);

		// pass on "$i18n-old-values-map"
		workingBinding.setProperty("$i18n-old-values-map", this.binding.getProperty("$i18n-old-values-map"));

		// Creates every widget field; each widget call below would hit a null field before this
		// line.
		initComponents();

		// set help topic
		setHelpTopic("ui.binding.table_column");

		sourcePathCombo.setFormModel(owner.designer);
		sourcePathCombo.setRootClass(owner.columnType);
		columnNameField.initialize(owner.designer, owner.keyValidator);
		// The key is shown for workingBinding rather than binding, which saveFields alone updates.
		columnNameField.showKeyFor(workingBinding, "columnName" + ".1");
		sourceNullValueField.setFormContext(owner.designer, "sourceNullValue");
		sourceUnreadableValueField.setFormContext(owner.designer, "sourceUnreadableValue");
		targetNullValueField.setFormContext(owner.designer, "targetNullValue");
		converterChooser.init(owner.designer, Converter.class, true);
		validatorChooser.init(owner.designer, Validator.class, true);

		// A null first entry gives the choosers a "none" choice; referenceName and toReference map
		// a missing reference to a null name and back.
		converterChooser.insertItemAt(null, 0);
		validatorChooser.insertItemAt(null, 0);

		// Must follow initComponents; restores the combo options that closeWith saved.
		sourcePathCombo.loadFlags(AppContext.getPreferences(), SOURCE_PATH_OPTIONS_KEY, SOURCE_PATH_OPTIONS_MODE);

		hasHelp();

		// Registered after hasHelp, so the initial setText does not run onSourcePathChanged and
		// overwrite the stored column name or class.
		sourcePathCombo.addChangeListener(this);
		// Baseline for the first source-path change.
		lastSourcePath = this.binding.getSourcePath();
	}

	/**
	 * Copies every binding property into its widget; editable reads as true when absent.
	 * refreshDescriptors runs before setAlternateValue so each editor has its property type before
	 * it gets a value.
	 */
	private void hasHelp() {
		owner.initSourceLabel(sourcePathChooser);
		sourcePathCombo.setBindingClassName(binding.getPropertyString("sourcePathType"));
		sourcePathCombo.setText(binding.getSourcePath());
		columnNameField.setValue(binding.getProperty("columnName"));
		columnClassCombo.setValue(binding.getPropertyString("columnClass"));
		editableCheckBox.setSelected(binding.getPropertyBoolean("editable",true));
		converterChooser.setSelectedName(referenceName(binding.getProperty("converter")));
		validatorChooser.setSelectedName(referenceName(binding.getProperty("validator")));

		// update value fields for the source property type
		refreshDescriptors();

		setAlternateValue(sourceNullCheckBox, sourceNullValueField, binding.getProperty("sourceNullValue"));
		setAlternateValue(sourceUnreadableCheckBox, sourceUnreadableValueField, binding.getProperty("sourceUnreadableValue"));
		setAlternateValue(targetNullCheckBox, targetNullValueField, binding.getProperty("targetNullValue"));
	}

	/**
	 * Each property is compared and written separately, so only changed ones reach the binding and
	 * set modified.
	 */
	private void saveFields() {
		setPropertyIfChanged(binding, "sourcePath", sourcePathCombo.getText());
		setPropertyIfChanged(binding, "sourcePathType", sourcePathCombo.getBindingClassName());
		setPropertyIfChanged(binding, "columnName", columnNameField.getEditedValue());
		// The class text is trimmed and an empty result stored as null: " java.lang.Long " saves
		// as "java.lang.Long", and "" removes the class.
		setPropertyIfChanged(binding, "columnClass", StringUtils.nullIfEmpty(((String)columnClassCombo.getValue()).trim()));
		// A checked box stores null, which reads back as the default true, while an unchecked box
		// stores Boolean.FALSE.
		setPropertyIfChanged(binding, "editable", editableCheckBox.isSelected() ? null : Boolean.FALSE);
		setPropertyIfChanged(binding, "converter", toReference(converterChooser.getSelectedName()));
		setPropertyIfChanged(binding, "validator", toReference(validatorChooser.getSelectedName()));
		setPropertyIfChanged(binding, "sourceNullValue", getAlternateValue(sourceNullCheckBox, sourceNullValueField));
		setPropertyIfChanged(binding, "sourceUnreadableValue", getAlternateValue(sourceUnreadableCheckBox, sourceUnreadableValueField));
		setPropertyIfChanged(binding, "targetNullValue", getAlternateValue(targetNullCheckBox, targetNullValueField));
	}

	/**
	 * The checkbox reflects presence: a null value leaves it unchecked with the editor disabled,
	 * and any other value checks it and enables the editor.
	 */
	private void setAlternateValue(JCheckBox checkBox, PropertyEditorPanel valueField, Object value) {
		boolean selected = value != null;
		checkBox.setSelected(selected);
		valueField.setEnabled(selected);
		valueField.setValue(value);
	}

	/**
	 * Three outcomes: unchecked gives null (no alternate value), checked with an empty editor
	 * gives FormObject.NULL_VALUE (an explicit null), otherwise the editor's value.
	 */
	private Object getAlternateValue(JCheckBox checkBox, PropertyEditorPanel valueField) {
		if (!checkBox.isSelected())
			return null; // value disabled

		// get value
		Object value = valueField.getValue();

		// use FormObject.NULL_VALUE as replacement for null
		return value != null ? value : FormObject.NULL_VALUE;
	}

	/**
	 * Anything but a FormReference, null included, gives a null name, which selects the chooser's
	 * null entry.
	 */
	private String referenceName(Object value) {
		return value instanceof FormReference ? ((FormReference)value).getName() : null;
	}

	/**
	 * Inverse of referenceName: a null selection stores no reference.
	 */
	private Object toReference(String value) {
		return (value != null) ? new FormReference(value) : null;
	}

	/**
	 * Writes and sets modified only when StringUtils.equal reports the stored and new values as
	 * different.
	 */
	private void setPropertyIfChanged(FormObject obj, String propertyName, Object value) {
		if (StringUtils.equal(obj.getProperty(propertyName), value))
			return;
		obj.setProperty(propertyName, value);
		modified = true;
	}

	/**
	 * Only sourcePathCombo events are handled; the column defaults are updated first, then the
	 * value editors are retyped for the new path.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == sourcePathCombo) {
			onSourcePathChanged();
			refreshDescriptors();
		}
	}

	/**
	 * If the column-name field is empty or still equals the default name of lastSourcePath, it
	 * gets the default name of the new path; a name the user typed is kept.
	 */
	private void onSourcePathChanged() {
		String sourcePath = sourcePathCombo.getText();
		if (sourcePath == null)
			return;

		// Empty text is handled the same as no column name.
		String columnName = StringUtils.nullIfEmpty(columnNameField.getText());
		String lastPathDerivedColumnName = BindingUtils.getDefaultColumnName(lastSourcePath);
		// lastSourcePath is updated even when the user's own name is kept, so the next change
		// compares against this path.
		lastSourcePath = sourcePath;

		// update columnName if empty or default name because of lastSourcePath
		if (columnName == null || StringUtils.equal(lastPathDerivedColumnName, columnName))
			columnNameField.setPlainText(BindingUtils.getDefaultColumnName(sourcePath));

		// update columnClass from the property type, unless it is Object
		PropertyInfo pi = BindingUtils.findProperty(owner.columnType, sourcePath, owner.designer.getClassLoader());
		// An unresolvable path gives no type and leaves the column class unchanged; Object is also
		// skipped, and any other type sets the name of the wrapper class that
		// StringUtils.getWrapperClass returns for it.
		Class<?> type = (pi != null) ? pi.getPropertyType() : null;
		if (type != null && type != Object.class)
			columnClassCombo.setValue(StringUtils.getWrapperClass(type).getName());
	}

	/**
	 * Runs once from hasHelp and again after every source-path change.
	 */
	private void refreshDescriptors() {
		String sourcePath = sourcePathCombo.getText();

		// get PropertyDescriptor for source path of binding
		PropertyInfo pi = BindingUtils.findProperty(owner.columnType, sourcePath, owner.designer.getClassLoader());
		// A PropertyDescriptor is preferred; without one the editors get the bare type, which is
		// null when the path cannot be resolved.
		PropertyDescriptor descriptor = (pi != null) ? pi.getDescriptor() : null;
		Class<?> type = (pi != null) ? pi.getPropertyType() : null;

		// update descriptor of source value fields
		for (PropertyEditorPanel field : new PropertyEditorPanel[] { sourceNullValueField, sourceUnreadableValueField, targetNullValueField }) {
			// All three editors, the target-null one included, follow the source property's type.
			if (descriptor != null)
				field.setPropertyDescriptor(descriptor);
			else
				field.setValueType(type);
		}

		// resize dialog
		resizeToFit();
	}

	/**
	 * Saves first, so the binding already holds the edits when super.accept runs.
	 */
	@Override
	public void accept() {
		saveFields();
		super.accept();
	}

	/**
	 * Saves the combo options whatever result the dialog is closed with.
	 */
	@Override
	public void closeWith(int result) {
		sourcePathCombo.saveFlags(AppContext.getPreferences(), SOURCE_PATH_OPTIONS_KEY, SOURCE_PATH_OPTIONS_MODE);
		super.closeWith(result);
	}



    /**
     * Three columns: a narrow indent column 0 for the section headers that span all three, labels
     * in column 1 and editors in column 2. The 15 rows form four sections split by unrelated gaps,
     * and a push gap puts the bottom spacer row, minimum height 16, at the end.
     */
    private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		contentPanel = new JPanel();
		SectionHeader separator1 = new SectionHeader();
		JLabel label1 = new JLabel();
		sourcePathChooser = new MnemonicLabel();
		sourcePathLabel = new ElBindingPanel();
		sourcePathCombo = new BindingComboBox();
		SectionHeader separator2 = new SectionHeader();
		MnemonicLabel sourcePathLabel2 = new MnemonicLabel();
		columnNameField = new I18nTextField();
		MnemonicLabel label3 = new MnemonicLabel();
		columnClassCombo = new ExtendedComboBox();
		editableCheckBox = new CheckBox();
		SectionHeader separator3 = new SectionHeader();
		MnemonicLabel converterLabel = new MnemonicLabel();
		converterChooser = new ClassChooser();
		MnemonicLabel validatorLabel = new MnemonicLabel();
		validatorChooser = new ClassChooser();
		SectionHeader separator4 = new SectionHeader();
		sourceNullCheckBox = new CheckBox();
		sourceNullValueField = new PropertyEditorPanel();
		sourceUnreadableCheckBox = new CheckBox();
		sourceUnreadableValueField = new PropertyEditorPanel();
		targetNullCheckBox = new CheckBox();
		targetNullValueField = new PropertyEditorPanel();
		lblBotSpace = new SeparatorComponent();

		//======== this ========
		setHeaderTitle("Bind a property to a table column");
		setHeaderDescription("Specify source, column name and options of the binding.");
		Container contentPane = getContentContainer();
		contentPane.setLayout(new BorderLayout());

		//======== contentPanel ========
		{
			contentPanel.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[indent!,fill]" +
				"0[]" +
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
				"unrel:push" +
				"[16:n,fill]"));

			//---- separator1 ----
			separator1.setTitle("Source");
			contentPanel.add(separator1, "cell 0 0 3 1");

			//---- label1 ----
			label1.setText("Source:");
			contentPanel.add(label1, "cell 1 1");

			//---- sourcePathChooser ----
			contentPanel.add(sourcePathChooser, "cell 2 1,width 100:200");

			//---- sourcePathLabel ----
			sourcePathLabel.setLabelFormat("Sourc&e {0}:");
			// The panel shows the combo as its editor and fills the {0} slot of its label format.
			sourcePathLabel.setEditor(sourcePathCombo);
			contentPanel.add(sourcePathLabel, "cell 1 2");

			//---- sourcePathCombo ----
			sourcePathCombo.setDelegateActive(true);
			contentPanel.add(sourcePathCombo, "cell 2 2");

			//---- separator2 ----
			separator2.setTitle("Target");
			contentPanel.add(separator2, "cell 0 3 3 1");

			//---- sourcePathLabel2 ----
			sourcePathLabel2.setTextWithMnemonic("Column &name:");
			sourcePathLabel2.setLabelFor(columnNameField);
			contentPanel.add(sourcePathLabel2, "cell 1 4");

			//---- columnNameField ----
			columnNameField.setColumns(20);
			columnNameField.setRequired(true);
			contentPanel.add(columnNameField, "cell 2 4");

			//---- label3 ----
			label3.setTextWithMnemonic("Column cl&ass:");
			label3.setLabelFor(columnClassCombo);
			contentPanel.add(label3, "cell 1 5");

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
				"java.lang.Short"
			}));
			// Editable so any class name can be typed, not just the listed wrappers; saveFields
			// trims it.
			columnClassCombo.setEditable(true);
			contentPanel.add(columnClassCombo, "cell 2 5");

			//---- editableCheckBox ----
			editableCheckBox.setTextWithMnemonic("E&ditable");
			// Placed in the label column and not grown horizontally, so it stays its preferred
			// width.
			contentPanel.add(editableCheckBox, "cell 1 6,alignx left,growx 0");

			//---- separator3 ----
			separator3.setTitle("Converter and Validator");
			contentPanel.add(separator3, "cell 0 7 3 1");

			//---- converterLabel ----
			converterLabel.setTextWithMnemonic("&Converter:");
			converterLabel.setLabelFor(converterChooser);
			contentPanel.add(converterLabel, "cell 1 8");

			//---- converterChooser ----
			contentPanel.add(converterChooser, "cell 2 8");

			//---- validatorLabel ----
			validatorLabel.setTextWithMnemonic("&Validator:");
			validatorLabel.setLabelFor(validatorChooser);
			contentPanel.add(validatorLabel, "cell 1 9");

			//---- validatorChooser ----
			contentPanel.add(validatorChooser, "cell 2 9");

			//---- separator4 ----
			separator4.setTitle("Alternate Values");
			contentPanel.add(separator4, "cell 0 10 3 1");

			//---- sourceNullCheckBox ----
			sourceNullCheckBox.setTextWithMnemonic("&Source null:");
			contentPanel.add(sourceNullCheckBox, "cell 1 11");

			//---- sourceNullValueField ----
			sourceNullValueField.setRelatedComponent(sourceNullCheckBox);
			contentPanel.add(sourceNullValueField, "cell 2 11");

			//---- sourceUnreadableCheckBox ----
			sourceUnreadableCheckBox.setTextWithMnemonic("Source &unreadable:");
			contentPanel.add(sourceUnreadableCheckBox, "cell 1 12");

			//---- sourceUnreadableValueField ----
			sourceUnreadableValueField.setRelatedComponent(sourceUnreadableCheckBox);
			contentPanel.add(sourceUnreadableValueField, "cell 2 12");

			//---- targetNullCheckBox ----
			targetNullCheckBox.setTextWithMnemonic("&Target null:");
			contentPanel.add(targetNullCheckBox, "cell 1 13");

			//---- targetNullValueField ----
			targetNullValueField.setRelatedComponent(targetNullCheckBox);
			contentPanel.add(targetNullValueField, "cell 2 13");
			// Bottom spacer fills the last row across all three columns.
			contentPanel.add(lblBotSpace, "cell 0 14 3 1");
		}
		contentPane.add(contentPanel, BorderLayout.CENTER);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel contentPanel;
	/**
	 * Label that owner.initSourceLabel fills during hasHelp.
	 */
	private MnemonicLabel sourcePathChooser;
	private ElBindingPanel sourcePathLabel;
	private BindingComboBox sourcePathCombo;
	private I18nTextField columnNameField;
	private ExtendedComboBox columnClassCombo;
	private CheckBox editableCheckBox;
	private ClassChooser converterChooser;
	private ClassChooser validatorChooser;
	private CheckBox sourceNullCheckBox;
	private PropertyEditorPanel sourceNullValueField;
	private CheckBox sourceUnreadableCheckBox;
	private PropertyEditorPanel sourceUnreadableValueField;
	private CheckBox targetNullCheckBox;
	private PropertyEditorPanel targetNullValueField;
	private SeparatorComponent lblBotSpace;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
