/*
 * A Swing combo box model over a fixed Object array, also tagged with Marker4.
 */
package com.garvodor;

import javax.swing.DefaultComboBoxModel;

class ObjectComboBoxModel
	extends DefaultComboBoxModel<Object>
	implements Marker4
{
	public ObjectComboBoxModel( Object[] values ) {
		super( values );
	}
}
