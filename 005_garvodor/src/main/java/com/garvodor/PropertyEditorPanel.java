/*
 * Standalone property editor panel. The value type comes from one of three sources, a binding
 * handle, a property descriptor or a bare class, and setting one clears the others and rebuilds
 * the editor. rebuildEditor picks a property editor and wraps it in a combo box, boolean, object,
 * selection, text or custom value editor, or shows a read-only placeholder, adding an ellipsis
 * button when a custom editor exists. getValue and setValue translate between editor nulls and
 * FormObject.NULL_VALUE, and an optional external check box switches the panel on and off.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.swing.SwingComponentWrapper;

/**
 * @exclude
 */
public class PropertyEditorPanel
	extends JPanel
{
	DesignContext designer;
	String name;

	String text;
	private JComponent valueComponent;
	private ActionListener checkBoxListener;

	BindingHandle formProperty;
	private PropertyDescriptor propertyDescriptor;
	private Class<?> valueType;

	/**
	 * Set false by rebuildEditor when the value falls back to a read-only text or selection
	 * editor; EditorContext reads it live.
	 */
	boolean editable = true;

	PropertyValueEditor valueEditor;
	private EllipsisButton editorButton;
	/**
	 * Shown whenever no usable editor exists; created once and re-added on each rebuild.
	 */
	private final TextField placeholder = new TextField( Messages4.getString( 1044 ) );

	private Object value;

	public PropertyEditorPanel() {
		super( new EditorButtonLayout() );

		placeholder.setEditable( false );
		placeholder.setBackground( UIManager.getColor( "Panel.background" ) );
		placeholder.setForeground( UIManager.getColor( "Label.disabledForeground" ) );
		add( placeholder );

		putClientProperty( PlatformDefaults.VISUAL_PADDING_PROPERTY,
			new SwingComponentWrapper( placeholder ).getVisualPadding() );
	}

	public void setContext( DesignContext designer, String name ) {
		this.designer = designer;
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText( String text ) {
		this.text = text;
	}

	public JComponent getValueComponent() {
		return valueComponent;
	}

	public void setValueComponent( JComponent valueComponent ) {
		JComponent oldComponent = this.valueComponent;
		this.valueComponent = valueComponent;

		// Moves the check box listener from the old component to the new one before re-syncing its
		// enabled state.
		updateCheckBoxListener( oldComponent );

		updateComponentEnabled();
	}

	public BindingHandle getFormProperty() {
		return formProperty;
	}

	public void setFormProperty( BindingHandle formProperty ) {
		if( this.formProperty == formProperty )
			return;

		this.formProperty = formProperty;
		// Clearing the other sources keeps exactly one of them driving createEditor.
		propertyDescriptor = null;
		valueType = (formProperty != null) ? formProperty.getType() : null;
		rebuildEditor();
		revalidate();
	}

	public PropertyDescriptor getPropertyDescriptor() {
		return propertyDescriptor;
	}

	public void setPropertyDescriptor( PropertyDescriptor propertyDescriptor ) {
		if( this.propertyDescriptor == propertyDescriptor )
			return;

		this.propertyDescriptor = propertyDescriptor;
		formProperty = null;
		valueType = (propertyDescriptor != null) ? propertyDescriptor.getPropertyType() : null;
		rebuildEditor();
		revalidate();
	}

	public Class<?> getValueType() {
		return valueType;
	}

	public void setValueType( Class<?> valueType ) {
		if( this.valueType == valueType )
			return;

		this.valueType = valueType;
		formProperty = null;
		propertyDescriptor = null;
		rebuildEditor();
		revalidate();
	}

	public Object getValue() {
		if( valueEditor == null )
			return value;

		// A null from the editor becomes FormObject.NULL_VALUE when nulls are allowed, which
		// includes the no-handle case, and NullMarker.INSTANCE becomes a plain null; e.g. an empty
		// editor on a handle that rejects nulls returns null.
		Object v = valueEditor.getValue();
		if( v == null && (formProperty == null || formProperty.canSetNull()) )
			v = FormObject.NULL_VALUE;
		else if( v == NullMarker.INSTANCE )
			v = null;
		return v;
	}

	public void setValue( Object value ) {
		// Kept even with no editor so getValue can return it; a rebuild discards it, so set the
		// value after the property source.
		this.value = value;
		if( valueEditor == null )
			return;

		// Reverse mapping: null for a primitive type is replaced by PropertyCellRenderer's default
		// for that type, and NULL_VALUE becomes a real null for the editor.
		if( value == null && valueType != null && valueType.isPrimitive() )
			value = PropertyCellRenderer.defaultValue( valueType );
		if( value == FormObject.NULL_VALUE )
			value = null;
		valueEditor.setValue( value );
	}

	@Override
	public boolean isEnabled() {
		return SwingHelper.isSynthComponentState( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );

		if( valueEditor != null )
			valueEditor.setEnabled( enabled );
		if( editorButton != null )
			editorButton.setEnabled( enabled );
	}

	public void clickButtonIfEmpty() {
		if( valueEditor == null )
			return;

		// Opens the custom editor only when the editor is not dirty and holds no value, so
		// switching the panel on through the check box prompts for a value.
		if( !valueEditor.isDirty() &&
			valueEditor.getValue() == null &&
			editorButton != null )
		{
			editorButton.doClick();
		}
	}

	private void rebuildEditor() {
		removeAll();
		valueEditor = null;
		editorButton = null;
		value = null;
		editable = true;

		PropertyEditor editor = createEditor();
		if( editor == null ) {
			add( placeholder );
			updateComponentEnabled();
			return;
		}

		ExtendedPropertyEditor xeditor = (editor instanceof ExtendedPropertyEditor)
			? (ExtendedPropertyEditor) editor : null;

		// The context reads the panel live, so the editable flag set further down still reaches
		// it.
		if( xeditor != null )
			xeditor.setContext( new EditorContext( this, (designer != null) ? designer.getContextItem() : null,
				designer, null, null, name, false, editable ) );

		// Option values from the handle come first, then the descriptor's enumeration values, then
		// the extended editor's own values with its icons and comparator.
		Object[] values = (formProperty != null) ? formProperty.getOptionValues()
			: (propertyDescriptor != null) ? BeanInfoUtils.getEnumerationValues( propertyDescriptor ) : null;
		Icon[] icons = (formProperty != null) ? formProperty.getIcons( values ) : null;
		Comparator comparator = null;
		if( values == null && xeditor != null ) {
			values = xeditor.getValues();
			icons = xeditor.getIcons( values );
			comparator = xeditor.getComparator();
		}
		// Choice order: listed values, boolean types, text-capable editors (tags, object editor,
		// else read-only selection or text), then custom-only editors; anything else gets the
		// placeholder.
		if( values != null )
			valueEditor = new ComboBoxValueEditor( this, editor, values, icons, null, comparator );
		else if( valueType == boolean.class || valueType == Boolean.class )
			valueEditor = new BooleanValueEditor( this, editor );
		else if( editor.getAsText() != null && isUsableEditor( editor ) ) {
			String[] tags = editor.getTags();
			if( tags != null )
				valueEditor = new ComboBoxValueEditor( this, editor, null, null, tags, null );
			else if( xeditor != null && xeditor.isObjectEditor() ) {
				valueEditor = new ObjectValueEditor( this, editor );
			} else {
				editable = false;

				Object selectionEditor = (xeditor != null)
					? xeditor.getSelectionEditor() : null;
				if( selectionEditor != null )
					valueEditor = new SelectionValueEditor( this, xeditor );
				else
					valueEditor = new TextValueEditor( this, editor );
			}
		} else if( editor.supportsCustomEditor() )
			valueEditor = new CustomValueEditor( this, editor );
		else {
			assert valueEditor == null;
			add( placeholder );
			updateComponentEnabled();
			return;
		}

		updateComponentEnabled();
		// A disabled panel disables the new editor at once, since setEnabled ran before the editor
		// existed.
		boolean enabled = isEnabled();
		if( !enabled )
			valueEditor.setEnabled( enabled );

		add( valueEditor.getComponent() );

		if( editor.supportsCustomEditor() ) {
			int buttonHeight = valueEditor.getComponent().getPreferredSize().height;
			editorButton = new EllipsisButton( buttonHeight );
			editorButton.setOpaque( false );
			if( !enabled )
				editorButton.setEnabled( false );
			editorButton.addActionListener( new EditorButtonListener( this,
				(xeditor != null) ? xeditor.getCustomEditorData() : null ) );
			add( editorButton );
		}
	}

	/**
	 * Resolution order: the handle's own editor, a plain PropertyEditorSupport when option or
	 * enumeration values exist, an instance of the declared editor class, then a lookup by value
	 * type.
	 */
	final PropertyEditor createEditor() {
		PropertyEditor editor = null;

		Class<?> editorClass = null;
		if( formProperty != null ) {
			editor = formProperty.getPropertyEditor();
			if( editor != null )
				return editor;

			if( formProperty.getOptionValues() != null )
				return new PropertyEditorSupport();

			editorClass = formProperty.getEditorClass();
		} else if( propertyDescriptor != null ) {
			if( BeanInfoUtils.getEnumerationValues( propertyDescriptor ) != null )
				return new PropertyEditorSupport();

			editorClass = propertyDescriptor.getPropertyEditorClass();
		}

		if( editorClass != null ) {
			try {
				// Instantiation failures are reported to the designer if set, otherwise through
				// FormFileUtils, and leave the editor null, which yields the placeholder.
				editor = (PropertyEditor) editorClass.newInstance();
			} catch( Throwable ex ) {
				String msg = Messages4.getString( 1028, editorClass.getName(), name );
				if( designer != null )
					designer.reportError( null, msg, ex );
				else
					FormFileUtils.reportError( msg, ex );
			}
		} else if( valueType != null )
			editor = EditorFinder.findEditor( valueType );

		// Extended editors that report themselves unavailable are treated as no editor.
		if( editor instanceof ExtendedPropertyEditor &&
			!((ExtendedPropertyEditor)editor).isAvailable() )
		{
			return null;
		}

		return editor;
	}

	private boolean isUsableEditor( PropertyEditor editor ) {
		return !(editor instanceof ExtendedPropertyEditor) ||
			((ExtendedPropertyEditor)editor).supportsTextEditing();
	}

	private void updateCheckBoxListener( JComponent oldComponent ) {
		if( oldComponent instanceof JCheckBox && checkBoxListener != null ) {
			((JCheckBox)oldComponent).removeActionListener( checkBoxListener );
			checkBoxListener = null;
		}
		if( valueComponent instanceof JCheckBox ) {
			JCheckBox checkBox = (JCheckBox) valueComponent;
			checkBoxListener = new CheckBoxActionListener( this, checkBox );
			((JCheckBox)valueComponent).addActionListener( checkBoxListener );
		}
	}

	/**
	 * The check box is enabled only when an editor exists, so a placeholder panel cannot be
	 * switched on.
	 */
	private void updateComponentEnabled() {
		if( valueComponent == null )
			return;

		valueComponent.setEnabled( valueEditor != null );
	}
}
