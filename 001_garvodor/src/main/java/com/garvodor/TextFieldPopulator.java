package com.garvodor;

import javax.swing.JTextField;

/**
 * Populates a text field context menu with "insert" menu items.
 *
 */
public class TextFieldPopulator
	extends ActionGroup
{
	/**
	 * Creates menu items with actions that insert specified texts into the
	 * specified text field.
	 *
	 * @param textField The text field into which the text shall be inserted.
	 * @param fields Each field in the array consists of three elements:
	 *   <ul>
	 *   <li>the text that is inserted,</li>
	 *   <li>the tooltip text of the menu item (may be null),</li>
	 *   <li>parameter for {@link UIUtils#formatText(String,String)} (may be null).</li>
	 *   </ul>
	 */
	public TextFieldPopulator( JTextField textField, Object[] fields ) {
		// The array is read in triples, so its length must be a multiple of 3, or the trailing
		// group throws ArrayIndexOutOfBoundsException. An empty array adds no items.
		for( int i = 0; i < fields.length; i += 3 ) {
			String text = (String) fields[i];
			Object tooltip = fields[i + 1];
			Object par = fields[i + 2];
			if( par != null )
				text = UIUtils.formatText( text, par.toString() );

			// A null tooltip becomes an empty string.
			addItem( new InsertTextAction(
				textField,
				text,
				(tooltip != null) ? tooltip.toString() : "" ) );
		}
	}
}
