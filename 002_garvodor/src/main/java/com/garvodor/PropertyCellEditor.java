/*
 * Property-table cell editor that, each time editing starts, copies the row's PropertyEditor and
 * picks one delegate: a combo box, a boolean panel, a spinner, a list editor, a validated text
 * field or a renderer-based panel. The chosen component sits in a reused EditorPanel with optional
 * help, action and custom-editor buttons. stopCellEditing runs validateEdit first, and
 * getCellEditorValue parses the edit back through the copied editor.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.beans.Customizer;
import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Dynamic cell editor based on {@link PropertyEditor} interface.
 */
class PropertyCellEditor
	extends DefaultCellEditor
{
	static final Border errorBorder = new RoundedLineBorder( Color.red );
	static final Border errorMarginBorder = new CompoundBorder( errorBorder, new EmptyBorderFactory( 0, 2, 0, 0 ) );
	/**
	 * Unique sentinel returned by getCellEditorValue when the edit cannot be turned into a value;
	 * callers can only recognize it by identity.
	 */
	static final Object invalidValue = new Object();

	BindingHandle property;
	PropertyEditor editor;

	private Object[] options; // enumeration values or null if none

	private TextCellEditorDelegate textEditor;
	private StringArrayCellEditor listEditor;
	private SpinnerCellEditor spinnerEditor;
	ComboBoxCellEditor comboEditor;
	BooleanCellEditor booleanEditor;
	TableCellEditorDelegate tableEditor;
	JTable table;

	private boolean hasText;
	/**
	 * Set by the help button's stop action; it makes validateEdit pass and getCellEditorValue
	 * return the editor's own value.
	 */
	boolean editingCancelled;
	/**
	 * Time of the last parse failure in validateEdit, used to refuse a second stop on an editable
	 * combo box within 100 ms.
	 */
	private long lastErrorTime;
	/**
	 * Text captured at edit start, or for the list editor the value from getTagIcons; an unchanged
	 * edit is accepted without parsing.
	 */
	private Object originalValue;
	EditorPanel editorPanel;
	private CustomEditorButton customEditorButton;
	private HelpButton helpButton;
	ActionButton defaultAction;
	private Runnable stopEditingAction;

	private final ObjectHolder<Runnable> pendingErrors = new ObjectHolder<>();

	PropertyCellEditor() {
		super( new JTextField() );
		setClickCountToStart( 1 );
	}

	/**
	 * Drops the cached delegates, panel and buttons, so the next getTableCellEditorComponent call
	 * builds new ones.
	 */
	void updateUI() {
		textEditor = null;
		listEditor = null;
		spinnerEditor = null;
		comboEditor = null;
		booleanEditor = null;
		tableEditor = null;
		editorPanel = null;
		customEditorButton = null;
		helpButton = null;
		defaultAction = null;
	}

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
		this.table = table;
		int rowHeight = table.getRowHeight( row ) - table.getRowMargin();

		hasText = false;
		editingCancelled = false;
		options = null;

		// create editor
		PropertyTableModel m = (PropertyTableModel) table.getModel();
		property = m.getItem( row );
		PropertyEditor otherSampleEditor = m.getEditor( row );
		if( otherSampleEditor == null )
			return null;

		try {
			// A new instance of the sample's class, made through its no-argument constructor,
			// receives the value, so setValue and setAsText act on it rather than on the sample;
			// if that fails, a CustomEditorProvider copy is used, else the sample itself.
			editor = (PropertyEditor) otherSampleEditor.getClass().getDeclaredConstructor().newInstance();
		} catch( Exception ex ) {
			editor = (otherSampleEditor instanceof CustomEditorProvider)
				? ((CustomEditorProvider)otherSampleEditor).copyEditor()
				: otherSampleEditor;
		}
		HelpProvider helpProvider = (editor instanceof HelpProvider) ? (HelpProvider) editor : null;

		if( helpProvider != null )
			helpProvider.setFillOptions( ((HelpProvider)otherSampleEditor).getFillOptions() );
		// A Customizer editor receives the component model of the FormComponent that owns the
		// property.
		if( editor instanceof Customizer &&
			property instanceof PropertyHolder &&
			((PropertyHolder)property).getTarget() instanceof FormComponent )
		{
			((Customizer)editor).setObject( m.getOwner().getComponentModel( (FormComponent) ((PropertyHolder)property).getTarget() ) );
		}

		// set value into editor
		Class type = property.getType();
		// A null for a primitive type becomes the type's default. value2 keeps the value before
		// FormObject.NULL_VALUE is mapped to null, for the combo, spinner and table editors.
		if( value == null && type != null && type.isPrimitive() )
			value = PropertyCellRenderer.defaultValueOf( type );
		Object value2 = value;
		if( value == FormObject.NULL_VALUE )
			value = null;
		try {
			editor.setValue( value );
		} catch( Exception ex ) {
			// A value the editor rejects is reported with message 1031 and the property name, and
			// no editor is shown.
			m.getOwner().reportError( null, MessageTable.getFormattedString( 1031, property.getName() ), ex );
			return null;
		}
		if( helpProvider != null )
			helpProvider.setFillOptions( new ForwardingBinding( this, m.getOwner().getFormModel(), m.getOwner(),
				m.getFormObject( row ), m.getObjectValue( row ), property.getName(),
				property instanceof Validator3, property.isForceValue() ) );

		// prepare enumeration values
		options = property.getOptionValues();
		// Option values, icons and comparator come from the property; the help provider supplies
		// all three only when the property has no options.
		Icon[] enumerationIcons = property.getIcons( options );
		Comparator<Object> enumerationComparator = property.getComparator();
		if( options == null && helpProvider != null ) {
			options = helpProvider.getEnumerationValues();
			enumerationIcons = helpProvider.getEnumerationIcons( options );
			enumerationComparator = helpProvider.getComparator();
		}

		// prepare actions
		Action[] actions = property.getActions();
		if( actions == null && helpProvider != null )
			actions = helpProvider.getActions();

		// Delegate choice: options give a combo on value2; a boolean type gives the label editor;
		// otherwise the editor's text decides, with tags giving a combo, an editable help provider
		// a spinner on value2, proposals a list editor, and anything else a validated text field.
		if( options != null ) {
			// combo editor with fixed options
			useComboEditor( options, enumerationIcons, null, enumerationComparator );
			value = value2;
		} else {
			boolean isBoolean = (type == boolean.class || type == Boolean.class);
			if( isBoolean ) {
				useLabelEditor();
			} else {
				Object asText = editor.getAsText();
				hasText = (asText != null);
				value = asText;
				// Without text, or with a HelpProvider that does not report custom paint, the
				// renderer-based editor is used; with neither a custom editor nor an action
				// nothing could edit the value, so no component is returned.
				if( !hasText || !hasValidEditor() ) {
					// not text editable -> use table based editor
					if( !editor.supportsCustomEditor() && actions == null )
						return null;
					useTableEditor( table, value2, row, column );
				} else {
					// Kept for validateEdit, which accepts unchanged text without asking the
					// editor to parse it.
					originalValue = asText;

					String[] tags = editor.getTags();
					if( tags != null ) {
						// combo editor with fixed tags
						useComboEditor( null, null, tags, null );
					} else if( helpProvider != null && helpProvider.isEditable() ) {
						// spinner editor
						useTextEditor();
						value = value2;
					} else {
						String[] helpTags = (helpProvider != null) ? helpProvider.getProposals() : null;
						if( helpTags != null ) {
							// list editor with proposals
							useListEditor( ProposalBindings.createBinding( helpTags, null ), helpProvider.getTagValues(), helpProvider.getFillOptions().isModified() );
							value = originalValue = helpProvider.getTagIcons();
						} else {
							// string editor with validation
							Validator2<String> validator = property.getTextChoices();
							if( validator == null && helpProvider != null )
								validator = helpProvider.getValidValues();
							useTagEditor( validator );
						}
					}
				}
			}
		}
		delegate.setValue( value );

		// prepare and return editor panel
		Font font = table.getFont();
		if( booleanEditor != null && editorComponent == booleanEditor.panel )
			booleanEditor.checkBox.setFont( font );
		else
			editorComponent.setFont( font );

		if( editorPanel == null )
			editorPanel = new EditorPanel( this );
		editorPanel.removeAll();
		editorPanel.add( editorComponent );

		if( helpProvider != null ) {
			// Marks the edit as cancelled before stopping, so validation is skipped and
			// getCellEditorValue returns the editor's value.
			if( stopEditingAction == null )
				stopEditingAction = () -> { editingCancelled = true; stopCellEditing(); };
			Component editorButton = helpProvider.createButton( rowHeight, stopEditingAction );
			if( editorButton != null )
				editorPanel.add( editorButton );
		}

		// Precedence for clickDefaultAction: the last action carrying a DefaultAction value, then
		// the help button when the provider is selectable, then the custom editor button.
		defaultAction = null;
		if( actions != null ) {
			for( Action action : actions ) {
				ActionButton button = new ActionButton( rowHeight );
				if( action instanceof BaseAction2 )
					((BaseAction2)action).bind( m.getOwner(), table );
				PropertyCellRenderer.configureActionButton( button, action );
				button.addActionListener( new ActionInvoker( this, action ) );
				editorPanel.add( button );

				if( action.getValue( "DefaultAction" ) != null )
					defaultAction = button;
			}
		}

		if( helpProvider != null && helpProvider.isAvailable() ) {
			if( helpButton == null )
				helpButton = new HelpButton( this, rowHeight );
			helpButton.setHelpIcon( helpProvider.getSmallIcon() );
			editorPanel.add( helpButton );

			if( defaultAction == null && helpProvider.isSelectable() )
				defaultAction = helpButton;
		}

		if( editor.supportsCustomEditor() ) {
			if( customEditorButton == null )
				customEditorButton = new CustomEditorButton( this, rowHeight );
			editorPanel.add( customEditorButton );

			if( defaultAction == null )
				defaultAction = customEditorButton;
		}

		String format = property.getDisplayText();
		if( format == null && helpProvider != null )
			format = helpProvider.getDisplayName();
		if( format != null ) {
			final String tooltip = format;
			EventQueue.invokeLater( () -> {
				ClosableTab tab = new ClosableTab( 8, false );
				tab.setContent( new JLabel( tooltip ) );
				FloatingPopupHelper.showPopup( tab, editorPanel, false, 3000);
			} );
		}

		return editorPanel;
	}

	private boolean hasValidEditor() {
		return !(editor instanceof HelpProvider) ||
			   ((HelpProvider)editor).isCustomPaint();
	}

	/**
	 * Returns false to keep editing open; cancelled edits and editors without a text form always
	 * pass.
	 */
	boolean validateEdit() {
		if( editingCancelled || !hasText || !hasValidEditor() )
			return true;
		// The spinner parses its own text; on error the message is shown later and focus returns
		// to the editor.
		if( delegate == spinnerEditor ) {
			Status error = spinnerEditor.parseText( spinnerEditor.editor.getText() );
			if( error != null ) {
				showErrorLater( editorComponent, error.getMessage(), null, editorComponent );
				return false;
			}
			return true;
		}

		Object newValue = delegate.getCellEditorValue();
		// String arrays from the list editor are compared element by element, so a new array
		// holding the same strings counts as unchanged.
		if(	(newValue instanceof String[] && originalValue instanceof String[])
				? Arrays.equals( (String[]) newValue, (String[]) originalValue )
				: StringUtils2.safeEquals( newValue, originalValue ) )
		{
			return true;
		}

		// An editable combo stopped again within 100 ms of a failed parse only regains focus: an
		// error at time t and a second stop at t plus 40 ms is refused without a second dialog.
		if( delegate == comboEditor && comboEditor.combo.isEditable() &&
			lastErrorTime + 100 > System.currentTimeMillis() )
		{
			editorComponent.requestFocus();
			return false;
		}

		if( options != null )
			return true;

		// A trial parse on the copied editor; getCellEditorValue parses again to produce the
		// value.
		try {
			// check whether editor accepts value
			if( delegate == listEditor )
				((HelpProvider)editor).setTags( (String[]) newValue );
			else
				editor.setAsText( (newValue != null) ? newValue.toString() : "" );
			return true;
		} catch( Exception ex ) {
			showErrorLater( editorComponent, ex.getMessage(), ex, editorComponent );
			lastErrorTime = System.currentTimeMillis();
			return false;
		}
	}

	@Override
	public boolean stopCellEditing() {
		if( table.isEditing() && !validateEdit() )
			return false;
		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		// A cancelled edit returns what the copied editor holds, without reading the delegate.
		if( editingCancelled )
			return editor.getValue();

		// The renderer-based editor has no input of its own, so the value comes from the editor.
		if( delegate == tableEditor )
			return editor.getValue();

		Object newValue = delegate.getCellEditorValue();

		if( delegate == booleanEditor || delegate == spinnerEditor || options != null )
			return newValue;

		if( !hasText || !hasValidEditor() )
			return invalidValue;

		// let editor parse the value
		try {
			if( delegate == listEditor )
				((HelpProvider)editor).setTags( (String[]) newValue );
			else
				editor.setAsText( (newValue != null) ? newValue.toString() : "" );
		} catch( Exception ex ) {
			// No focus target here, unlike validateEdit; invalidValue tells the caller the parse
			// failed.
			showErrorLater( editorComponent, ex.getMessage(), ex, null );
			return invalidValue;
		}

		// return new PropertyEditor value
		return editor.getValue();
	}

	/**
	 * Shows the error later through invokeLaterOnce; if editing has ended by then, nothing is
	 * shown.
	 */
	private void showErrorLater( Component editorComponent, String message, Exception ex, JComponent focusTarget ) {
		StringUtils2.invokeLaterOnce( pendingErrors, () -> {
			if( !table.isEditing() )
				return;

			showError( editorComponent, message, ex );
			if( focusTarget != null )
				focusTarget.requestFocus();
		} );
	}

	/**
	 * An empty or null message is replaced by message 1027 with the exception's class name, and
	 * the exception is attached as cause then and whenever it is not an IllegalArgumentException.
	 */
	private void showError( Component component, String message, Exception ex ) {
		Exception cause = null;
		if( message == null || message.length() == 0 ) {
			message = MessageTable.getFormattedString( 1027, ex.getClass().getName() );
			cause = ex;
		}
		if( !(ex instanceof IllegalArgumentException) )
			cause = ex;
		Dialogs.showErrorDialog( editorComponent, MessageTable.getString( 1026 ), message, cause );
	}

	//---- text based cell editor delegate ------------------------------------

	private void useTagEditor( Validator2<String> validator ) {
		// Each use method creates its delegate once, then points delegate and editorComponent at
		// it; other methods compare delegate by identity.
		if( textEditor == null )
			textEditor = new TextCellEditorDelegate( this );

		delegate = textEditor;
		editorComponent = textEditor.textField;

		textEditor.setValidator( validator );
	}

	private void useListEditor( BindingResult proposals, String[] values, boolean allowNull ) {
		if( listEditor == null )
			listEditor = new StringArrayCellEditor( this );

		delegate = listEditor;
		editorComponent = listEditor.listField;

		if( allowNull )
			values = replaceNullStrings( values );
		listEditor.listField.setBinding( proposals );
		listEditor.listField.setStrings( values );
	}

	static String[] replaceNullStrings( String[] values ) {
		String nullString = FormObject.NULL_VALUE.toString();
		return (values != null) ? StringUtils2.fillNulls( values, nullString )
								: new String[] { nullString };
	}

	private void useTextEditor() {
		if( spinnerEditor == null )
			spinnerEditor = new SpinnerCellEditor( this );

		delegate = spinnerEditor;
		editorComponent = spinnerEditor.editor;
	}

	private void useComboEditor( Object[] items, Icon[] icons, String[] tags, Comparator<Object> comparator ) {
		if( comboEditor == null )
			comboEditor = new ComboBoxCellEditor( this );

		delegate = comboEditor;
		editorComponent = comboEditor.combo;

		if( items != null )
			comboEditor.valueBinder.setItems( items, icons, comparator );
		else
			comboEditor.valueBinder.setStrings( tags );
	}

	private void useLabelEditor() {
		if( booleanEditor == null )
			booleanEditor = new BooleanCellEditor( this );

		delegate = booleanEditor;
		editorComponent = booleanEditor.panel;
	}

	private void useTableEditor( JTable table, Object value, int row, int column ) {
		if( tableEditor == null )
			tableEditor = new TableCellEditorDelegate( this );

		delegate = tableEditor;
		editorComponent = tableEditor.editorHandler;

		tableEditor.editorComponent.getTableCellRendererComponent( table, value, true, true, row, column );

		boolean enabled = ((PropertyTableModel)table.getModel()).isRowResettable( row );
		tableEditor.editorComponent.setBorder( enabled ? null : errorMarginBorder );

		tableEditor.editorHandler.add( tableEditor.editorComponent );
	}

	void clickDefaultAction() {
		if( defaultAction != null )
			defaultAction.doClick();
	}

	//---- utility ------------------------------------------------------------

	/**
	 * Dispatches a key stroke to the action bound to it in the component's maps.
	 */
	static boolean dispatchKeyStroke( JComponent c, KeyStroke ks, KeyEvent e, int condition, boolean pressed ) {
		// Fails when a map is missing, the component is disabled, the key has no binding or the
		// binding has no action; otherwise returns what notifyAction returns.
		InputMap map = c.getInputMap( condition );
		ActionMap am = c.getActionMap();
		if( map == null || am == null || !c.isEnabled() )
		   return false;

		Object binding = map.get( ks );
		if( binding == null )
			return false; // key not found in map

		Action action = am.get( binding );
		if( action == null )
			return false; // action not found

		return SwingUtilities.notifyAction( action, ks, e, c, e.getModifiers() );
	}
}
