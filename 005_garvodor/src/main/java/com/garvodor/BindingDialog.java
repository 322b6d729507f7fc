/*
 * Edits one FormBinding in a tabbed modal dialog with three tabs: source and target paths with
 * update options, then name, group, converter, validator and alternate values, then table columns.
 * init builds the components, fills them from the binding through populateFields, and only then
 * attaches listeners. Later edits flow through actionPerformed and stateChanged into
 * updateSourceSelection, updateDetailPath, updateNullValues and updateEnabledState, which keep the
 * dependent fields consistent. Nothing is written back until accept or button 8 calls
 * saveToBinding. The selected tab and the path field flags are stored in preferences on every
 * close.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Validator;

/**
 * Dialog to edit a binding.
 */
public class BindingDialog
	extends HeaderDialog
	implements ActionListener, ChangeListener, TableModelListener
{
	/**
	 * Update strategy choices in display order; populateFields falls back to READ_WRITE, and
	 * saveToBinding stores null for it.
	 */
	private static final LabeledValue[] strategyOptions = new LabeledValue[] {
		new LabeledIcon( BindingResources.getString( 2565 ),
			BindingResources.getString( 3589 ),
			UpdateStrategy.READ_WRITE ),
		new LabeledIcon( BindingResources.getString( 2566 ),
			BindingResources.getString( 3590 ),
			UpdateStrategy.READ ),
		new LabeledIcon( BindingResources.getString( 2567 ),
			BindingResources.getString( 3591 ),
			UpdateStrategy.READ_ONCE )
	};
	/**
	 * Update trigger choices; the selected string value is passed to BindingUtils.buildTargetPath
	 * together with the target path.
	 */
	private static final LabeledValue[] triggerOptions = new LabeledValue[] {
		new LabeledValue( BindingResources.getString( 2570 ), "" ),
		new LabeledValue( BindingResources.getString( 2571 ), "_ON_FOCUS_LOST" ),
		new LabeledValue( BindingResources.getString( 2572 ), "_ON_ACTION_OR_FOCUS_LOST" )
	};

	/**
	 * Preference key for the index of the last selected tab; it is read in init and written in
	 * closeWith.
	 */
	private static final String LAST_TAB_PREF = "bindingdialog.lasttab";

	/**
	 * Preference keys and defaults for the option flags of the three path fields; loadFlags and
	 * saveFlags pass the same key and default pairs.
	 */
	private static final String SOURCE_PATH_OPTIONS_PREF = "bindingdialog.sourcepathoptions";
	private static final String SOURCE_DETAIL_PATH_OPTIONS_PREF = "bindingdialog.sourcedetailpathoptions";
	private static final String TARGET_PATH_OPTIONS_PREF = "bindingdialog.targetpathoptions";
	private static final int SOURCE_PATH_DEFAULT = 2;
	private static final int TARGET_PATH_DEFAULT = 0;
	private static final int DETAIL_PATH_DEFAULT = 2;

	/**
	 * Supplies the form model, class loader, project and i18n manager used for every class lookup
	 * and save.
	 */
	private DesignContext designContext;
	/**
	 * Group that the binding is saved into; null means the "create new" entry, so saveToBinding
	 * creates a group. Package-private so BindingNameValidator can read it.
	 */
	FormBindingGroup bindingGroup;
	/**
	 * The edited binding, changed only by saveToBinding; package-private for BindingMessageFilter
	 * and BindingNameValidator.
	 */
	FormBinding binding;

	private BindingMessageFilter bindingMessageFilter;
	/**
	 * Unformatted title pattern of the table binding tab, cached on the first updateTabTitle call
	 * because setTitleAt overwrites it.
	 */
	private String originalTitle;

	/**
	 * Create new "Binding Dialog".
	 *
	 * @param owner  this component is searched for parent frame or dialog
	 * @param designContext  design context
	 * @param binding  the binding to be edited
	 * @param bindingGroup  the current binding group or null if not available
	 */
	public static BindingDialog create( Component owner, DesignContext designContext,
		FormBinding binding, FormBindingGroup bindingGroup )
	{
		// Picks the constructor by the owner's window type: a Dialog owner gets a dialog parent,
		// and any other window is cast to Frame.
		Window window = windowOf( owner );
		return (window instanceof Dialog)
			? new BindingDialog( (Dialog) window, designContext, binding, bindingGroup )
			: new BindingDialog( (Frame) window, designContext, binding, bindingGroup );
	}

	/**
	 * Create new "Binding Dialog" with a parent frame.
	 *
	 * @param owner  owner frame
	 * @param designContext  design context
	 * @param binding  the binding to be edited
	 * @param bindingGroup  the current binding group or null if not available
	 */
	protected BindingDialog( Frame owner, DesignContext designContext,
		FormBinding binding, FormBindingGroup bindingGroup )
	{
		super( owner );
		init( designContext, binding, bindingGroup );
	}

	/**
	 * Create new "Binding Dialog" with a parent dialog.
	 *
	 * @param owner  owner dialog
	 * @param designContext  design context
	 * @param binding  the binding to be edited
	 * @param bindingGroup  the current binding group or null if not available
	 */
	protected BindingDialog( Dialog owner, DesignContext designContext,
		FormBinding binding, FormBindingGroup bindingGroup )
	{
		super( owner );
		init( designContext, binding, bindingGroup );
	}

	/**
	 * Ordering matters: components must exist before they are configured, and listeners are added
	 * last, so populateFields and updateEnabledState run without triggering the event handlers;
	 * those handlers' work is done here by explicit calls.
	 */
	private void init( DesignContext designContext, FormBinding binding, FormBindingGroup bindingGroup ) {
		this.designContext = designContext;
		this.binding = binding;
		this.bindingGroup = bindingGroup;

		// detect adding new --> change title
		boolean add = (binding.getBindingGroup() == null);

		// determine current binding group (or first one) if not specified
		if( this.bindingGroup == null ) {
			// Falls back first to the binding's own group, then to the root's first group; with no
			// groups at all it stays null, and the "create new" entry is selected.
			this.bindingGroup = binding.getBindingGroup();
			FormRoot root = designContext.getFormModel().getRoot();
			if( this.bindingGroup == null && root.getBindingGroupCount() > 0 )
				this.bindingGroup = root.getBindingGroup( 0 );
		}

		initComponents();

		// non-opaque components for custom look and feel
		if( PlatformUtils.isCustomLaf() ) {
			PlatformUtils.fixTabbedPane( tabbedPane );
			generalPanel.setOpaque( false );
			sourcePathLabel.setOpaque( false );
			detailPathLabel.setOpaque( false );
			targetPathLabel.setOpaque( false );
			generalFiller.setOpaque( false );
			advancedPanel.setOpaque( false );
			sourceNullValueField.setOpaque( false );
			sourceUnreadableValueField.setOpaque( false );
			targetNullValueField.setOpaque( false );
			advancedFiller.setOpaque( false );
			tableBindingPanel.setOpaque( false );
			tableWarningPanel.setOpaque( false );
			columnsField.setOpaque( false );
		}

		setTitle( BindingResources.getString( add ? 2560 : 2561 ) );

		// restore last tab in preferences
		Preferences prefs = AppContext.getPreferences();
		// The saved tab is restored only when editing an existing binding and the index is within
		// range; a new binding opens on the first tab.
		int lastTab = prefs.getInt( LAST_TAB_PREF, -1 );
		if( !add && lastTab >= 0 && lastTab < tabbedPane.getTabCount() )
			tabbedPane.setSelectedIndex( lastTab );

		// build source and target names
		sourceField.init( designContext, null, false );
		targetField.init( designContext, null, false );
		sourcePathField.setFormModel( designContext );
		detailPathField.setFormModel( designContext );
		targetPathField.setFormModel( designContext );

		// build update strategy and update trigger option lists
		updateStrategyField.setItems( strategyOptions );
		updateTriggerField.setItems( triggerOptions );

		// validator for symbolic binding name
		nameField.setValidator( new BindingNameValidator( this ) );

		// populate form binding groups
		populateGroups( this.bindingGroup );
		groupField.setRenderer( new BindingGroupRenderer( this, groupField ) );

		// nullable values for source null, source unreadable and target null
		sourceNullValueField.setFormContext( designContext, "sourceNullValue" );
		sourceUnreadableValueField.setFormContext( designContext, "sourceUnreadableValue" );
		targetNullValueField.setFormContext( designContext, "targetNullValue" );

		// converter and validator
		converterField.init( designContext, Converter.class, true );
		validatorField.init( designContext, Validator.class, true );
		converterField.insertItemAt( null, 0 ); // allow no selection
		validatorField.insertItemAt( null, 0 ); // allow no selection

		// load preferences
		sourcePathField.loadFlags( prefs, SOURCE_PATH_OPTIONS_PREF, SOURCE_PATH_DEFAULT );
		detailPathField.loadFlags( prefs, SOURCE_DETAIL_PATH_OPTIONS_PREF, DETAIL_PATH_DEFAULT );
		targetPathField.loadFlags( prefs, TARGET_PATH_OPTIONS_PREF, TARGET_PATH_DEFAULT );

		// message filter
		bindingMessageFilter = new BindingMessageFilter( this, designContext.getI18nManager() );
		// The filter inspects this dialog's binding and columnsField, so it is created after both
		// are set.
		columnsField.setFilter( bindingMessageFilter );
		columnsField.setContext( designContext );

		// set fields from binding
		populateFields();
		updateEnabledState();

		// add listeners
		sourceField.addActionListener( this );
		sourcePathField.addChangeListener( this );
		targetField.addActionListener( this );
		targetPathField.addChangeListener( this );
		groupField.addActionListener( this );
		( (KeyAwareTable) columnsField.getTable() ).getModel().addTableModelListener( this );
	}

	/**
	 * The combo lists the root's groups followed by a trailing null entry, which
	 * BindingGroupRenderer shows as the "create new" item; selecting null therefore selects that
	 * entry.
	 */
	private void populateGroups( FormBindingGroup selectedGroup ) {
		FormRoot root = designContext.getFormModel().getRoot();
		DefaultComboBoxModel groupFieldModel = new DefaultComboBoxModel(
			root.getBindingGroups() );
		groupFieldModel.addElement( null ); // create new
		groupFieldModel.setSelectedItem( selectedGroup );
		groupField.setModel( groupFieldModel );
	}

	/**
	 * Set form binding to fields.
	 */
	private void populateFields() {
		// Reads the binding into the fields in the reverse order of saveToBinding:
		// computeTargetPath strips the update trigger and ignore-adjusting flag that
		// buildTargetPath appends on save.
		String target = binding.getTarget();
		String targetPath = binding.getTargetPath();

		// split update trigger and ignore-adjusting flag off the target path
		StringHolder updateTriggerHolder = new StringHolder();
		BooleanHolder ignoreAdjustingHolder = new BooleanHolder();
		targetPath = BindingUtils.computeTargetPath( findClass( target ), targetPath,
			updateTriggerHolder, ignoreAdjustingHolder );

		sourceField.setSelectedName( binding.getSource() );
		sourcePathField.setBindingClassName( binding.getPropertyString( "sourcePathType" ) );
		sourcePathField.setText( binding.getSourcePath() );
		detailPathField.setBindingClassName( binding.getPropertyString( "detailPathType" ) );
		detailPathField.setText( binding.getPropertyString( "detailPath" ) );

		targetField.setSelectedName( target );
		targetPathField.setBindingClassName( binding.getPropertyString( "targetPathType" ) );
		targetPathField.setText( targetPath );

		updateStrategyField.setValue( binding.getProperty( "updateStrategy",
				UpdateStrategy.READ_WRITE ) );
		// A null trigger leaves the combo's current item unchanged.
		if( updateTriggerHolder.value != null )
			updateTriggerField.setValue( updateTriggerHolder.value );
		ignoreAdjustingCheck.setSelected( ignoreAdjustingHolder.value );

		// Sets each path field's root class from the chosen class; the source call also refreshes
		// the detail path and columns, and the target call sets the columns' target class.
		updateSourceSelection( sourceField, sourcePathField );
		updateSourceSelection( targetField, targetPathField );

		nameField.setText( binding.getPropertyString( "name" ) );
		// Converter and validator are stored as FormReference objects and shown by their names;
		// any other stored value shows no selection.
		converterField.setSelectedName( bindingGroupName(
			binding.getProperty( "converter" ) ) );
		validatorField.setSelectedName( bindingGroupName(
			binding.getProperty( "validator" ) ) );
		// The value editors get their property type first, so the stored alternate values below
		// are loaded into correctly typed editors.
		updateNullValues();
		setNullableValue( sourceNullCheck, sourceNullValueField, binding
			.getProperty( "sourceNullValue" ) );
		setNullableValue( sourceUnreadableCheck, sourceUnreadableValueField, binding
			.getProperty( "sourceUnreadableValue" ) );
		setNullableValue( targetNullCheck, targetNullValueField, binding
			.getProperty( "targetNullValue" ) );
		bindImmediatelyCheck.setSelected( binding.getPropertyBoolean( "bindImmediately", false ) );
		editableCheck.setSelected( binding.getPropertyBoolean( "editable", true ) );

		// clone sub-bindings before preparing them
		FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" );
		if( subBindings != null ) {
			subBindings = FormBinding.clone( subBindings );
			for( FormBinding subBinding : subBindings )
				MessageUtils.prepareBinding( subBinding, designContext );
		}
		columnsField.setBindings( subBindings );

		// The table tab title shows the sub-binding count, so it is refreshed after the bindings
		// are set.
		updateTabTitle();
	}

	/**
	 * Get from fields and set form binding.
	 */
	private void saveToBinding() {
		// Writes the fields back into the binding; the updateTriggerField value and
		// ignore-adjusting flag are folded into the stored target path.
		String target = targetField.getSelectedName();
		String targetPath = targetPathField.getText();

		// append update trigger and ignore-adjusting flag to the target path
		targetPath = BindingUtils.buildTargetPath( findClass( target ), targetPath,
			(String) updateTriggerField.getValue(), ignoreAdjustingCheck.isSelected() );

		binding.setProperty( "source", sourceField.getSelectedName() );
		binding.setProperty( "sourcePath", sourcePathField.getText() );
		binding.setProperty( "sourcePathType", sourcePathField.getBindingClassName() );
		// A disabled detail path field (the target does not support detail paths) clears both
		// detailPath and detailPathType instead of keeping stale text.
		binding.setProperty( "detailPath", detailPathField.isEnabled()
			? detailPathField.getText()
			: null );
		binding.setProperty( "detailPathType", detailPathField.isEnabled()
			? detailPathField.getBindingClassName()
			: null );

		binding.setProperty( "target", target );
		binding.setProperty( "targetPath", targetPath );
		binding.setProperty( "targetPathType", targetPathField.getBindingClassName() );

		// READ_WRITE is stored as null, which matches the default populateFields uses when
		// reading.
		binding.setProperty( "updateStrategy", (updateStrategyField.getValue() != UpdateStrategy.READ_WRITE)
			? updateStrategyField.getValue() : null );
		// The name is trimmed, and a blank result is stored as null; for example "  " is saved as
		// null.
		binding.setProperty( "name",
			StringUtils.nullIfEmpty( nameField.getText().trim() ) );
		binding.setProperty( "converter",
			toFormReference( converterField.getSelectedName() ) );
		binding.setProperty( "validator",
			toFormReference( validatorField.getSelectedName() ) );
		binding.setProperty( "sourceNullValue",
			getNullableValue( sourceNullCheck, sourceNullValueField ) );
		binding.setProperty( "sourceUnreadableValue",
			getNullableValue( sourceUnreadableCheck, sourceUnreadableValueField ) );
		binding.setProperty( "targetNullValue",
			getNullableValue( targetNullCheck, targetNullValueField ) );
		binding.setPropertyBoolean( "bindImmediately", bindImmediatelyCheck.isSelected(), false );
		// When the table binding is not valid, editableCheck is disabled, and true is stored
		// whatever the checkbox shows.
		binding.setPropertyBoolean( "editable",
			editableCheck.isEnabled() ? editableCheck.isSelected() : true, true );

		// When the table panel is enabled but reports no sub-bindings, the existing subBindings
		// property is left unchanged; when it is disabled, subBindings is cleared. An empty array
		// is stored as null.
		if( columnsField.isEnabled() ) {
			if( columnsField.hasSubBindings() ) {
				FormBinding[] subBindings = (FormBinding[]) columnsField.getBindings();
				subBindings = FormBinding.clone( subBindings );
				for( FormBinding subBinding : subBindings )
					MessageUtils.commitBinding( subBinding, designContext );
				binding.setProperty( "subBindings", (subBindings.length != 0) ? subBindings : null );
			}
		} else
			binding.setProperty( "subBindings", null );

		// bind to existing group or new added group
		if( bindingGroup == null ) {
			bindingGroup = BindingUtils.createBindingGroup( designContext.getFormModel() );
			designContext.getFormModel().getRoot().addBindingGroup( bindingGroup );
			populateGroups( bindingGroup );
		}
		FormBindingGroup oldBindingGroup = binding.getBindingGroup();
		// Moves the binding between groups only when the target group differs, which also covers a
		// new binding whose old group is null.
		if( oldBindingGroup != bindingGroup ) {
			if( oldBindingGroup != null )
				oldBindingGroup.removeBinding( binding );
			bindingGroup.addBinding( binding );
		}
	}

	/**
	 * A non-null value checks the box and enables its editor; null unchecks and disables it.
	 */
	private void setNullableValue( JCheckBox check, PropertyEditorPanel valueField, Object value ) {
		boolean selected = (value != null);
		check.setSelected( selected );
		valueField.setEnabled( selected );
		valueField.setValue( value );
	}

	/**
	 * Unchecked gives null, so the property is not set. Checked with an empty editor gives
	 * FormObject.NULL_VALUE, so an explicit null alternate value differs from no value at all.
	 */
	private Object getNullableValue( JCheckBox check, PropertyEditorPanel valueField ) {
		if( !check.isSelected() )
			return null;
		Object value = valueField.getValue();
		return (value != null) ? value : FormObject.NULL_VALUE;
	}

	@Override
	protected void fillButtonBar( ButtonBar bar ) {
		fillStandardButtons( bar );
	}

	@Override
	protected void dispatchButton( int button ) {
		// Button 8 is handled here instead of by the base class: it runs the same checks as accept
		// and calls saveToBinding, but never calls accept.
		if( button == 8 ) {
			if( !isBindingAvailable() )
				return;
			if( !designContext.isEditable() )
				return;
			saveToBinding();
		} else
			super.dispatchButton( button );
	}

	@Override
	public void accept() {
		// When either check fails, the dialog stays open and nothing is saved.
		if( !isBindingAvailable() )
			return;
		if( !designContext.isEditable() )
			return;

		saveToBinding();
		super.accept();
	}

	/**
	 * Returns true immediately when the form already has binding groups; otherwise LibraryManager
	 * decides whether the beansbinding Binding class is available to the project, with this dialog
	 * passed to the call.
	 */
	private boolean isBindingAvailable() {
		// a form that already has binding groups needs no further check
		if( designContext.getFormModel().getRoot().getBindingGroupCount() > 0 )
			return true;

		// check whether org.jdesktop.beansbinding.Binding class is available in the project
		return LibraryManager.checkLibraryAvailability( "org.jdesktop.beansbinding.Binding",
			designContext.getProject(), this );
	}

	/**
	 * Runs on every close, including cancel, so the tab and path flags are remembered even when
	 * edits are discarded.
	 */
	@Override
	public void closeWith( int returnValue ) {

		// save last tab
		Preferences prefs = AppContext.getPreferences();
		PreferencesUtils.putIntOrRemove( prefs, LAST_TAB_PREF, tabbedPane.getSelectedIndex(), 0 );

		// save preferences
		sourcePathField.saveFlags( prefs, SOURCE_PATH_OPTIONS_PREF, SOURCE_PATH_DEFAULT );
		detailPathField.saveFlags( prefs, SOURCE_DETAIL_PATH_OPTIONS_PREF, DETAIL_PATH_DEFAULT );
		targetPathField.saveFlags( prefs, TARGET_PATH_OPTIONS_PREF, TARGET_PATH_DEFAULT );

		super.closeWith( returnValue );
	}

	@Override
	public String getHelpTopic() {
		// Picks a help topic by the selected tab; the general topic covers the first tab and any
		// other case.
		Component tab = tabbedPane.getSelectedComponent();
		return tab == advancedPanel
			? "ui.binding.binding_advanced"
			: (tab == tableBindingPanel
			? "ui.binding.binding_table_binding"
			: "ui.binding.binding_general");
	}

	/**
	 * A change of source or target class resets the matching path field's root class. A group
	 * change records the selection, possibly the null "create new" entry. Every action then
	 * recomputes enabled states.
	 */
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		if( source == sourceField )
			updateSourceSelection( sourceField, sourcePathField );
		else if( source == targetField )
			updateSourceSelection( targetField, targetPathField );
		else if( source == groupField )
			bindingGroup = (FormBindingGroup) groupField.getSelectedItem();
		updateEnabledState();
	}

	public void stateChanged( ChangeEvent e ) {
		Object source = e.getSource();
		// A changed source path changes the element and detail types, and either path change
		// changes the property types of the alternate value editors.
		if( source == sourcePathField )
			updateDetailPath();

		if( source == sourcePathField || source == targetPathField )
			updateNullValues();

		updateEnabledState();
	}

	public void tableChanged( TableModelEvent e ) {
		updateTabTitle();
	}

	/**
	 * The selected class name becomes the path field's bean path, and the resolved class its root
	 * class; each chooser then updates its dependent part of the columns table.
	 */
	private void updateSourceSelection( ClassChooser classChooser, BindingComboBox pathField ) {
		String className = classChooser.getSelectedName();
		Class<?> clazz = findClass( className );

		pathField.setBeanPath( className );
		pathField.setRootClass( clazz );

		if( classChooser == sourceField )
			updateDetailPath();
		else if( classChooser == targetField )
			columnsField.setTargetClassName( targetField.getSelectedName() );
	}

	/**
	 * Derives the table row type (elementClass) and the detail type from the source. With a source
	 * path, resolveElementTypes returns element and detail types as [0] and [1], or null, which
	 * clears both. Without a path, the source class is the row type, and the detail type comes
	 * from resolveElementType.
	 */
	private void updateDetailPath() {
		String sourceClassName = sourceField.getSelectedName();
		String sourcePath = sourcePathField.getText();

		Class<?> sourceClass = findClass( sourceClassName );

		// The columns label shows the source class name, followed by " - " and the source path in
		// plain style when a path is set.
		RichText columnsLabelText = new RichText().append( sourceClassName );
		Class<?> elementClass = sourceClass;
		Class<?> detailClass = null;
		if( sourcePath != null ) {
			columnsLabelText.append( " - " ).appendWithStyle( sourcePath, TextStyle.PLAIN );

			Class<?>[] types = BindingUtils.resolveElementTypes( sourceClass, sourcePath,
				designContext.getClassLoader() );
			if( types != null ) {
				elementClass = types[0];
				detailClass = types[1];
			} else
				elementClass = null;
		} else {
			detailClass = BindingUtils.resolveElementType( designContext, sourceClassName );
		}

		detailPathField.setRootClass( detailClass );
		columnsField.setLabel( columnsLabelText );
		columnsField.setRowType( elementClass );
		columnsField.setColumnType( detailClass );

		updateNullValues();
	}

	/**
	 * The editors are crossed: the source-null and source-unreadable values are typed by the
	 * target property, and the target-null value by the source property, because each alternate
	 * value is applied to the opposite side of the binding.
	 */
	private void updateNullValues() {
		updateAlternateValues( targetField, targetPathField,
			sourceNullValueField, sourceUnreadableValueField );
		updateAlternateValues( sourceField, sourcePathField,
			targetNullValueField );
	}

	/**
	 * Looks up the property given by the chosen class and path, then configures each editor with
	 * the full descriptor when one exists, or with just the property type otherwise; the type is
	 * null when no property is found.
	 */
	private void updateAlternateValues( ClassChooser classChooser, BindingComboBox pathField,
		PropertyEditorPanel... valueEditors )
	{
		String className = classChooser.getSelectedName();
		String path = pathField.getText();

		PropertyInfo propertyInfo = BindingUtils.findProperty( findClass( className ), path,
			designContext.getClassLoader() );
		PropertyDescriptor propertyDescriptor = (propertyInfo != null) ? propertyInfo.getDescriptor() : null;
		Class<?> type = (propertyInfo != null) ? propertyInfo.getPropertyType() : null;

		for( PropertyEditorPanel valueEditor : valueEditors ) {
			if( propertyDescriptor != null ) {
				valueEditor.setPropertyDescriptor( propertyDescriptor );
			} else {
				valueEditor.setValueType( type );
			}
		}
	}

	/**
	 * Tab 2 is the Table Binding tab, whose title is a MessageFormat pattern: {0} is the tab
	 * foreground, {1} the inactive text color, and {2} the binding count. For example, 3 column
	 * bindings give "(3)".
	 */
	private void updateTabTitle() {
		if( originalTitle == null )
			originalTitle = tabbedPane.getTitleAt( 2 );
		String tabTitle = originalTitle;

		// remove HTML from title
		if( "com.intellij.ide.ui.LafManagerImpl$IdeaLaf".equals(
			UIManager.getLookAndFeel().getClass().getName() ) )
		{
			// For that one look and feel class, HTML tags are stripped from the pattern, leaving
			// plain text with the placeholders still in place.
			tabTitle = tabTitle.replaceAll( "<[^>]+>", "" );
		}

		tabTitle = MessageFormat.format( tabTitle,
			SwingHelper.toHexString( tabbedPane.getForegroundAt( 2 ) ),
			SwingHelper.toHexString( SystemColor.textInactiveText ),
			columnsField.getBindingCount() );

		tabbedPane.setTitleAt( 2, tabTitle );
	}

	/**
	 * Returns the name of a FormReference, and null for any other value, including null.
	 */
	private String bindingGroupName( Object ref ) {
		return (ref instanceof FormReference) ? ((FormReference) ref).getName() : null;
	}

	/**
	 * Inverse of bindingGroupName: a null name gives a null property value, so the property is
	 * cleared.
	 */
	private Object toFormReference( String name ) {
		return (name != null) ? new FormReference( name ) : null;
	}

	/**
	 * Enables or disables the detail, trigger and ignore-adjusting fields according to what the
	 * target class and path support; each is changed only when its state differs. Then it marks
	 * the table tab valid or invalid.
	 */
	private void updateEnabledState() {
		Class<?> target = findClass( targetField.getSelectedName() );
		String targetPath = targetPathField.getText();

		// update enabled state of detail field
		boolean detailEnabled = BindingUtils.supportsDetailPath( target, targetPath );
		if( detailEnabled != detailPathField.isEnabled() ) {
			detailPathLabel.setEnabled( detailEnabled );
			detailPathField.setEnabled( detailEnabled );
		}

		// update enabled state of update-trigger field
		boolean triggerEnabled = BindingUtils.supportsUpdateTrigger( target, targetPath );
		if( triggerEnabled != updateTriggerField.isEnabled() ) {
			updateTriggerLabel.setEnabled( triggerEnabled );
			updateTriggerField.setEnabled( triggerEnabled );
		}

		// update enabled state of ignore-adjusting field
		boolean ignoreEnabled = BindingUtils.supportsIgnoreAdjusting( target, targetPath );
		if( ignoreEnabled != ignoreAdjustingCheck.isEnabled() )
			ignoreAdjustingCheck.setEnabled( ignoreEnabled );

		// check whether binding can be used in table binding
		boolean tableValid = BindingUtils.isBindingValid(
			findClass( sourceField.getSelectedName() ), sourcePathField.getText(),
			target, targetPath,
			designContext.getClassLoader() );
		tabbedPane.setForegroundAt( 2, tableValid
			? tabbedPane.getForeground()
			: SystemColor.textInactiveText );
		tableWarningPanel.setVisible( !tableValid );
		editableCheck.setEnabled( tableValid );
		columnsLabel.setEnabled( tableValid );
		columnsField.setEnabled( tableValid );
		// The title must be rebuilt after the foreground change, because {0} is read from the
		// tab's current foreground.
		updateTabTitle();

		// Showing or hiding the warning panel changes the preferred size.
		resizeToFit();
	}

	private Class<?> findClass( String className ) {
		return BindingUtils.resolveClass( designContext, className );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		tabbedPane = new JTabbedPane();
		generalPanel = new StatefulPanel();
		SectionHeader sourceSectionHeader = new SectionHeader();
		MnemonicLabel sourceLabel = new MnemonicLabel();
		sourceField = new ClassChooser();
		sourcePathLabel = new ElBindingPanel();
		sourcePathField = new BindingComboBox();
		detailPathLabel = new ElBindingPanel();
		detailPathField = new BindingComboBox();
		SectionHeader targetSectionHeader = new SectionHeader();
		MnemonicLabel targetLabel = new MnemonicLabel();
		targetField = new ClassChooser();
		targetPathLabel = new ElBindingPanel();
		targetPathField = new BindingComboBox();
		SectionHeader updateSectionHeader = new SectionHeader();
		MnemonicLabel updateStrategyLabel = new MnemonicLabel();
		updateStrategyField = new ItemComboBox();
		updateTriggerLabel = new MnemonicLabel();
		updateTriggerField = new ItemComboBox();
		ignoreAdjustingCheck = new CheckBox();
		generalFiller = new SeparatorComponent();
		advancedPanel = new StatefulPanel();
		SectionHeader identificationSectionHeader = new SectionHeader();
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		MnemonicLabel groupLabel = new MnemonicLabel();
		groupField = new ExtendedComboBox();
		SectionHeader converterSectionHeader = new SectionHeader();
		MnemonicLabel converterLabel = new MnemonicLabel();
		converterField = new ClassChooser();
		MnemonicLabel validatorLabel = new MnemonicLabel();
		validatorField = new ClassChooser();
		SectionHeader alternateSectionHeader = new SectionHeader();
		sourceNullCheck = new CheckBox();
		sourceNullValueField = new PropertyEditorPanel();
		sourceUnreadableCheck = new CheckBox();
		sourceUnreadableValueField = new PropertyEditorPanel();
		targetNullCheck = new CheckBox();
		targetNullValueField = new PropertyEditorPanel();
		SectionHeader miscSectionHeader = new SectionHeader();
		bindImmediatelyCheck = new CheckBox();
		advancedFiller = new SeparatorComponent();
		tableBindingPanel = new JPanel();
		tableWarningPanel = new JPanel();
		JLabel warningIconLabel = new JLabel();
		JLabel warningLine1Label = new JLabel();
		JLabel warningLine2Label = new JLabel();
		editableCheck = new CheckBox();
		columnsLabel = new MnemonicLabel();
		columnsField = new FormBindingsTablePanel();

		//======== this ========
		setHeaderTitle( "Bind two properties of JavaBean components" );
		setHeaderDescription( "Specify source, target and options of the binding." );
		Container contentPane = getContentContainer();
		contentPane.setLayout( new BorderLayout() );

		//======== tabbedPane ========
		{

			//======== generalPanel ========
			{
				// Column 0 is an indent used only by the section headers, which span three cells
				// ("cell 0 n 3 1"). Labels sit in column 1 with at least 100 px, and fields in
				// column 2 with at least 220 px. The last gap, "unrel:push", pushes the filler to
				// the bottom.
				generalPanel.setLayout( new MigLayout(
					"",
					// columns
					"[indent!,fill]" +
					"0" +
					"[100:n,fill]" +
					"[220:n,grow,fill]",
					// rows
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
					"[16:n,fill]" ) );

				//---- sourceSectionHeader ----
				sourceSectionHeader.setTitle( "Source" );
				generalPanel.add( sourceSectionHeader, "cell 0 0 3 1" );

				//---- sourceLabel ----
				sourceLabel.setTextWithMnemonic( "&Source:" );
				sourceLabel.setLabelFor( sourceField );
				generalPanel.add( sourceLabel, "cell 1 1" );

				//---- sourceField ----
				sourceField.setEditable( true );
				generalPanel.add( sourceField, "cell 2 1" );

				//---- sourcePathLabel ----
				sourcePathLabel.setLabelFormat( "Sourc&e {0}:" );
				sourcePathLabel.setEditor( sourcePathField );
				generalPanel.add( sourcePathLabel, "cell 1 2" );

				//---- sourcePathField ----
				sourcePathField.setHintText( "(use binding source)" );
				generalPanel.add( sourcePathField, "cell 2 2" );

				//---- detailPathLabel ----
				detailPathLabel.setLabelFormat( "&Detail {0}:" );
				detailPathLabel.setEditor( detailPathField );
				generalPanel.add( detailPathLabel, "cell 1 3" );

				//---- detailPathField ----
				detailPathField.setHintText( "(use element.toString())" );
				generalPanel.add( detailPathField, "cell 2 3" );

				//---- targetSectionHeader ----
				targetSectionHeader.setTitle( "Target" );
				generalPanel.add( targetSectionHeader, "cell 0 4 3 1" );

				//---- targetLabel ----
				targetLabel.setTextWithMnemonic( "&Target:" );
				targetLabel.setLabelFor( targetField );
				generalPanel.add( targetLabel, "cell 1 5" );

				//---- targetField ----
				targetField.setEditable( true );
				generalPanel.add( targetField, "cell 2 5" );

				//---- targetPathLabel ----
				targetPathLabel.setLabelFormat( "T&arget {0}:" );
				targetPathLabel.setEditor( targetPathField );
				generalPanel.add( targetPathLabel, "cell 1 6" );

				//---- targetPathField ----
				targetPathField.setEditable( true );
				targetPathField.setDelegateActive( true );
				generalPanel.add( targetPathField, "cell 2 6" );

				//---- updateSectionHeader ----
				updateSectionHeader.setTitle( "Update" );
				generalPanel.add( updateSectionHeader, "cell 0 7 3 1" );

				//---- updateStrategyLabel ----
				updateStrategyLabel.setTextWithMnemonic( "&Update strategy:" );
				updateStrategyLabel.setLabelFor( updateStrategyField );
				generalPanel.add( updateStrategyLabel, "cell 1 8" );
				generalPanel.add( updateStrategyField, "cell 2 8" );

				//---- updateTriggerLabel ----
				updateTriggerLabel.setTextWithMnemonic( "Update source &when:" );
				updateTriggerLabel.setLabelFor( updateTriggerField );
				generalPanel.add( updateTriggerLabel, "cell 1 9" );
				generalPanel.add( updateTriggerField, "cell 2 9" );

				//---- ignoreAdjustingCheck ----
				ignoreAdjustingCheck.setTextWithMnemonic( "&Ignore adjusting" );
				generalPanel.add( ignoreAdjustingCheck, "cell 1 10 2 1" );
				generalPanel.add( generalFiller, "cell 0 11 3 1" );
			}
			tabbedPane.addTab( "General", generalPanel );
			tabbedPane.setMnemonicAt( 0, KeyEvent.VK_G );

			//======== advancedPanel ========
			{
				advancedPanel.setLayout( new MigLayout(
					"",
					// columns
					"[indent!,fill]" +
					"0" +
					"[100:n]" +
					"[grow,fill]",
					// rows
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
					"[center]" +
					"[center]" +
					"unrel:push" +
					"[16:n,fill]" ) );

				//---- identificationSectionHeader ----
				identificationSectionHeader.setTitle( "Identification and Group" );
				advancedPanel.add( identificationSectionHeader, "cell 0 0 3 1" );

				//---- nameLabel ----
				nameLabel.setTextWithMnemonic( "&Name:" );
				nameLabel.setLabelFor( nameField );
				advancedPanel.add( nameLabel, "cell 1 1" );

				//---- nameField ----
				nameField.setColumns( 20 );
				advancedPanel.add( nameField, "cell 2 1" );

				//---- groupLabel ----
				groupLabel.setTextWithMnemonic( "Gr&oup:" );
				groupLabel.setLabelFor( groupField );
				advancedPanel.add( groupLabel, "cell 1 2" );
				advancedPanel.add( groupField, "cell 2 2" );

				//---- converterSectionHeader ----
				converterSectionHeader.setTitle( "Converter and Validator" );
				advancedPanel.add( converterSectionHeader, "cell 0 3 3 1" );

				//---- converterLabel ----
				converterLabel.setTextWithMnemonic( "&Converter:" );
				converterLabel.setLabelFor( converterField );
				advancedPanel.add( converterLabel, "cell 1 4" );
				advancedPanel.add( converterField, "cell 2 4" );

				//---- validatorLabel ----
				validatorLabel.setTextWithMnemonic( "Vali&dator:" );
				validatorLabel.setLabelFor( validatorField );
				advancedPanel.add( validatorLabel, "cell 1 5" );
				advancedPanel.add( validatorField, "cell 2 5" );

				//---- alternateSectionHeader ----
				alternateSectionHeader.setTitle( "Alternate Values" );
				advancedPanel.add( alternateSectionHeader, "cell 0 6 3 1" );

				//---- sourceNullCheck ----
				sourceNullCheck.setTextWithMnemonic( "&Source null:" );
				advancedPanel.add( sourceNullCheck, "cell 1 7" );

				//---- sourceNullValueField ----
				sourceNullValueField.setDisplayName( "Source Null Value" );
				sourceNullValueField.setRelatedComponent( sourceNullCheck );
				advancedPanel.add( sourceNullValueField, "cell 2 7" );

				//---- sourceUnreadableCheck ----
				sourceUnreadableCheck.setTextWithMnemonic( "Source &unreadable:" );
				advancedPanel.add( sourceUnreadableCheck, "cell 1 8" );

				//---- sourceUnreadableValueField ----
				sourceUnreadableValueField.setDisplayName( "Source Unreadable Value" );
				sourceUnreadableValueField.setRelatedComponent( sourceUnreadableCheck );
				advancedPanel.add( sourceUnreadableValueField, "cell 2 8" );

				//---- targetNullCheck ----
				targetNullCheck.setTextWithMnemonic( "&Target null:" );
				advancedPanel.add( targetNullCheck, "cell 1 9" );

				//---- targetNullValueField ----
				targetNullValueField.setDisplayName( "Target Null Value" );
				targetNullValueField.setRelatedComponent( targetNullCheck );
				advancedPanel.add( targetNullValueField, "cell 2 9" );

				//---- miscSectionHeader ----
				miscSectionHeader.setTitle( "Miscellaneous" );
				advancedPanel.add( miscSectionHeader, "cell 0 10 3 1" );

				//---- bindImmediatelyCheck ----
				bindImmediatelyCheck.setTextWithMnemonic( "Bind i&mmediately" );
				advancedPanel.add( bindImmediatelyCheck, "cell 1 11 2 1" );
				advancedPanel.add( advancedFiller, "cell 0 12 3 1" );
			}
			tabbedPane.addTab( "Advanced", advancedPanel );
			tabbedPane.setMnemonicAt( 1, KeyEvent.VK_V );

			//======== tableBindingPanel ========
			{
				// "hidemode 3" gives the warning panel no space when it is hidden by
				// updateEnabledState.
				tableBindingPanel.setLayout( new MigLayout(
					"hidemode 3",
					// columns
					"[grow,fill]",
					// rows
					"[]" +
					"0" +
					"[]" +
					"unrel" +
					"[]" +
					"[grow,fill]" ) );

				//======== tableWarningPanel ========
				{
					tableWarningPanel.setLayout( new MigLayout(
						"insets 0",
						// columns
						"[]" +
						"[grow]",
						// rows
						"[]" +
						"0" +
						"[]" ) );

					//---- warningIconLabel ----
					warningIconLabel.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/message_warning.png" ) );
					tableWarningPanel.add( warningIconLabel, "cell 0 0 1 2,growy" );

					//---- warningLine1Label ----
					warningLine1Label.setText( "Requires a source of type java.util.List, a target of type" );
					tableWarningPanel.add( warningLine1Label, "cell 1 0" );

					//---- warningLine2Label ----
					warningLine2Label.setText( "javax.swing.JTable and a target path \"elements\"." );
					tableWarningPanel.add( warningLine2Label, "cell 1 1" );
				}
				tableBindingPanel.add( tableWarningPanel, "cell 0 0,gapy null unrel" );

				//---- editableCheck ----
				editableCheck.setTextWithMnemonic( "&Editable" );
				tableBindingPanel.add( editableCheck, "cell 0 1,alignx left,growx 0" );

				//---- columnsLabel ----
				columnsLabel.setTextWithMnemonic( "&Columns:" );
				columnsLabel.setLabelFor( columnsField );
				tableBindingPanel.add( columnsLabel, "cell 0 2" );
				columnsField.setMnemonic( 'D' );
				tableBindingPanel.add( columnsField, "cell 0 3" );
			}
			// The title is the pattern later formatted by updateTabTitle; its placeholders must
			// not be removed.
			tabbedPane.addTab( "<html><span style=\"" +
				"color: {0}\">Table Binding</span> " +
				"<span style=\"color: {1}; font-size: smaller\">({2})</span></html>",
				tableBindingPanel );
			tabbedPane.setMnemonicAt( 2, KeyEvent.VK_B );
			// The mnemonic underline is placed by index in the visible text "Table Binding":
			// "Table " is 6 characters, so index 6 is the "B" matching VK_B.
			tabbedPane.setDisplayedMnemonicIndexAt( 2, 6 );
		}
		contentPane.add( tabbedPane, BorderLayout.CENTER );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		if( StringUtils.DEBUG ) {
			// drop minimum widths of the general tab
			MigLayout layout1 = (MigLayout) generalPanel.getLayout();
			// The assert fails if the column constraints no longer match the string being
			// replaced, which keeps this override in step with the layout above; the override
			// removes the 220 px minimum of the field column.
			assert "[indent!,fill]0[100:n,fill][220:n,grow,fill]".equals( layout1.getColumnConstraints() );
			layout1.setColumnConstraints( "[indent!,fill]0[100:n,fill][grow,fill]" );

			sourceField.setPrototypeDisplayValue( "1234567890" );
			targetField.setPrototypeDisplayValue( "1234567890" );
			updateStrategyField.setPrototypeDisplayValue( new LabeledValue( "1234567890", null ) );
			updateTriggerField.setPrototypeDisplayValue( new LabeledValue( "1234567890", null ) );
			nameField.setColumns( 10 );
		}
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JTabbedPane tabbedPane;
	private StatefulPanel generalPanel;
	private ClassChooser sourceField;
	private ElBindingPanel sourcePathLabel;
	private BindingComboBox sourcePathField;
	private ElBindingPanel detailPathLabel;
	private BindingComboBox detailPathField;
	private ClassChooser targetField;
	private ElBindingPanel targetPathLabel;
	private BindingComboBox targetPathField;
	private ItemComboBox updateStrategyField;
	private MnemonicLabel updateTriggerLabel;
	private ItemComboBox updateTriggerField;
	private CheckBox ignoreAdjustingCheck;
	private SeparatorComponent generalFiller;
	private StatefulPanel advancedPanel;
	private TextField nameField;
	private ExtendedComboBox groupField;
	private ClassChooser converterField;
	private ClassChooser validatorField;
	private CheckBox sourceNullCheck;
	private PropertyEditorPanel sourceNullValueField;
	private CheckBox sourceUnreadableCheck;
	private PropertyEditorPanel sourceUnreadableValueField;
	private CheckBox targetNullCheck;
	private PropertyEditorPanel targetNullValueField;
	private CheckBox bindImmediatelyCheck;
	private SeparatorComponent advancedFiller;
	private JPanel tableBindingPanel;
	private JPanel tableWarningPanel;
	private CheckBox editableCheck;
	private MnemonicLabel columnsLabel;
	/**
	 * Package-private so BindingMessageFilter can read the column bindings being edited.
	 */
	FormBindingsTablePanel columnsField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
