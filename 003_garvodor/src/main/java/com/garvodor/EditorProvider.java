/*
 * Single-method interface that hands out a java.beans PropertyEditor instance.
 */
package com.garvodor;

import java.beans.PropertyEditor;

public interface EditorProvider {
  PropertyEditor getEditor();
}
