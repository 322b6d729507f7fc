/*
 * Adds no members; all preference modify handling comes from PreferenceResetListener.
 */
package com.garvodor.eclipse;

import com.garvodor.PreferenceResetListener;

public class JFormDesignerPreferenceModifyListener extends PreferenceResetListener
{
}
