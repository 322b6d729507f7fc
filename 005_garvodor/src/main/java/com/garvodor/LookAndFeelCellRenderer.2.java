package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class LookAndFeelCellRenderer
	extends BaseCellRenderer
{
	final LookAndFeelChooserDialog chooser;
	final LookAndFeelPanel owner;

	LookAndFeelCellRenderer( LookAndFeelChooserDialog chooser, LookAndFeelPanel owner ) {
		super();
		this.chooser = chooser;
		this.owner = owner;
	}

	/**
	 * Each row reads "label (value)", e.g. "Metal (javax.swing.plaf.metal.MetalLookAndFeel)".
	 * Values must be LabeledValue or the cast fails.
	 */
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		LabeledValue lv = (LabeledValue) value;

		Component comp = super.getListCellRendererComponent( list,
			lv.label + " (" + lv.value + ')',
			index, isSelected, cellHasFocus);

		return comp;
	}
}
