package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Stands in the design view for the selected component: a transparent panel that holds the
 * component (its target) and takes its place in the parent container. The owner's selection
 * handler moves it with its target.
 */
class SelectionWrapper
	extends JPanel
	implements DesignerDecoration
{
	final FormDesignerPanel owner;
	final Component target;

	SelectionWrapper( FormDesignerPanel owner, Component target ) {
		super( new BorderLayout() );
		this.owner = owner;
		this.target = target;
		setOpaque( false );
		add( target, BorderLayout.CENTER );
		owner.selectionHandler.wrapper = this;
	}
}
