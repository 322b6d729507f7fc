/*
 * Supplies a form model, typed as SelectionHighlighter, through one getter.
 */
package com.garvodor;

public interface FormModelProvider {
	SelectionHighlighter getFormModel();
}
