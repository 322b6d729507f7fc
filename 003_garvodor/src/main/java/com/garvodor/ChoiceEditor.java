/*
 * Presents a fixed set of choices in a combo box managed by ComboBoxHelper. The constructor fills
 * the box from value objects, with icons and an optional comparator, or else from tag strings.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JComponent;

class ChoiceEditor extends EditorComponent {
  private final ExtendedComboBox<Object> choiceBox = new ExtendedComboBox<>();
  private final ComboBoxHelper choiceModel;

  ChoiceEditor(PropertyEditorPanel panel, PropertyEditor editor, Object[] values, Icon[] valueIcons,
      String[] tags, Comparator valueComparator) {
    super(panel, editor);

    choiceBox.addFocusListener(this);

    choiceModel = new ComboBoxHelper(choiceBox, null);
    // Values take precedence, and tags are used only when values is null.
    if (values != null) {
      choiceModel.setValues(values, valueIcons, valueComparator);
    } else {
      choiceModel.setStrings(tags);
    }
  }

  @Override
  JComponent getComponent() {
    return choiceBox;
  }

  @Override
  Object getValue() {
    return choiceModel.getSelectedValue();
  }

  @Override
  void setValue(Object value) {
    setEditorValue(value);
    // Null maps to FormObject.NULL_VALUE so that a null property can still match an entry. The
    // editor is updated first so that selection can consult it.
    choiceModel.selectValue((value != null) ? value : FormObject.NULL_VALUE, editor);
  }
}
