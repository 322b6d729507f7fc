/*
 * Tests layout managers for equality by class name only. A FormLayoutManager is first replaced by
 * its layout class name, so it can be matched against a plain string.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.util.Comparator;

/**
 * Compares layout managers by class name; returns 0 if equal, otherwise 1.
 */
class LayoutClassComparator
	implements Comparator<Object>
{
	final LayoutManagerEditor editor;
	
	LayoutClassComparator(LayoutManagerEditor anEditor) {
		editor=anEditor;
	}

	public int compare(Object arg1, Object arg2) {
		if (arg1 instanceof FormLayoutManager) {
			FormLayoutManager layout = (FormLayoutManager) arg1;
			arg1 = layout.getLayoutClass().getName();
		}
		if (arg2 instanceof FormLayoutManager) {
			FormLayoutManager layout = (FormLayoutManager) arg2;
			arg2 = layout.getLayoutClass().getName();
		}
		// Gives only 0 or 1, so it reports equality but no ordering; a manager with
		// java.awt.BorderLayout and the string "java.awt.BorderLayout" give 0.
		return (arg1.equals(arg2)) ? 0 : 1;
	}
		
	
}
