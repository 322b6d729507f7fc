package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * The handler of the form root in a FormDesignerPanel: the top-level components go into the
 * content panel with their form constraints, which its ContentPanelHandler reads.
 */
class PanelContainerHandler
	extends AbstractFormHandler
{
	/**
	 * The offset of the origin of the top-level components' locations on the canvas (unscaled): a form
	 * at 0,0 keeps this room to the canvas's edges, where a grid container's headers show.
	 */
	static final Point DEFAULT_LOCATION = new Point( 10, 10 );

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
		constraints.setProperty( "location", toLocation( e.getPoint() ) );
		return new DropResult( constraints, -1, null, null );
	}

	/**
	 * A component dropped on the form's node in the component tree becomes a top-level component
	 * at the next free place: the top-left corner of an empty form, else below its components.
	 */
	@Override
	public DropResult resolveInsertTarget( DropEvent e ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( 0, Math.max( 0, UIScaler.unscale( getView().getPreferredSize().height ) - DEFAULT_LOCATION.y ) ) );
		return new DropResult( constraints, -1, null, null );
	}

	/**
	 * The (unscaled) location of a top-level component at the given point of the canvas.
	 */
	static Point toLocation( Point p ) {
		return UIScaler.unscalePoint( new Point( p.x - UIScaler.scale( DEFAULT_LOCATION.x ), p.y - UIScaler.scale( DEFAULT_LOCATION.y ) ) );
	}

	/**
	 * A container (a panel, a frame, a dialog) added on the form gets the default size 200x200,
	 * as its preferred size may be next to nothing; menus and tool bars keep their preferred size.
	 */
	@Override
	public FormComponent addComponentAtDrop( FormComponent component, DropResult location ) {
		if( component instanceof FormContainer && location != null && !isMenuComponent( component ) )
			location.getConstraints().setProperty( "size", new Dimension( 200, 200 ) );
		return super.addComponentAtDrop( component, location );
	}

	private boolean isMenuComponent( FormComponent component ) {
		Class<?> clazz = owner.context.getBeanAccessor().findClass( component.getClassName() );
		// Classes that cannot be resolved count as non-menu components.
		if( clazz == null )
			return false;
		return JMenuBar.class.isAssignableFrom( clazz ) ||
			JPopupMenu.class.isAssignableFrom( clazz ) ||
			JMenuItem.class.isAssignableFrom( clazz ) ||
			JToolBar.class.isAssignableFrom( clazz );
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
			constraints.setProperty( "location", toLocation( bounds.getLocation() ) );
			if( delta.hasSizeChange() )
				constraints.setProperty( "size", UIScaler.unscale( bounds.getSize() ) );
			else if( constraints != old && old != null )
				constraints.setProperty( "size", old.getProperty( "size" ) );
		}
	}
}
