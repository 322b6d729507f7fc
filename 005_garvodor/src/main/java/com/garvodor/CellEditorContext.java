package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.beans.Customizer;
import java.beans.PropertyEditor;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * Table cell editor for property values. Chooses an editor delegate
 * (combo box, check box, text field, spinner, token field or renderer)
 * depending on the property and its property editor.
 */
class CellEditorContext
    extends DefaultCellEditor
{
	/**
	 * Shared by all delegates so the edited cell is outlined in red; cellBorder adds 2 pixels of
	 * left padding inside the outline.
	 */
	static final Border redBorder = new LineBorder( Color.red );
	static final Border cellBorder = new CompoundBorder( redBorder,
		new EmptyBorderFactory( 0, 2, 0, 0 ) );
	/**
	 * Returned by getCellEditorValue when the text cannot be parsed. It is compared by identity,
	 * so it never equals a real property value.
	 */
	static final Object invalidValue = new Object();

	BindingHandle	 	property;
	PropertyEditor 		editor;
	private Object[]	 	options;

	private TextCellEditor 	textDelegate;
	private TokenCellEditor 	listDelegate;
	private SpinnerCellEditor formattedDelegate;
	ComboBoxDelegate		comboDelegate;
	CheckBoxDelegate		checkDelegate;
	SelectorCellEditor		rendererDelegate;
	JTable		 		table;
	private boolean 			hasTextValue;
	/**
	 * Set while a commit task or custom editor dialog finishes editing. commitValue then skips
	 * parsing, and getCellEditorValue reads the editor directly.
	 */
	boolean 			committing;
	private long 			lastErrorTime;
	private Object 		textValue;
	FocusDelegatePanel		editorPanel;
	private CustomEditorButton customButton;
	private IntValueButton	helpButton;
	ActionButton			defaultAction;	// or null

	private Runnable		commitTask;
	/**
	 * Holds at most one pending error task, so a newer error replaces an older one that has not
	 * been shown yet.
	 */
	private final ObjectHolder<Runnable> pendingTasks = new ObjectHolder<Runnable>();

	/**
	 * The text field passed to super is only a placeholder; every edit session replaces delegate
	 * and editorComponent. A single click starts editing.
	 */
	CellEditorContext()
	{
		super( new JTextField() );
		setClickCountToStart( 1 );
	}

	/**
	 * Drops all delegates and buttons so the next edit session creates new ones.
	 */
	void resetDelegates() {
		textDelegate = null;
		listDelegate = null;
		formattedDelegate = null;
		comboDelegate = null;
		checkDelegate = null;
		rendererDelegate = null;

		editorPanel = null;
		customButton = null;
		helpButton = null;
		defaultAction = null;
	}

	/**
	 * Called by table when editing starts.
	 */
	@Override
	public Component getTableCellEditorComponent( final JTable table,
		Object value, boolean isSelected, final int row, int column )
	{
		this.table = table;

		// Buttons are sized to the row's content height, e.g. row height 20 with margin 1 gives
		// 19.
		int height = table.getRowHeight( row ) - table.getRowMargin();

		// This instance is reused for every row, so per-session state is reset first.
		hasTextValue = false;
		committing = false;
		options = null;

		// get property from model
		PropertyTableModel model = (PropertyTableModel) table.getModel();
		property = model.getProperty( row );

		// get default editor
		PropertyEditor defaultEditor = model.getEditor( row );
		// A row without a property editor cannot be edited. JTable treats a null component as a
		// refused edit.
		if( defaultEditor == null )
			return null;

		// create a new instance of the editor
		try {
			// A fresh editor per session keeps edits away from the editor held by the model.
			editor = (PropertyEditor) defaultEditor.getClass().newInstance();
		} catch( Exception ex ) {
			// The default editor class is not public or has no default constructor.
			editor = (defaultEditor instanceof EditorProvider)
				? ((EditorProvider) defaultEditor).getEditor()
				: defaultEditor;
		}

		// set editor context
		ExtendedPropertyEditor extEditor = (editor instanceof ExtendedPropertyEditor)
			? (ExtendedPropertyEditor) editor
			: null;
		if( extEditor != null ) {
			// The copy gets the default editor's context before setValue. It is replaced by a
			// ValueEditorContext further down.
			extEditor.setContext( ((ExtendedPropertyEditor) defaultEditor).getContext() );
		}

		// set editor object for Customizer editors
		if( editor instanceof Customizer &&
			property instanceof FormBindingSource &&
			((FormBindingSource) property).getComponent() instanceof FormComponent )
		{
			FormModelContext context = model.getContext();
			FormComponent fcomp = (FormComponent) ((FormBindingSource) property).getComponent();
			// Resolves the component to the one registered in the form model before it goes to the
			// customizer.
			fcomp = context.lookupComponent( fcomp );
			((Customizer)editor).setObject( fcomp );
		}

		// get value type
		Class<?> valueType = property.getType();

		// substitute default value for primitive types if value is null
		if( value == null && valueType != null && valueType.isPrimitive() )
			value = ResourceRegistry.defaultValue( valueType );

		// set value in editor
		final Object editorValue = value;
		// NULL_VALUE marks an explicit null. The editor gets a real null, while editorValue keeps
		// the marker for the combo and renderer delegates.
		if( value == FormObject.NULL_VALUE )
			value = null;
		try {
			editor.setValue( value );
		} catch( Exception ex ) {
			FormModelContext context = model.getContext();
			String message = Messages4.getString( 1031,
				new Object[] { property.getName() } );
			context.showError( null, message, ex );
			// A value the editor rejects ends the session before any delegate is chosen.
			return null;
		}

		if( extEditor != null ) {
			// get design context
			FormModelContext context = model.getContext();
			FormProject designContext = context.getDesignContext();

			// set context
			FormObject object = model.getObject( row );
			boolean binding = (property instanceof BindingPropertyModel);
			ValueEditorContext valueContext = new ValueEditorContext( this,
				designContext, context, object, model.getValue( row ),
				property.getName(), binding, property.isReadOnly() );
			extEditor.setContext( valueContext );
		}

		// Choices of the property win over those of the editor. Icons and comparator always come
		// from the same source as the choices.
		options = property.getOptionValues();
		Icon[] icons = property.getIcons( options );
		Comparator<Object> comparator = property.getComparator();

		if( options == null && extEditor != null ) {
			// get options from property editor
			options = extEditor.getOptions();
			icons = extEditor.getIcons( options );
			comparator = extEditor.getComparator();
		}

		Action[] actions = property.getActions();

		if( options != null ) {
			// options
			useComboDelegate( options, icons, null, comparator );
			// Combo items hold values, not text, so the raw value (possibly NULL_VALUE) is
			// selected.
			value = editorValue;

		} else if( valueType == Boolean.TYPE || valueType == Boolean.class ) {
			// boolean value -> create check delegate
			useCheckDelegate();
		} else {
			// use text-based editor
			String text = editor.getAsText();
			// Null text means the value has no text form. commitValue and getCellEditorValue then
			// leave it unchanged.
			hasTextValue = (text != null);
			value = text;

			boolean delegated = false;
			// Delegates are tried in this order: tags, spinner, token tags, plain text field.
			if( hasTextValue && canEditAsText() ) {
				delegated = true;
				textValue = text;

				String[] tags = editor.getTags();
				if( tags != null ) {
					// use pre-defined strings
					useComboDelegate( null, null, tags, null );
				} else if( extEditor != null && extEditor.isSpinnerDelegate() ) {
					// spin button
					useFormattedDelegate();
					// The spinner works on the value itself, not on its text.
					value = editorValue;
				} else if( (tags = (extEditor != null) ? extEditor.getTokenTags() : null) != null ) {
					// use token editor with tags from editor
					useListDelegate( ChoiceUtils.toChoices( tags, null ),
						extEditor.getTagIcons(), extEditor.getContext().hasNullOption() );
					value = extEditor.getSelectedTag();
					// textValue holds the selected tags so commitValue compares this array with
					// the token field's.
					textValue = value;
				} else {
					// get validator
					Validator2<String> validator = property.getTextChoices();
					if( validator == null && extEditor != null )
						validator = extEditor.getValidator();

					// use text field as editor
					useTextDelegate( validator );
				}
			}

			if( !delegated ) {
				// does editor support custom editor or action -> use custom editor
				if( editor.supportsCustomEditor() || actions != null )
					useRendererDelegate( table, editorValue, row, column );
				else
					return null; // no delegate -> property cannot be edited
			}
		}

		// value now fits the chosen delegate: raw value, text or selected tags.
		delegate.setValue( value );

		// set font of editor component
		Font font = table.getFont();
		// On macOS the check delegate's component is its wrapping panel, so the font goes to the
		// check box inside.
		if( checkDelegate == null || editorComponent != checkDelegate.panel )
			editorComponent.setFont( font );
		else
			checkDelegate.checkBox.setFont( font );

		// create panel for editor component and action buttons
		if( editorPanel == null )
			editorPanel = new FocusDelegatePanel( this );
		// The panel is reused; removing its children drops the buttons of the previous property.
		editorPanel.removeAll();

		// add editor component
		editorPanel.add( editorComponent );

		if( extEditor != null ) {
			// One commit task serves all sessions. It stops editing with committing set, so
			// parsing is skipped.
			if( commitTask == null )
				commitTask = new EditorStopTask( this );

			// create other action components
			Component auxComponent = extEditor.createActionComponent( height, commitTask );
			if( auxComponent != null )
				editorPanel.add( auxComponent );

			// create int value button
			if( extEditor.hasIntButton() ) {
				if( helpButton == null )
					helpButton = new IntValueButton( this, height );
				helpButton.setValue( extEditor.getIntValue() );
				editorPanel.add( helpButton );
			}
		}

		// create custom editor button
		defaultAction = null;
		if( editor.supportsCustomEditor() ) {
			if( customButton == null )
				customButton = new CustomEditorButton( this, height );
			editorPanel.add( customButton );

			// The custom editor button is the default action unless a later action is marked
			// "DefaultAction".
			defaultAction = customButton;
		}

		// create action buttons
		if( actions != null ) {
			// Action buttons are created anew each session, unlike the custom editor and int value
			// buttons.
			for( Action action : actions ) {
				ActionButton actionButton = new ActionButton( height );

				// bind if necessary
				if( action instanceof ComponentActionBase )
					((ComponentActionBase)action).bind( model.getContext(), (ComponentTable)table );

				ResourceRegistry.setActionButton( actionButton, action );
				actionButton.addActionListener( new DelegatingActionListener( this, action ) );
				editorPanel.add( actionButton );

				// If several actions are marked, the last one wins.
				if( action.getValue( "DefaultAction" ) != null )
					defaultAction = actionButton;
			}
		}

		// show hint (delayed)
		String hint = property.getDescription();
		if( hint == null && extEditor != null )
			hint = extEditor.getHelpText();
		if( hint != null )
			EventQueue.invokeLater( new ShowHintTask( this, hint ) );

		return editorPanel;
	}

	private boolean canEditAsText() {
		// Editors that are not ExtendedPropertyEditor always accept text.
		return editor instanceof ExtendedPropertyEditor
			? ((ExtendedPropertyEditor)editor).isTextAllowed()
			: true;
	}

	/**
	 * Commits the value of the delegate.
	 */
	final boolean commitValue() {
		// True lets editing stop, false keeps the editor open. Nothing to check while committing,
		// without a text form, or when text is not allowed.
		if( committing || !hasTextValue || !canEditAsText() )
			return true;

		// check whether formatted delegate is used
		if( delegate == formattedDelegate ) {
			try {
				// The spinner parses its own text. A parse error keeps editing open and shows the
				// message from the exception, or a default message if it is empty.
				formattedDelegate.spinner.commitEdit();
			} catch( ParseException ex ) {
				String message = ex.getMessage();
				if( message == null || message.length() == 0 )
					message = Messages4.getString( 1029 );
				postError( editorComponent, message,
					null, editorComponent );
				return false;
			}
			return true;
		}

		// check whether delegate value was changed
		Object delegateValue = delegate.getCellEditorValue();
		// The token delegate yields String arrays, compared element by element. Other delegates
		// are compared as values.
		boolean changed = (delegateValue instanceof String[] && textValue instanceof String[])
			? !Arrays.equals( (String[]) delegateValue, ((String[])textValue) )
			: !StringUtils.equalValues( delegateValue, textValue );

		// Unchanged text is not parsed again, so an untouched cell always stops.
		if( !changed )
			return true;

		// check for repeated error display
		if( delegate == comboDelegate &&
			comboDelegate.comboBox.isEditable() &&
			lastErrorTime + 100 > System.currentTimeMillis() ) {
			// an error was shown just before and the combo box can be edited
			editorComponent.requestFocus();
			// Keeps editing open without parsing again, so one bad entry gives a single error
			// within 100 ms.
			return false;
		}

		if( options != null ) {
			// values from options need no parsing
			return true;
		}

		// set value in property editor
		try {
			if( delegate == listDelegate ) {
				((ExtendedPropertyEditor)editor).setTags( (String[]) delegateValue );
			} else {
				// Null text is passed as an empty string.
				editor.setAsText( (delegateValue != null ) ? delegateValue.toString() : "" );
			}
			return true;
		} catch( Exception ex ) {
			postError( editorComponent, ex.getMessage(), ex, editorComponent );
			// Recorded for the 100 ms repeat check above.
			lastErrorTime = System.currentTimeMillis();
			return false;
		}
	}

	/**
	 * Editing stays open when commitValue rejects the value.
	 */
	@Override
	public boolean stopCellEditing() {
		// commit value only while the table is editing
		if( table.isEditing() ) {
			// check value
			if( !commitValue() )
				return false;
		}

		// super does the rest
		return super.stopCellEditing();
	}

	/**
	 * Gets called by super if editor stops cell editing.
	 */
	@Override
	public Object getCellEditorValue() {
		// While committing, and for the renderer delegate, the editor already holds the final
		// value.
		if( committing )
			return editor.getValue();
		if( delegate == rendererDelegate )
			return editor.getValue();

		Object delegateValue = delegate.getCellEditorValue();

		// return values from delegates that always return valid values
		if( delegate == checkDelegate || delegate == formattedDelegate || options != null )
			return delegateValue;

		// use text value only if editor text value has been set
		if( !hasTextValue || !canEditAsText() )
			return invalidValue;

		// parse value
		try {
			if( delegate == listDelegate ) {
				((ExtendedPropertyEditor)editor).setTags( (String[]) delegateValue );
			} else {
				editor.setAsText( (delegateValue != null ) ? delegateValue.toString() : "" );
			}
		} catch( Exception ex ) {
			// Unlike commitValue, no component gets focus after this error.
			postError( editorComponent, ex.getMessage(), ex, null );
			return invalidValue;
		}

		return editor.getValue();
	}

	private void postError( Component component, String message, Exception ex, JComponent focusedComp ) {
		// show the error later, replacing a still pending error
		StringUtils.runLatest( pendingTasks, new ShowErrorTask( this, component, message, ex, focusedComp ) );
	}

	void showError( Component component, String message, Exception ex ) {
		Exception shownEx = null;
		// Without a message, the exception class name becomes the message and the exception is
		// shown. An IllegalArgumentException with a message shows only the message.
		if( message == null || message.length() == 0 ) {
			message = Messages4.getString( 1027, new Object[] { ex.getClass().getName() } );
			shownEx = ex;
		}
		if( !(ex instanceof IllegalArgumentException) )
			shownEx = ex;
		MessageDialog.showExceptionMessage( editorComponent,
			Messages4.getString( 1026 ),
			message, shownEx );
	}

	private void useTextDelegate( Validator2<String> validator )
	{
		// create text cell editor
		if( textDelegate == null )
			textDelegate = new TextCellEditor( this );

		// assign as delegate
		delegate = textDelegate;
		editorComponent = textDelegate.textField;

		textDelegate.setValidator( validator );
	}

	private void useListDelegate( RichText richText, String[] tags, boolean nullOption )
	{
		// create token cell editor
		if( listDelegate == null )
			listDelegate = new TokenCellEditor( this );

		// assign as delegate
		delegate = listDelegate;
		editorComponent = listDelegate.tokenField;


		// add null option
		if( nullOption )
			tags = withNullOption( tags );

		listDelegate.tokenField.setRichText( richText );
		listDelegate.tokenField.setTags( tags );
	}

	/**
	 * Appends the NULL_VALUE text as the last tag; null tags give a one-element array.
	 */
	static String[] withNullOption( String[] tags ) {
		String nullStr = FormObject.NULL_VALUE.toString();
		return (tags != null)
			? StringUtils.appendElement( tags, nullStr )
			: new String[] { nullStr };
	}

	private void useFormattedDelegate()
	{
		if( formattedDelegate == null )
			formattedDelegate = new SpinnerCellEditor(this);

		delegate = formattedDelegate;
		editorComponent = formattedDelegate.spinner;
	}

	private void useComboDelegate( Object[] options, Icon[] icons, String[] tags, Comparator<Object> comparator )
	{
		// create combo box delegate
		if( comboDelegate == null )
			comboDelegate = new ComboBoxDelegate(this);

		// assign as delegate
		delegate = comboDelegate;
		editorComponent = comboDelegate.comboBox;

		if( options != null )
			comboDelegate.helper.setItems( options, icons, comparator );
		else
			comboDelegate.helper.setTags( tags );
	}

	private void useCheckDelegate()
	{
		// create check box delegate
		if( checkDelegate == null )
			checkDelegate = new CheckBoxDelegate(this);

		delegate = checkDelegate;
		if( !PlatformInfo.IS_MAC_OS_X )
			editorComponent = checkDelegate.checkBox;
		else {
			// on Mac, use the panel that wraps the check box
			editorComponent = checkDelegate.panel;
		}
	}

	private void useRendererDelegate( JTable table, Object value, int row, int column ) {
		// create renderer delegate
		if( rendererDelegate == null )
			rendererDelegate = new SelectorCellEditor( this);

		// assign as delegate
		delegate = rendererDelegate;
		// This delegate only shows the rendered value. Changes come through the custom editor or
		// action buttons.
		editorComponent = rendererDelegate.selector;

		// render value
		rendererDelegate.popup.getTableCellRendererComponent(
			table, value, true, true, row, column );

		// set border (if not borderless)
		boolean borderless = ((PropertyTableModel)table.getModel()).isBorderless( row );
		// Borderless rows show the rendered value without the red editing border.
		rendererDelegate.popup.setBorder( borderless ? null : cellBorder );

		// add renderer component
		rendererDelegate.selector.add( rendererDelegate.popup );
	}
}
