package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Rectangle;

/**
 * The handler of the form root in a FormDesignerPanel: the top-level components go into the
 * content panel with their form constraints, which its ContentPanelHandler reads.
 */
class PanelContainerHandler
	extends AbstractFormHandler
{
	final FormDesignerPanel owner;

	PanelContainerHandler( FormDesignerPanel owner ) {
		this.owner = owner;
	}

	@Override
	public Object toConstraints( FormLayoutConstraints constraints ) {
		return constraints;
	}

	/**
	 * A changed location or size of a top-level component's form constraints moves or sizes it.
	 */
	@Override
	public void setNodeProperty( ComponentNode child, String name, Object value ) {
		setNodeConstraints( child, getDesigner().getComponent( child ).getConstraints() );
	}

	/**
	 * A component dropped on the free area of the form becomes a top-level component there.
	 */
	@Override
	public DropResult resolveDropTarget( DragEvent e ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", UIScaler.unscalePoint( e.getPoint() ) );
		return new DropResult( constraints, -1, null, null );
	}

	@Override
	public EditListener createDragHandler( EditAction edit ) {
		if( EditAction.MOVE.equals( edit.getPayload() ) || EditAction.RESIZE.equals( edit.getPayload() ) )
			return new LocationMover( this );
		return super.createDragHandler( edit );
	}

	/**
	 * Moves (and resizes) the dragged top-level components by the edit's deltas: the "location"
	 * (and, when resized, the "size") of their form constraints, unscaled.
	 */
	private static class LocationMover
		extends ComponentCopier.BoundsMover
	{
		LocationMover( PanelContainerHandler handler ) {
			super( handler );
		}

		@Override
		protected void setBounds( FormLayoutConstraints constraints, FormLayoutConstraints old,
			Rectangle bounds, FigureDelta delta )
		{
			constraints.setProperty( "location", UIScaler.unscalePoint( bounds.getLocation() ) );
			if( delta.hasSizeChange() )
				constraints.setProperty( "size", UIScaler.unscale( bounds.getSize() ) );
			else if( constraints != old && old != null )
				constraints.setProperty( "size", old.getProperty( "size" ) );
		}
	}
}
