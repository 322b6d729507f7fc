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
import java.text.ParseException;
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
import javax.swing.border.LineBorder;
import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Cell editor for property rows. For each edit it picks one delegate (combo, boolean, formatted
 * nullable field, list, suggestion text or renderer-only) and puts its component into an
 * EditorPanel. Action, property and customizer buttons are added after it. Delegates and buttons
 * are created lazily and reused for later edits.
 */
class PropertyCellEditor
	extends DefaultCellEditor
{
	static final Border ERROR_BORDER = new LineBorder( Color.red );
	static final Border PADDED_ERROR_BORDER = new CompoundBorder( ERROR_BORDER, new EmptyBorderFactory( 0, 2, 0, 0 ) );

	/**
	 * Returned by getCellEditorValue when no value could be produced, such as after a parse error.
	 * It is distinct from null, which can be a real value.
	 */
	static final Object NO_VALUE_MARKER = new Object();

	BindingHandle currentProperty;
	PropertyEditor propertyEditor;

	private Object[] enumValues;

	// editor delegates
	private TextEditorDelegate textEditorDelegate;
	private StringArrayEditor listEditorDelegate;
	private SpinnerEditorDelegate tagsEditorDelegate;
	ComboCellEditorDelegate enumEditorDelegate;
	BooleanCellEditorDelegate nullEditorDelegate;
	ClickSelectDelegate rendererEditorDelegate;

	JTable table;

	private boolean hasAsText;
	/**
	 * Set by the commit action. It makes commitEditorValue skip text parsing and makes
	 * getCellEditorValue return the property editor's value directly.
	 */
	boolean forceCommit;
	/**
	 * Used to ignore a repeated commit from the editable combo within 100 ms of a failed parse.
	 */
	private long lastErrorTime;
	/**
	 * Text shown when editing started. A commit with equal text does nothing.
	 */
	private Object textValue;

	EditorPanel editorPanel;
	private CustomEditorButton customizerButton;
	private DialogButton propertyButton;
	EllipsisButton defaultAction;
	private Runnable commitAction;

	private final ObjectHolder<Runnable> pendingTasks = new ObjectHolder<>();

	PropertyCellEditor() {
		super( new JTextField() );
		// Editing starts on a single click instead of the default double click.
		setClickCountToStart( 1 );
	}

	/**
	 * Forgets all delegates and buttons so the next edit creates new ones.
	 */
	void clearDelegates() {
		textEditorDelegate = null;
		listEditorDelegate = null;
		tagsEditorDelegate = null;
		enumEditorDelegate = null;
		nullEditorDelegate = null;
		rendererEditorDelegate = null;
		editorPanel = null;
		customizerButton = null;
		propertyButton = null;
		defaultAction = null;
	}

	/**
	 * The delegate of the current edit (EditorPanel tells the editor kinds apart by it).
	 */
	EditorDelegate getDelegate() {
		return delegate;
	}

	/**
	 * Returns null, so the cell is not edited, in three cases: the row has no property editor,
	 * setting the value fails, or the value has no text form and there is neither a custom editor
	 * nor an action.
	 */
	@Override
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
		this.table = table;

		// Height left for buttons without the row margin. For example, a row height of 20 with a
		// margin of 1 gives 19.
		int rowHeight = table.getRowHeight( row ) - table.getRowMargin();
		// Per-edit state is reset because one instance serves every cell.
		hasAsText = false;
		forceCommit = false;
		enumValues = null;

		// get property and editor
		PropertyTableModel model = (PropertyTableModel) table.getModel();
		currentProperty = model.getItem( row );
		PropertyEditor srcEditor = model.getEditor( row );
		if( srcEditor == null )
			return null;

		// clone property editor if possible
		try {
			// Works on a fresh editor instance so the row's shared editor keeps its own value. If
			// instantiation fails, an EditorProvider can create a copy; otherwise the shared editor
			// itself is used.
			this.propertyEditor = srcEditor.getClass().newInstance();
		} catch( Exception ex ) {
			this.propertyEditor = (srcEditor instanceof EditorProvider)
				? ((EditorProvider)srcEditor).getEditor()
				: srcEditor; // if cloning fails, use editor directly
		}

		FormPropertyEditor nullValue = (propertyEditor instanceof FormPropertyEditor)
			? (FormPropertyEditor)propertyEditor
			: null;

		// The copy gets the source context before setValue runs. It is replaced by a context for
		// this cell once the value is set.
		if( nullValue != null )
			nullValue.setContext( ((FormPropertyEditor)srcEditor).getContext() );

		// setup customizer
		if( propertyEditor instanceof Customizer &&
		    currentProperty instanceof FormObjectHolder &&
		    ((FormObjectHolder)currentProperty).getFormObject() instanceof FormComponent )
		{
			// initialize customizer with referenced component
			((Customizer)propertyEditor).setObject( model.getOwner().getComponentValue(
				(FormComponent) ((FormObjectHolder)currentProperty).getFormObject() ) );
		}

		// initialize property editor with value
		Class<?> propertyType = currentProperty.getType();
		// A primitive property cannot hold null, so a missing value becomes the type's default,
		// such as 0 or false.
		if( value == null && propertyType != null && propertyType.isPrimitive() )
			value = PropertyCellRenderer.defaultValueOf( propertyType );
		// origValue keeps the NULL_VALUE marker for the combo, nullable and renderer editors. The
		// property editor only sees plain null.
		Object origValue = value;
		if( value == FormObject.NULL_VALUE )
			value = null;
		try {
			propertyEditor.setValue( value );
		} catch( Exception ex ) {
			model.getOwner().reportError(
				null,
				Messages4.getString( 1031, new Object[] { currentProperty.getName() } ),
				ex );
			// The error has been reported; returning null cancels editing.
			return null;
		}

		if( nullValue != null ) {
			nullValue.setContext( new PropertyCellEditorValue(
				this,
				model.getOwner().getProject(),
				model.getOwner(),
				model.getFormObject( row ),
				model.getObjectValue( row ),
				currentProperty.getName(),
				(currentProperty instanceof ValueProperty),
				currentProperty.isEditable() ) );
		} else if( propertyEditor instanceof HelpProvider ) {
			// the designer's HelpProvider editors (002 generation) take the same context
			((HelpProvider)propertyEditor).setFillOptions( new PropertyCellEditorValue( this, model.getOwner().getProject(),
				model.getOwner(), model.getFormObject( row ), model.getObjectValue( row ), currentProperty.getName(),
				(currentProperty instanceof ValueProperty), currentProperty.isEditable() ) );
		}

		// get values
		enumValues = currentProperty.getOptionValues();

		// get value icons
		Icon[] valueIcons = currentProperty.getIcons( enumValues );

		// get comparators
		Comparator<Object> comparator = currentProperty.getComparator();

		// get enum values and icons from FormPropertyEditor implementation if available
		if( enumValues == null && nullValue != null ) {
			// Property choices win. Values, icons and comparator from FormPropertyEditor are used only when
			// the property has no choices.
			enumValues = nullValue.getValues();
			valueIcons = nullValue.getIcons( enumValues );
			comparator = nullValue.getComparator();
		} else if( enumValues == null && propertyEditor instanceof HelpProvider ) {
			// the same from a HelpProvider editor (002 generation), e.g. the border samples
			HelpProvider helpProvider = (HelpProvider) propertyEditor;
			enumValues = helpProvider.getValues();
			valueIcons = helpProvider.getIcons( enumValues );
			comparator = helpProvider.getComparator();
		}

		// get actions
		Action[] actions = currentProperty.getActions();
		if( actions == null && nullValue != null ) {
			// get actions from FormPropertyEditor implementation if available
			actions = nullValue.getActions();
		}

		// get cell editor component
		Object editorValue;
		// Editor choice order: choices, then boolean type, then the text-based editors, then the
		// renderer with buttons.
		if( enumValues != null ) {
			// use combobox editor if property has choices
			useEnumEditor( enumValues, valueIcons, null, comparator );
			editorValue = origValue;

		} else if( propertyType == boolean.class || propertyType == Boolean.class ) {
			// use boolean editor for boolean properties
			useNullEditor();
			editorValue = value;

		} else {
			// get text value
			editorValue = propertyEditor.getAsText();
			// A null text means the value has no text form. It can then only be edited through a
			// custom editor or actions.
			hasAsText = (editorValue != null);

			if( hasAsText && allowsTextEditing() ) {
				// user can edit text
				textValue = editorValue;

				String[] tags = propertyEditor.getTags();
				if( tags != null ) {
					// use combobox editor with tags
					useEnumEditor( null, null, tags, null );

				} else if( nullValue != null && nullValue.isNullable() ) {
					// use editor for nullable property
					useTagsEditor();
					editorValue = origValue;

				} else {
					// get suggestions from FormPropertyEditor implementation if available
					String[] suggestions = (nullValue != null )
						? nullValue.getOptionLabels()
						: null;

					if( suggestions != null ) {
						// use list editor with suggestions from FormPropertyEditor implementation
						useListEditor(
							FormValueUtils.buildLabelledText( suggestions, null ),
							nullValue.getToolTips(),
							nullValue.getContext().isDesignMode() );
						// The list editor works on display names, and commits compare against them
						// rather than against getAsText.
						editorValue = nullValue.getDisplayNames();
						textValue = editorValue;
					} else {

						// get validator from property
						Choices<String> validator = currentProperty.getTextChoices();

						// get validator from FormPropertyEditor implementation if available
						if( validator == null && nullValue != null )
							validator = nullValue.getOptions();

						// use normal text editor
						useSuggestionEditor( validator );
					}
				}
			} else if( !propertyEditor.supportsCustomEditor() &&
					actions == null )
			{
				return null;

			} else {
				// use customizer button only editor
				useRendererEditor( table, origValue, row, column );
			}
		}

		// set value in editor
		delegate.setValue( editorValue );

		// set font
		Font font = table.getFont();
		// When the wrapper is the editor component, the font goes to the inner editor instead.
		if( nullEditorDelegate != null && editorComponent == nullEditorDelegate.panel )
			nullEditorDelegate.checkBox.setFont( font );
		else
			editorComponent.setFont( font );

		// create editor panel if not created already
		if( editorPanel == null )
			editorPanel = new EditorPanel( this );

		// The panel is reused, so the children of the previous edit are removed first.
		editorPanel.removeAll();
		editorPanel.add( editorComponent );

		// add additional component from value editor
		if( nullValue != null ) {
			// Created once and shared by all edits. It commits the property editor's current value
			// without parsing any text.
			if( commitAction == null )
				commitAction = () -> {
					forceCommit = true;
					stopCellEditing();
				};

			Component comp = nullValue.createEditorComponent( rowHeight, commitAction );
			if( comp != null )
				editorPanel.add( comp );
		}

		// create and add action buttons
		defaultAction = null;
		if( actions != null ) {
			for( Action action : actions ) {
				EllipsisButton btn = new EllipsisButton( rowHeight );

				// initialize ContextAwareAction if necessary
				if( action instanceof ContextAwareAction )
					((ContextAwareAction)action).setContext( model.getOwner(), (ComponentTable) table );

				PropertyCellRenderer.configureActionButton( btn, action );
				btn.addActionListener( new StopEditingActionListener( this, action ) );
				editorPanel.add( btn );

				// The last action with a non-null "DefaultAction" value becomes the default. The
				// property button (only if customized) and then the customizer button are used
				// only when no action was marked.
				if( action.getValue( "DefaultAction" ) != null )
					defaultAction = btn;
			}
		}

		// add property button if the value editor requests it
		if( nullValue != null &&
			nullValue.isModified() )
		{
			if( propertyButton == null )
				propertyButton = new DialogButton( this, rowHeight );
			propertyButton.setIconOrDefault( nullValue.getIcon() );
			editorPanel.add( propertyButton );
			if( defaultAction == null && nullValue.isCustomized() )
				defaultAction = propertyButton;
		}

		// create and add custom editor button
		if( propertyEditor.supportsCustomEditor() ) {
			if( customizerButton == null )
				customizerButton = new CustomEditorButton( this, rowHeight );
			editorPanel.add( customizerButton );
			if( defaultAction == null )
				defaultAction = customizerButton;
		}

		// get tooltip from property or value editor
		String tooltip = currentProperty.getDescription();
		if( tooltip == null && nullValue != null )
			tooltip = nullValue.getTooltip();

		// show tooltip on editor panel
		if( tooltip != null ) {
			// Copy for capture by the lambda, since tooltip is reassigned above.
			final String tooltipText = tooltip; // effective final
			// show tooltip later on the event queue
			EventQueue.invokeLater( () -> {
				CloseableTitledPanel tipPanel =
					new CloseableTitledPanel( 8, false );
				tipPanel.setContent( new JLabel( tooltipText ) );
				FloatingPopupHelper.showPopup( tipPanel, editorPanel, false, 3000 );
			});
		}

		return editorPanel;
	}

	/**
	 * True for ordinary editors. A FormPropertyEditor editor allows text editing only when isReadOnly()
	 * is true, a HelpProvider editor (002 generation) only when isCustomPaint() is true.
	 */
	private boolean allowsTextEditing() {
		if( propertyEditor instanceof HelpProvider )
			return ((HelpProvider)propertyEditor).isCustomPaint();
		return !(propertyEditor instanceof FormPropertyEditor) ||
		       ((FormPropertyEditor)propertyEditor).isReadOnly();
	}

	/**
	 * Parses and applies typed text before editing stops. Returns false to keep the editor open
	 * after an error. Forced commits and editors without text always succeed.
	 */
	final boolean commitEditorValue() {
		if( !forceCommit &&
		    hasAsText &&
		    allowsTextEditing() )
		{
			// commit formatted text of nullable property editor
			if( delegate == tagsEditorDelegate ) {
				try {
					// Parses the formatted text. On failure the error is shown and editing
					// continues.
					tagsEditorDelegate.spinner.commitEdit();
					return true;
				} catch( ParseException ex ) {
					String msg = ex.getMessage();
					// Falls back to a generic message when the parser gave none.
					if( msg == null || msg.length() == 0 )
						msg = Messages4.getString( 1029 );
					showError( editorComponent, msg, null, editorComponent );
					return false;
				}
			}

			// things have changed, so we have to set property in model and update the text
			Object newValue = delegate.getCellEditorValue();

			// if text has not changed, we don't have to do anything
			if( (newValue instanceof String[] && textValue instanceof String[])
				? Arrays.equals( (String[]) newValue, (String[]) textValue )
				: StringUtils.isEqual( newValue, textValue ) )
				return true;

			// Within 100 ms of a failed parse, the editable combo only regains focus, so one
			// invalid entry does not raise a second error.
			if( delegate == enumEditorDelegate &&
			    enumEditorDelegate.comboBox.isEditable() &&
			    (lastErrorTime + 100) > System.currentTimeMillis() )
			{
				// ignore repeated invalid value shortly after an error
				editorComponent.requestFocus();
				return false;
			}

			// choices need not be parsed
			if( enumValues != null )
				return true;

			// get text and parse and validate it
			try {
				// The list editor commits a String[] through setDisplayNames. Other editors commit
				// text, with null sent as "".
				if( delegate == listEditorDelegate )
					((FormPropertyEditor)propertyEditor).setDisplayNames( (String[]) newValue );
				else
					propertyEditor.setAsText( (newValue != null) ? newValue.toString() : "" );
			} catch( Exception ex ) {
				showError( editorComponent, ex.getMessage(), ex, editorComponent );
				lastErrorTime = System.currentTimeMillis();
				return false;
			}

			// the property was successfully changed in model
			return true;
		}

		// Nothing to parse, so there is nothing to reject.
		return true;
	}

	/**
	 * When the table is no longer editing, it stops without committing.
	 */
	@Override
	public boolean stopCellEditing() {
		// commit current editor value before stopping
		if( !table.isEditing() || commitEditorValue() )
			return super.stopCellEditing();
		else
			return false;
	}

	@Override
	public Object getCellEditorValue() {
		if( forceCommit)
			return propertyEditor.getValue();

		// The renderer editor edits nothing itself; the value comes from the property editor,
		// which a custom editor may have changed.
		if( delegate == rendererEditorDelegate )
			return propertyEditor.getValue();

		Object value = delegate.getCellEditorValue();
		// These editors already yield the final value, so no parsing is needed.
		if( delegate == nullEditorDelegate || delegate == tagsEditorDelegate || enumValues != null )
			return value;
		// Parses once more because stopping without commitEditorValue can reach here. On failure
		// it returns NO_VALUE_MARKER without refocusing.
		if( hasAsText && allowsTextEditing() ) {
			try {
				// get text and parse and validate it
				if( delegate == listEditorDelegate )
					((FormPropertyEditor)propertyEditor).setDisplayNames( (String[]) value );
				else
					propertyEditor.setAsText( (value != null) ? value.toString() : "" );
			} catch( Exception ex ) {
				showError( editorComponent, ex.getMessage(), ex, null );
				return NO_VALUE_MARKER;
			}
			return propertyEditor.getValue();
		}
		return NO_VALUE_MARKER;
	}

	/**
	 * Shown later when idle, and skipped if editing has stopped by then.
	 */
	private void showError( Component parent, String msg, Exception ex, final JComponent focusComponent ) {
		// show error asynchronously when idle
		StringUtils.runLatest( pendingTasks, () -> {
			if( !table.isEditing() )
				return;

			showError( parent, msg, ex );
			if( focusComponent != null )
				focusComponent.requestFocus();
		});
	}

	private void showError( Component parent, String msg, Exception ex ) {
		// set message if it is empty
		Exception dex = null;
		// An empty message gets a generic text naming the exception class. This needs ex to be
		// non-null.
		if( msg == null || msg.length() == 0 ) {
			msg = Messages4.getString( 1027, new Object[] { ex.getClass().getName() } );
			dex = ex;
		}

		// pass exception unless it is an IllegalArgumentException
		if( !(ex instanceof IllegalArgumentException) )
			dex = ex;

		// An IllegalArgumentException is shown as message only, unless its message was empty.
		Dialogs.showErrorDialog( editorComponent,
			Messages4.getString( 1026 ),
			msg,
			dex );
	}

	private void useSuggestionEditor( Choices<String> validator ) {
		if( textEditorDelegate == null )
			textEditorDelegate = new TextEditorDelegate( this );

		delegate = textEditorDelegate;
		editorComponent = textEditorDelegate.textField;
		textEditorDelegate.setValidator( validator );
	}

	private void useListEditor( BindingExpression expression, String[] tips, boolean nullTags ) {
		if( listEditorDelegate == null )
			listEditorDelegate = new StringArrayEditor( this );

		delegate = listEditorDelegate;
		editorComponent = listEditorDelegate.stringField;

		// Appends the text of NULL_VALUE to the list tooltips.
		if( nullTags )
			tips = escapeNullTags( tips );

		listEditorDelegate.stringField.setExpression( expression );
		listEditorDelegate.stringField.setToolTips( tips );
	}

	/**
	 * Returns the tips with NULL_VALUE's text appended, or a one-element array when tips is null.
	 */
	static String[] escapeNullTags( String[] tips ) {
		String nullValue = FormObject.NULL_VALUE.toString();
		return (tips != null)
			? StringUtils.appendToArray( tips, nullValue )
			: new String[] { nullValue };
	}

	private void useTagsEditor() {
		if( tagsEditorDelegate == null )
			tagsEditorDelegate = new SpinnerEditorDelegate( this );

		delegate = tagsEditorDelegate;
		editorComponent = tagsEditorDelegate.spinner;
	}

	private void useEnumEditor( Object[] values, Icon[] valueIcons, String[] nullTags, Comparator<Object> comparator ) {
		if( enumEditorDelegate == null )
			enumEditorDelegate = new ComboCellEditorDelegate( this );

		delegate = enumEditorDelegate;
		editorComponent = enumEditorDelegate.comboBox;

		if( values != null )
			enumEditorDelegate.helper.setValues( values, valueIcons, comparator );
		else
			enumEditorDelegate.helper.setStrings( nullTags );
	}

	private void useNullEditor() {
		if( nullEditorDelegate == null )
			nullEditorDelegate = new BooleanCellEditorDelegate( this );

		delegate = nullEditorDelegate;

		if( !SwingHelper.isAqua() )
			editorComponent = nullEditorDelegate.checkBox;
		else
			editorComponent = nullEditorDelegate.panel;
	}

	/**
	 * The renderer is painted as selected and focused inside the panel.
	 */
	private void useRendererEditor( JTable table, Object value, int row,	int column ) {
		if( rendererEditorDelegate == null )
			rendererEditorDelegate = new ClickSelectDelegate( this );

		delegate = rendererEditorDelegate;
		editorComponent = rendererEditorDelegate.popupTree;

		// set renderer editor value
		rendererEditorDelegate.popupList.
			getTableCellRendererComponent(
				table, value, true, true, row, column );

		// set border of renderer editor
		rendererEditorDelegate.popupList.setBorder( ((PropertyTableModel) table.getModel()).isReadOnlyRow( row )
			? null
			: PADDED_ERROR_BORDER );

		// add renderer editor component
		rendererEditorDelegate.popupTree.add( rendererEditorDelegate.popupList );
	}

	/**
	 * Runs the action bound to the key stroke in c's maps. Returns false when c is disabled, the
	 * stroke is unbound, no action exists, or notifyAction declines, for example for a disabled
	 * action.
	 */
	static boolean processKeyBinding( JComponent c, KeyStroke ks, KeyEvent e, int condition, boolean pressed ) {
		InputMap map = c.getInputMap( condition );
		ActionMap am = c.getActionMap();

		if( map != null && am != null && c.isEnabled() ) {
			Object binding = map.get( ks );

			if( binding == null )
				return false;

			Action action = am.get( binding );
			if( action != null )
				return SwingUtilities.notifyAction( action, ks, e, c, e.getModifiers() );
		}
		return false;
	}

	//---- class TextEditorDelegate ----------------------------------------------------

	static class TextEditorDelegate
		extends DefaultCellEditor.EditorDelegate
		implements Choices, Validator2
	{
		final TextField textField = new TextField();
		Choices<String> validator;
		final PropertyCellEditor owner;

		TextEditorDelegate(PropertyCellEditor owner) {
			owner.super();
			this.owner = owner;
			textField.setBorder(PropertyCellEditor.PADDED_ERROR_BORDER);
			textField.setValidator(this);
		}

		@Override
		public void setValue(Object val) {
			textField.setText(val != null ? val.toString() : "");
			textField.selectAll();
			textField.setCaretPosition(0);
		}

		@Override
		public Object getCellEditorValue() {
			String str = textField.getText();
			// An empty field yields null rather than an empty string.
			return (str != null && str.length() > 0) ? str : null;
		}

		void setValidator(Choices<String> v) {
			validator = v;
		}

		public Status validateText(String text) {
			// A set validator fully replaces the default check.
			if (validator != null)
				return validator.validate(text);
			try {
				// Validity means setAsText accepts the text; any exception becomes an ErrorMessage,
				// and null means valid.
				owner.propertyEditor.setAsText(text);
			} catch(Exception e) {
				return new SimpleStatus(e.getMessage(), e);
			}
			return null;
		}

		@Override
		public Status validate(Object value) {
			return validateText((String)value);
		}
	}

	//---- class StringArrayEditor -----------------------------------------------------

	static class StringArrayEditor
		extends DefaultCellEditor.EditorDelegate
		implements Choices
	{
		final StringListField stringField = new StringListField();
		final PropertyCellEditor owner;

		StringArrayEditor(PropertyCellEditor owner) {
			owner.super();
			this.owner = owner;
			stringField.setBorder(PropertyCellEditor.PADDED_ERROR_BORDER);
			stringField.setMultiValue(true);
			stringField.addKeyStroke(KeyStroke.getKeyStroke(' '));
			stringField.addKeyStroke(KeyStroke.getKeyStroke(','));
			stringField.setValidator(this);
			stringField.addActionListener(this);
		}

		@Override
		public void setValue(Object val) {
			// The value must be a String[]; anything else throws ClassCastException.
			stringField.setStrings((String[])val);
		}

		@Override
		public Object getCellEditorValue() {
			return stringField.getStrings(true);
		}

		public Status validateText(String text) {
			// The text argument is ignored; the field's current strings are parsed and pushed as
			// display names. Any exception becomes an ErrorMessage; null means valid.
			try {
				String[] texts = stringField.getStrings(true);
				((FormPropertyEditor)owner.propertyEditor).setDisplayNames(texts);
			} catch(Exception e) {
				return new SimpleStatus(e.getMessage(), e);
			}
			return null;
		}

		@Override
		public Status validate(Object value) {
			return validateText((String)value);
		}
	}

	//---- class SpinnerEditorDelegate -------------------------------------------------

	static class SpinnerEditorDelegate
		extends DefaultCellEditor.EditorDelegate
	{
		final IntSpinner spinner;
		final PropertyCellEditor owner;

		SpinnerEditorDelegate(PropertyCellEditor owner) {
			owner.super();
			this.owner = owner;
			spinner = new NumberSpinnerEditor(this, owner);
			spinner.setBorder(null);
			// A newly created editor, e.g. after setModel, is refreshed.
			spinner.addPropertyChangeListener("editor", e -> spinner.refresh(2));
			if (JavaVersions.isMac)
				spinner.putClientProperty("JComponent.sizeVariant", "mini");
		}

		@Override
		public void setValue(Object val) {
			spinner.setModel(((FormPropertyEditor)owner.propertyEditor).getSpinnerModel());
			spinner.getTextField().selectAll();
			// The caret position is read one event cycle after selectAll and restored one cycle later.
			// Out-of-range positions are ignored.
			EventQueue.invokeLater(() -> {
				int pos = spinner.getTextField().getCaretPosition();
				// Restore the caret position once pending events are processed
				EventQueue.invokeLater( () -> {
					try {
						spinner.getTextField().setCaretPosition(pos);
					} catch (IllegalArgumentException ex) {
						// ignore
					}
				});
			});
		}

		@Override
		public Object getCellEditorValue() {
			Object o = spinner.getValue();
			// A null spinner value becomes FormPropertyEditor.DEFAULT_VALUE.
			return (o != null) ? o : FormPropertyEditor.DEFAULT_VALUE;
		}
	}

	//---- class ComboCellEditorDelegate -----------------------------------------------

	static class ComboCellEditorDelegate
		extends DefaultCellEditor.EditorDelegate
		implements KeyListener
	{
		// combo box that lists the values of the property
		final ExtendedComboBox<Object> comboBox;

		// helper to select an item
		final ComboBoxHelper helper;

		// the enclosing editor
		final PropertyCellEditor owner;

		ComboCellEditorDelegate( PropertyCellEditor owner ) {
			// owner.super() binds this delegate to the owner's editor instance.
			owner.super();
			this.owner = owner;

			// combo box for editing in a table cell
			comboBox = new ExtendedComboBox<>();
			comboBox.putClientProperty( "JComboBox.isTableCellEditor", Boolean.TRUE );
			comboBox.setBorder( PropertyCellEditor.ERROR_BORDER );
			comboBox.addKeyListener( this );
			comboBox.addActionListener( this );
			comboBox.setMargin( new Insets( 0, UIScaler.scale( 2 ), 0, 0 ) );

			// create a helper
			helper = new ComboBoxHelper( comboBox, new EmptyBorderFactory( 0, 2, 0, 0 ) );
		}

		@Override public void setValue( Object value ) {
			// update the combo box
			comboBox.removeActionListener( this );
			helper.selectValue( value, owner.propertyEditor );
			comboBox.addActionListener( this );
		}

		@Override public Object getCellEditorValue() {
			return helper.getSelectedValue();
		}

		@Override public boolean shouldSelectCell( EventObject anEvent ) {
			if( anEvent instanceof MouseEvent ) {
				MouseEvent e = (MouseEvent) anEvent;
				// Drag events do not select the cell; all other events do.
				return e.getID() != MouseEvent.MOUSE_DRAGGED;
			}
			return true;
		}

		@Override public void keyPressed( KeyEvent e )
		{
			// Escape cancels editing without taking the combo value.
			if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
				cancelCellEditing();
		}

		// unused key listener events
		@Override public void keyReleased( KeyEvent e ){}
		@Override public void keyTyped( KeyEvent e ){}
	}

	//---- class BooleanCellEditorDelegate ---------------------------------------------

	static class BooleanCellEditorDelegate
		extends DefaultCellEditor.EditorDelegate
	{
		JCheckBox checkBox;
		JPanel panel;

		final PropertyCellEditor owner;

		BooleanCellEditorDelegate( PropertyCellEditor owner) {
			// owner.super() binds this delegate to the owner's editor instance.
			owner.super();
			this.owner = owner;
			checkBox = new JCheckBox();
			checkBox.setBackground( UIManager.getColor( "TextField.background" ) );
			checkBox.setBorderPaintedFlat( true );
			// On Aqua the error border goes on a panel around a mini check box; elsewhere it goes on
			// the check box itself.
			if( !SwingHelper.isAqua() )
				checkBox.setBorder( PropertyCellEditor.PADDED_ERROR_BORDER );
			checkBox.addActionListener( this );
			// Item events keep the text "true" or "false" in sync with the check state.
			checkBox.addItemListener( this );

			if( SwingHelper.isAqua() ) {
				// mini check box in a panel that has the border
				checkBox.putClientProperty( "JComponent.sizeVariant",
					"mini" );
				panel = new JPanel( new BorderLayout() );
				panel.setBorder( PropertyCellEditor.PADDED_ERROR_BORDER );
				panel.add( checkBox );
			}
		}

		@Override public void itemStateChanged( ItemEvent e ) {
			checkBox.setText (checkBox.isSelected () ? "true" : "false");
		}

		@Override public void setValue( Object value ) {
			// Anything but Boolean.TRUE, including null, shows unchecked.
			checkBox.setSelected( Boolean.TRUE.equals( value ) );
		}

		@Override public Object getCellEditorValue() {
			return ( checkBox.isSelected() ) ? Boolean.TRUE : Boolean.FALSE;
		}
	}

	//---- class ClickSelectDelegate ---------------------------------------------------

	static class ClickSelectDelegate
		extends DefaultCellEditor.EditorDelegate
	{
		ToolTipPanel popupTree = new ToolTipPanel(new RowLayout());
		PropertyCellRenderer popupList = new PropertyCellRenderer();
		final PropertyCellEditor owner;

		ClickSelectDelegate(PropertyCellEditor owner) {
			owner.super();
			this.owner = owner;
		}

		@Override
		public boolean shouldSelectCell(EventObject anEvent) {
			// Only a mouse event landing inside popupList, while it sits in the editor panel, clicks
			// the default action after the current event. Cell selection still follows the default.
			if (SwingUtilities.isDescendingFrom(popupList, owner.editorPanel) && anEvent instanceof MouseEvent) {
				MouseEvent e = (MouseEvent)anEvent;
				Point p = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), popupList);
				if (popupList.contains(p))
					EventQueue.invokeLater( () -> {
						if (owner.defaultAction != null)
							owner.defaultAction.doClick();
					});
			}
			return super.shouldSelectCell(anEvent);
		}
	}
}
