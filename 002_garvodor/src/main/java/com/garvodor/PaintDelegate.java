/*
 * Forwards each section paint to the owner's paintDropSection, passing the drop result's index,
 * the inherited paintContext and the selection flag.
 */
package com.garvodor;

/**
 * Forwards section painting to its owner.
 */
class PaintDelegate
	extends SectionPainterBase
{
	final DesignerOwner owner;

	PaintDelegate(DesignerOwner owner) {
		super(owner);

		this.owner = owner;
	}

	@Override
	protected void paintSection(MoveResizeState state, DropResult dropResult, boolean isSelected) {
		owner.paintDropSection(dropResult.getIndex(), paintContext,
			isSelected);
	}
}
