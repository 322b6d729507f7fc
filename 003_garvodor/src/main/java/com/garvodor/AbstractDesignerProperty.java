/*
 * Serves as a base for designer properties by answering every BindingHandle query with a fixed
 * value and making every setter a no-op. The naming methods are the only ones that call others:
 * getDisplayName asks getLabel, which asks getName, so a subclass that overrides only getName gets
 * a matching label and display name. Because the setters store nothing, each paired query
 * (canSetNull and setNull, isForceValue and setForceValue, canRestoreDefault and restoreDefault)
 * has to be overridden on both sides to take effect.
 */
package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Defaults for BindingHandle: editable, not read-only, not modified, labelled by the name, no
 * editor, no actions, no children, no icons and no category. Subclasses override only what differs.
 */
public abstract class AbstractDesignerProperty
    implements BindingHandle
{

    @Override
    public String getName() {
        // Null here makes getLabel and getDisplayName null as well, unless a subclass overrides
        // one of the three.
        return null;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean canRestoreDefault() {
        return false;
    }

    @Override
    public void restoreDefault() {
    }

    @Override
    public Action[] getActions() {
        // Array and object results in this class are null rather than empty, so callers have to
        // test for null.
        return null;
    }

    @Override
    public ActionGroup createActions(final BindingHandle[] selection) {
        return null;
    }

    @Override
    public boolean canSetNull() {
        return false;
    }

    @Override
    public void setNull() {
    }

    @Override
    public boolean isComposite() {
        return false;
    }

    @Override
    public BindingHandle[] getChildProperties() {
        return null;
    }

    @Override
    public Class<?> getEditorClass() {
        return null;
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return null;
    }

    @Override
    public Icon getStatusIcon() {
        return null;
    }

    @Override
    public Icon getAuxiliaryIcon() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public Color getForeground() {
        return null;
    }

    @Override
    public Color getBackground() {
        return null;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isExpert() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isPreferred() {
        return false;
    }

    @Override
    public Comparator<Object> getComparator() {
        return null;
    }

    @Override
    public Icon[] getIcons(Object[] values) {
        return null;
    }

    @Override
    public Object[] getOptionValues() {
        return null;
    }

    @Override
    public Choices<String> getTextChoices() {
        return null;
    }

    @Override
    public String getDisplayText() {
        return null;
    }

    @Override
    public BindingExpression getEditorSettings() {
        return null;
    }

    @Override
    public boolean isResettable() {
        return false;
    }

    /**
     * The flag is discarded, so isForceValue keeps returning false after this call.
     */
    @Override
    public void setForceValue(boolean force) {
    }

    @Override
    public boolean isForceValue() {
        return false;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public String getLabel() {
        // The label falls back to the name; overriding getLabel alone also changes getDisplayName,
        // which delegates here.
        return getName();
    }

    @Override
    public String getDisplayName() {
        return getLabel();
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getCategorySection() {
        return null;
    }
    
}
