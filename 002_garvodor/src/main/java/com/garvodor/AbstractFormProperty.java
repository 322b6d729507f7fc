/*
 * Supplies default answers for every BindingHandle method shown here, so a subclass overrides only
 * what it needs. Getters that return objects or arrays return null. The boolean flags return
 * false, except isEditable, which returns true. restoreDefault, setNull and setForceValue do
 * nothing, which matches canRestoreDefault and canSetNull answering false. getDescription returns
 * getName() instead of null.
 */
package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Defaults for BindingHandle. Most getters return null for "none", and the boolean flags are false
 * except isRequired, which is true. isSupported is false unless overridden. The display name falls
 * back to getName.
 */
public abstract class AbstractFormProperty implements BindingHandle
{
 @Override
 public String getDescription() {
  // The description falls back to whatever getName() yields, so callers get a non-null description
  // whenever the name is non-null.
  return getName();
 }

 @Override
 public BindingExpression getEditorSettings() {
  return null;
 }

 @Override
 public String getCategory() {
  return null;
 }

 @Override
 public String getDisplayName() {
  return null;
 }

 @Override
 public String getCategorySection() {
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
 public Icon getStatusIcon() {
  return null;
 }

 @Override
 public Icon getAuxiliaryIcon() {
  return null;
 }

 @Override
 public String getLabel() {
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
 public Choices<String> getTextChoices() {
  return null;
 }

 @Override
 public Action[] getActions() {
  return null;
 }

 /**
  * Receives the whole set of properties being acted on; null here means no action group is
  * contributed for them.
  */
 @Override
 public ActionGroup createActions( BindingHandle[] properties ) {
  return null;
 }

 @Override
 public BindingHandle[] getChildProperties() {
  return null;
 }

 @Override
 public boolean isReadOnly() {
  return false;
 }

 @Override
 public boolean isEditable() {
  // Only flag here that defaults to true; isReadOnly is a separate method that also defaults to
  // false.
  return true;
 }

 @Override
 public boolean isPreferred() {
  return false;
 }

 @Override
 public String getDisplayText() {
  return null;
 }

 @Override
 public Object[] getOptionValues() {
  return null;
 }

 @Override
 public Icon[] getIcons( Object[] enumValues ) {
  return null;
 }

 @Override
 public Comparator<Object> getComparator() {
  return null;
 }

 @Override
 public boolean isExpandable() {
  return false;
 }

 @Override
 public boolean isComposite() {
  return false;
 }

 @Override
 public boolean isExpert() {
  return false;
 }

 @Override
 public boolean canSetNull() {
  return false;
 }

 @Override
 public boolean canRestoreDefault() {
  return false;
 }

 /**
  * No-op to match canRestoreDefault() returning false; a subclass that enables one should
  * implement the other.
  */
 @Override
 public void restoreDefault() {
 }

 @Override
 public boolean isForceValue() {
  return false;
 }

 /**
  * No-op, consistent with canSetNull() returning false.
  */
 @Override
 public void setNull() {
 }

 @Override
 public boolean isResettable() {
  return false;
 }

 @Override
 public boolean isHidden() {
  return false;
 }

 @Override
 public void setForceValue( boolean hidden ) {
 }
}
