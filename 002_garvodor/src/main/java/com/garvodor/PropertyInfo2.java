/*
 * Describes one designer property in full: name and display texts, category and group, colors,
 * icons and tooltip, value class and editor, valid values, actions, group editing and
 * dependencies. It also covers a readable and writable value, enumeration values with their icons,
 * a comparator, and flags for visibility, storage and copying. Default and modified state can be
 * queried and reset.
 */
package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

public interface PropertyInfo2 {

    String getName();

    String getDisplayName();

    FormNode getCategory();

    String getDescription();

    String getHelpText();

    String getGroup();

    Color getForegroundColor();

    Color getBackgroundColor();

    Icon getIcon();

    Icon getSelectedIcon();

    String getTooltip();

    Class<?> getValueClass();

    Class<?> getEditorClass();

    PropertyEditor getPropertyEditor();

    Validator2<String> getValidValues();

    Action[] getActions();

    ActionGroup createGroupEditor(PropertyInfo2[] infos);

    PropertyInfo2[] getDependencies();

    boolean isHidden();

    boolean isRequired();

    boolean isDirty();

    Object getValue();

    void setValue(Object value);

    boolean isEditable();

    String getFormat();

    Object[] getEnumerationValues();

    Icon[] getEnumerationIcons(Object[] enumerationValues);

    Comparator<Object> getComparator();

    boolean isStatic();

    boolean isSerialized();

    boolean isCopyable();

    boolean isDesignTime();

    boolean isDefaultValue();

    void resetToDefault();

    boolean isModified();

    void clearModified();

    boolean isSupported();

    boolean isSpecial();

    void setHidden(boolean hidden);
}
