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
 * The customized property editor for a form property.  The panel includes a
 * content editor chosen according to context together with a custom editor
 * button (a small ellipsis button) optionally shown if the property editor
 * supports a custom editor.
 */
public class PropertyEditorPanel extends JPanel {
  DesignContext formContext;
  String propertyName;
  String displayName;
  private JComponent relatedComponent;
  private ActionListener checkBoxListener;

  BindingHandle formNode;
  private PropertyDescriptor propertyDescriptor;
  private Class<?> valueType;
  boolean nullAllowed = true;
  EditorComponent editorComponent;
  private EllipsisButton customButton;
  private final TextField placeholderField = new TextField(Messages4.getText(1044));
  private Object pendingValue;

  /**
   * Constructs an empty property editor panel.
   */
  public PropertyEditorPanel() {
    super(new RowLayout());
    placeholderField.setEditable(false);
    placeholderField.setBackground(UIManager.getColor("Panel.background"));
    placeholderField.setForeground(UIManager.getColor("Label.disabledForeground"));
    add(placeholderField);
    // Reports the placeholder's visual padding as the panel's own, so MigLayout aligns the panel
    // like a plain text field whichever editor is shown later.
    putClientProperty(PlatformDefaults.VISUAL_PADDING_PROPERTY,
        new SwingComponentWrapper(placeholderField).getVisualPadding());
  }

  /**
   * Sets the context used for editing the local property.
   *
   * @param context the owning design context
   * @param propertyName the name of the property being edited
   */
  public void setFormContext(DesignContext context, String propertyName) {
    formContext = context;
    this.propertyName = propertyName;
  }

  /**
   * Returns the display name used for related dialogs.
   *
   * @return the display name
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Sets the display name used for related dialogs.
   *
   * @param displayName the display name
   */
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * Returns the component whose state is synchronized with this editor, such
   * as a checkbox controlling whether the editor is enabled.
   *
   * @return the related component
   */
  public JComponent getRelatedComponent() {
    return relatedComponent;
  }

  /**
   * Sets the related component whose state should follow this editor.
   *
   * @param newRelatedComponent the related component
   */
  public void setRelatedComponent(JComponent newRelatedComponent) {
    JComponent oldRelatedComponent = relatedComponent;
    relatedComponent = newRelatedComponent;

    // The old component is passed so its check box listener is detached before a listener goes
    // onto the new one.
    updateCheckBoxListener(oldRelatedComponent);
    updateRelatedEnabled();
  }

  /**
   * Retrieves the binding handle driving this editor.
   *
   * @return the form node, or null if not set
   */
  public BindingHandle getFormNode() {
    return formNode;
  }

  /**
   * Sets the binding handle whose type and metadata drive this editor.
   *
   * @param formNode the binding handle
   */
  public void setFormNode(BindingHandle formNode) {
    // Same handle: return early, since a rebuild would drop the pending value and replace the
    // editor.
    if (this.formNode == formNode)
      return;

    this.formNode = formNode;
    // Only one source drives the editor at a time. Setting the form node clears the descriptor and
    // takes the value type from the node.
    propertyDescriptor = null;
    valueType = (formNode != null) ? formNode.getType() : null;
    rebuildEditor();
    revalidate();
  }

  /**
   * Returns the property descriptor driving this editor.
   *
   * @return the property descriptor or null
   */
  public PropertyDescriptor getPropertyDescriptor() {
    return propertyDescriptor;
  }

  /**
   * Sets the property descriptor driving this editor.
   *
   * @param propertyDescriptor the property descriptor
   */
  public void setPropertyDescriptor(PropertyDescriptor propertyDescriptor) {
    if (this.propertyDescriptor == propertyDescriptor)
      return;

    this.propertyDescriptor = propertyDescriptor;
    // Setting a descriptor clears the form node, so createPropertyEditor reads only the
    // descriptor.
    formNode = null;
    valueType = (propertyDescriptor != null) ? propertyDescriptor.getPropertyType() : null;
    rebuildEditor();
    revalidate();
  }

  /**
   * Returns the declared value type used for this editor.
   *
   * @return the value type or null
   */
  public Class<?> getValueType() {
    return valueType;
  }

  /**
   * Sets the declared value type used for this editor.
   *
   * @param newValueType the value type
   */
  public void setValueType(Class<?> newValueType) {
    if (valueType == newValueType)
      return;

    valueType = newValueType;
    // An explicit value type clears both other sources, so the editor comes from the registry by
    // type alone.
    formNode = null;
    propertyDescriptor = null;
    rebuildEditor();
    revalidate();
  }

  /**
   * Returns the current property editor value.
   *
   * @return the current value
   */
  public Object getValue() {
    // With no editor component, this returns the last value given to setValue. rebuildEditor
    // resets that value to null.
    if (editorComponent == null)
      return pendingValue;

    Object value = editorComponent.getValue();
    // A null from the editor becomes FormObject.NULL_VALUE unless a form node disallows null; then
    // null is returned as is. FormPropertyEditor.DEFAULT_VALUE is the only way to get a plain null when null
    // is allowed.
    if (value == null && (formNode == null || formNode.canSetNull()))
      value = FormObject.NULL_VALUE;
    else if (value == FormPropertyEditor.DEFAULT_VALUE)
      value = null;
    return value;
  }

  /**
   * Sets the current property editor value.
   *
   * @param value the value
   */
  public void setValue(Object value) {
    // Stored even when an editor exists, so getValue has it if the editor is later removed.
    pendingValue = value;
    if (editorComponent == null)
      return;

    // Primitive types get a default instead of null. The NULL_VALUE check comes after, so
    // NULL_VALUE reaches the editor as null.
    if (value == null && valueType != null && valueType.isPrimitive())
      value = PropertyCellRenderer.defaultValueOf(valueType);
    if (value == FormObject.NULL_VALUE)
      value = null;

    editorComponent.setValue(value);
  }

  @Override
  public boolean isEnabled() {
    return SwingHelper.isSynthComponentState(super.isEnabled());
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Enablement goes to the current editor component and ellipsis button. rebuildEditor reapplies
    // it to components created later.
    super.setEnabled(enabled);
    if (editorComponent != null)
      editorComponent.setComponentEnabled(enabled);
    if (customButton != null)
      customButton.setEnabled(enabled);
  }

  /**
   * Opens the custom editor if the editor component cannot take the focus
   * and has no value yet.
   */
  public void openCustomEditorIfEmpty() {
    if (editorComponent == null)
      return;

    // Opens the dialog only when focus cannot move to the component (disabled, or a painted editor
    // that never takes focus) and no value is set.
    if (!editorComponent.requestComponentFocus() && editorComponent.getValue() == null && customButton != null)
      customButton.doClick();
  }

  private void rebuildEditor() {
    removeAll();

    // All per-editor state is reset before choosing again. nullAllowed must be true here because
    // NullableValueAdapter reads it live.
    editorComponent = null;
    customButton = null;
    pendingValue = null;
    nullAllowed = true;

    PropertyEditor propertyEditor = createPropertyEditor();
    // No usable property editor: show the read-only placeholder. The related component becomes
    // disabled because editorComponent is null.
    if (propertyEditor == null) {
      add(placeholderField);
      updateRelatedEnabled();
      return;
    }

    FormPropertyEditor richEditor = (propertyEditor instanceof FormPropertyEditor)
        ? (FormPropertyEditor) propertyEditor
        : null;
    if (richEditor != null) {
      FormProject project = (formContext != null) ? formContext.getProject() : null;
      richEditor.setContext(new NullableValueAdapter(this, project, formContext, null, null, propertyName, false,
          nullAllowed));
    }

    // Value list sources in order: form node enumeration, then bean info enumeration, then the
    // rich editor's own values.
    Object[] values = (formNode != null) ? formNode.getOptionValues() : null;
    if (values == null && propertyDescriptor != null)
      values = BeanInfoUtils.getEnumerationValues(propertyDescriptor);

    Icon[] valueIcons = (formNode != null) ? formNode.getIcons(values) : null;
    Comparator valueComparator = null;

    // Icons and comparator come from the rich editor only when it also supplied the values.
    if (values == null && richEditor != null) {
      values = richEditor.getValues();
      valueIcons = richEditor.getIcons(values);
      valueComparator = richEditor.getComparator();
    }

    // Editor choice order: value list, boolean check box, painted or placeholder when text is
    // unusable, tags, spinner for nullable rich editors, then auto-complete or plain text.
    if (values != null) {
      editorComponent = new ChoiceEditor(this, propertyEditor, values, valueIcons, null, valueComparator);
    } else if (valueType == boolean.class || valueType == Boolean.class) {
      editorComponent = new CheckBoxEditor(this, propertyEditor);
    } else {
      boolean canProvideText = propertyEditor.getAsText() != null;
      if (!canProvideText || !allowsTextEntry(propertyEditor)) {
        if (propertyEditor.supportsCustomEditor()) {
          editorComponent = new PaintedValueEditor(this, propertyEditor);
        } else {
          assert (editorComponent == null);
          add(placeholderField);
          updateRelatedEnabled();
          return;
        }
      } else {
        String[] tags = propertyEditor.getTags();
        if (tags != null) {
          editorComponent = new ChoiceEditor(this, propertyEditor, null, null, tags, null);
        } else if (richEditor != null && richEditor.isNullable()) {
          editorComponent = new SpinnerValueEditor(this, propertyEditor);
        } else {
          // Read live by NullableValueAdapter, so the context reports read-only for the text-based
          // editors built below.
          nullAllowed = false;
          String[] labels = (richEditor != null) ? richEditor.getOptionLabels() : null;
          if (labels != null)
            editorComponent = new AutoCompleteEditor(this, richEditor);
          else
            editorComponent = new TextValueEditor(this, propertyEditor);
        }
      }
    }

    updateRelatedEnabled();

    // A new component starts enabled, so a disabled panel must disable it explicitly.
    boolean enabled = isEnabled();
    if (!enabled)
      editorComponent.setComponentEnabled(enabled);

    add(editorComponent.getComponent());

    if (propertyEditor.supportsCustomEditor()) {
      // The ellipsis button takes the editor's preferred height so both line up in the row.
      int height = editorComponent.getComponent().getPreferredSize().height;

      customButton = new EllipsisButton(height);
      customButton.setOpaque(false);
      if (!enabled)
        customButton.setEnabled(false);
      customButton.addActionListener(new CustomEditorAction(this, (richEditor != null) ? richEditor.getContext() : null));
      add(customButton);
    }
  }

  /**
   * Also called by CustomEditorAction on every click. Returns null when no editor applies, when
   * instantiation fails, or for a non-expandable FormPropertyEditor.
   */
  final PropertyEditor createPropertyEditor() {
    PropertyEditor propertyEditor = null;
    Class<?> editorClass = null;
    if (formNode != null) {
      propertyEditor = formNode.getPropertyEditor();
      if (propertyEditor != null)
        return propertyEditor;

      // Enumerated values need only a plain PropertyEditorSupport, because ChoiceEditor supplies
      // the choices.
      if (formNode.getOptionValues() != null)
        return new PropertyEditorSupport();

      editorClass = formNode.getEditorClass();
    } else if (propertyDescriptor != null) {
      Object[] values = BeanInfoUtils.getEnumerationValues(propertyDescriptor);
      if (values != null)
        return new PropertyEditorSupport();

      editorClass = propertyDescriptor.getPropertyEditorClass();
    }

    if (editorClass != null) {
      try {
        propertyEditor = (PropertyEditor) editorClass.newInstance();
      } catch (Throwable ex) {
        String reason = Messages4.formatText(1028, editorClass.getName(), propertyName);
        if (formContext != null)
          formContext.reportError(null, reason, ex);
        else
          FormFileUtils.reportError(reason, ex);
      }
    } else if (valueType != null) {
      propertyEditor = EditorRegistry.getEditor(valueType);
    }

    if (propertyEditor instanceof FormPropertyEditor && !((FormPropertyEditor) propertyEditor).isExpandable())
      return null;

    return propertyEditor;
  }

  private boolean allowsTextEntry(PropertyEditor editor) {
    // Plain property editors always allow text entry; a FormPropertyEditor allows it only when its
    // isReadOnly() is true.
    return !(editor instanceof FormPropertyEditor) || ((FormPropertyEditor) editor).isReadOnly();
  }

  private void updateCheckBoxListener(JComponent oldRelatedComponent) {
    if (oldRelatedComponent instanceof JCheckBox && checkBoxListener != null) {
      ((JCheckBox) oldRelatedComponent).removeActionListener(checkBoxListener);
      checkBoxListener = null;
    }

    if (relatedComponent instanceof JCheckBox) {
      JCheckBox check = (JCheckBox) relatedComponent;
      // The check box drives the panel's enabled state. Checking it may open the custom editor at
      // once when there is no value.
      checkBoxListener = e -> {
        setEnabled(check.isSelected());
        openCustomEditorIfEmpty();
      };

      ((JCheckBox) relatedComponent).addActionListener(checkBoxListener);
    }
  }

  private void updateRelatedEnabled() {
    if (relatedComponent == null)
      return;

    // The related component is enabled only while an editor component exists.
    relatedComponent.setEnabled(editorComponent != null);
  }
}
