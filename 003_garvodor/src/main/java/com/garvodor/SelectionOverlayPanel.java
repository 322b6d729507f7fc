package com.garvodor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The top layer of a FormDesignerPanel (over the popup layer): the transparent layer that
 * holds the wrapper of the selected component and the list of the components that were
 * wrapped.
 */
class SelectionOverlayPanel
	extends JComponent
	implements DesignerDecoration
{
	final FormDesignerPanel owner;

	/**
	 * True while the overlay is being added to the design pane.
	 */
	boolean adding;

	SelectionWrapper selectedWrapper;
	final List<Component> components = new ArrayList<>();

	SelectionOverlayPanel( FormDesignerPanel owner ) {
		this.owner = owner;
		setOpaque( false );
	}
}
