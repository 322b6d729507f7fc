/*
 * Renders look-and-feel choices. The combo renderer marks the entry whose class name matches the
 * current designer look and feel. The chooser renderer shows each entry as its label followed by
 * its class name.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/*
 * List cell renderer for Look and Feel combobox.
 */
class LookAndFeelCellRenderer
	extends BaseCellRenderer2
{
	public LookAndFeelCellRenderer( ExtendedComboBox comboBox ) {
		super( comboBox );
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
	{
		// Only rows in the popup list (index 0 or more) get the marker; the closed combo box draws
		// its selected value with index -1, so it stays plain.
		if( index >= 0 && value instanceof LabeledValue ) {
			LabeledValue lafInfo = (LabeledValue) value;
			// Example: if the label is "Metal" and its value equals the current class name, the
			// row reads "Metal (default)", with the suffix in the inactive style.
			if( StringUtils.equal( lafInfo.value, DesignerLookAndFeels.getCurrentLafClassName() ) )
				value = new RichText()
					.appendWithStyle( lafInfo.label, new TextStyle( 2, 0.0F, null, null, null ) )
					.append( ' ' )
					.appendWithStyle( "(default)", TextStyle.INACTIVE );
		}

		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}

	//---- class ChooserRenderer ----------------------------------------------

	/**
	 * List cell renderer for the Look and Feel chooser list.
	 */
	static class ChooserRenderer
		extends FormListCellRenderer
	{
		final LookAndFeelChooserPage chooser;
		final LookAndFeelsPanel owner;

		ChooserRenderer( LookAndFeelChooserPage chooser, LookAndFeelsPanel owner ) {
			super();
			this.chooser = chooser;
			this.owner = owner;
		}

		@Override
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
			// Every value is cast to LabeledValue. Label "Metal" with value
			// "javax.swing.plaf.metal.MetalLookAndFeel" is drawn as "Metal
			// (javax.swing.plaf.metal.MetalLookAndFeel)".
			LabeledValue lv = (LabeledValue) value;

			Component comp = super.getListCellRendererComponent( list,
				lv.label + " (" + lv.value + ')',
				index, isSelected, cellHasFocus);

			return comp;
		}
	}
}
