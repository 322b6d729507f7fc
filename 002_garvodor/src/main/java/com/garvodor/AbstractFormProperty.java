package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Defaults for PropertyInfo2. Most getters return null for "none", and the boolean flags are false
 * except isRequired, which is true. isSupported is false unless overridden. The display name falls
 * back to getName.
 */
public abstract class AbstractFormProperty implements PropertyInfo2
{
 @Override
 public String getDisplayName() {
  return getName();
 }

 @Override
 public FormNode getCategory() {
  return null;
 }

 @Override
 public String getDescription() {
  return null;
 }

 @Override
 public String getHelpText() {
  return null;
 }

 @Override
 public String getGroup() {
  return null;
 }

 @Override
 public Color getForegroundColor() {
  return null;
 }

 @Override
 public Color getBackgroundColor() {
  return null;
 }

 @Override
 public Icon getIcon() {
  return null;
 }

 @Override
 public Icon getSelectedIcon() {
  return null;
 }

 @Override
 public String getTooltip() {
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
 public Validator2<String> getValidValues() {
  return null;
 }

 @Override
 public Action[] getActions() {
  return null;
 }

 @Override
 public ActionGroup createGroupEditor( PropertyInfo2[] properties ) {
  return null;
 }

 @Override
 public PropertyInfo2[] getDependencies() {
  return null;
 }

 @Override
 public boolean isHidden() {
  return false;
 }

 @Override
 public boolean isRequired() {
  return true;
 }

 @Override
 public boolean isDirty() {
  return false;
 }

 @Override
 public String getFormat() {
  return null;
 }

 @Override
 public Object[] getEnumerationValues() {
  return null;
 }

 @Override
 public Icon[] getEnumerationIcons( Object[] enumValues ) {
  return null;
 }

 @Override
 public Comparator<Object> getComparator() {
  return null;
 }

 @Override
 public boolean isStatic() {
  return false;
 }

 @Override
 public boolean isSerialized() {
  return false;
 }

 @Override
 public boolean isCopyable() {
  return false;
 }

 @Override
 public boolean isDesignTime() {
  return false;
 }

 @Override
 public boolean isDefaultValue() {
  return false;
 }

 @Override
 public void resetToDefault() {
 }

 @Override
 public boolean isModified() {
  return false;
 }

 @Override
 public void clearModified() {
 }

 @Override
 public boolean isSupported() {
  return false;
 }

 @Override
 public boolean isSpecial() {
  return false;
 }

 @Override
 public void setHidden( boolean hidden ) {
 }
}
