package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

/**
 * Placement handler that computes placement locations and sizes as offsets
 * between "default location" ({@link #getDefaultLocation()}) and component
 * location.
 */
public abstract class AbstractPlacementHandler
	extends LayoutHandler
{
	// offset of the origin of the placement coordinates
	private static final Point DEFAULT_LOCATION = new Point( 10, 10 );

	// offset used for snapping
	private static final Point ORIGIN_OFFSET = new Point( 5, 5 );

	protected final FormDesignPane formDesigner;

	public AbstractPlacementHandler( FormDesignPane formDesigner ) {
		this.formDesigner = formDesigner;
	}

	/**
	 * The 10,10 origin is scaled on every call, so it follows the current scale factor instead of
	 * being fixed at construction.
	 */
	@Override protected Point getDefaultLocation() {
		return UIScaler.scalePoint( DEFAULT_LOCATION );
	}

	/**
	 * Builds a LocationSize from the stored constraints. A missing location is replaced by the
	 * new-component location and written back; size may stay null.
	 */
	@Override public Object createPlacement( FormLayoutConstraints constraints ) {
		// retrieve the properties from the constraints
		LocationSize ls = new LocationSize();
		ls.location = getLocation( constraints );
		ls.size = getSize( constraints );

		// if location is not specified, then use the location for new components
		if( ls.location == null ) {
			// The write-back below runs without undo recording, so creating a placement adds no
			// undo step.
			ls.location = getNewComponentLocation();

			// store the location in the constraints
			constraints.getComponent().getModel().runWithoutUndoRecording( () -> setLocation( constraints, ls.location ) );
		}

		return ls;
	}

	@Override public DropResult getDropPlacement( DragEvent de ) {
		DropResult defLoc = super.getDropPlacement( de );
		if( defLoc == null ) return null;

		// The point is snapped to the grid unless snapping is suppressed. It is then made relative
		// to the default location; e.g. a drop at (30,50) with origin (10,10) stores location
		// (20,40).
		Point loc = de.getLocation();

		// snap the drag location
		if( !de.isSnapSuppressed() )
			loc = GridSnap.snapPoint( loc, null, getOriginOffset(), getSnapGrid() );

		// adjust location relative to offset
		Point off = getDefaultLocation();
		loc.translate( -off.x, -off.y );

		// find (virtual) constraints
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		// These constraints belong to no component; they only carry the computed location for the
		// drop.
		setLocation( constraints, loc );

		// insert before the trailing non-visual components of the root container
		int dropIndex = defLoc.getIndex();
		// Except in drop mode 3, the index is moved before the trailing non-visual components of
		// the root.
		if( getContext().getDesigner().getOptions().getDropMode() != 3 )
			dropIndex = adjustIndexBeforeNonVisual( dropIndex );

		return new DropResult(
			constraints,
			dropIndex,
			null,
			DropFeedback.forPoint( loc ) );
	}

	/**
	 * Moving a component inside this container keeps its current bounds. A copy, or a component
	 * from elsewhere, goes to the new-component location with a scaled 40x20 size. Only the first
	 * dragged component decides this.
	 */
	@Override public DropResult getCreatePlacement(
		DropEvent de )
	{
		Point off = getDefaultLocation();
		int dropIndex = de.getIndex();
		Rectangle bounds;
		if( !de.isCopy()
		  && de.getComponents()[0].getParent() == this.getContainer() )
		{
			// use bounds of component that is already in this container
			FormComponent fc = de.getComponents()[0];
			bounds = getContext().getComponentBounds( fc );
		} else {
			// fix dropIndex to be before non-visuals
			dropIndex = adjustIndexBeforeNonVisual( dropIndex );

			// place at the location for new components
			Point loc = getNewComponentLocation();
			bounds = new Rectangle(
				off.x + loc.x,
				off.y + loc.y,
				UIScaler.scale( 40 ),
				UIScaler.scale( 20 ) );
		}

		// virtual constraints to get actual location
		FormLayoutConstraints virtualConstraints = new FormLayoutConstraints( null );
		// The location is stored relative to the origin; e.g. bounds at (10,50) with offset
		// (10,10) give (0,40).
		setLocation( virtualConstraints, new Point(
			bounds.x - off.x,
			bounds.y - off.y ) );

		// done
		return new DropResult(
			virtualConstraints,
			dropIndex,
			bounds,
			null );
	}

	// fix index of new component so that it is placed before non-visual
	// components
	private int adjustIndexBeforeNonVisual( int index ) {
		// If the last root child is non-visual, this returns the slot after the last visual child
		// and ignores the given index. For example, [visual, visual, non-visual] gives 2. If every
		// root child is non-visual, the loop ends without a match and the given index is kept.
		FormRoot rootContainer = formDesigner.designer.getFormModel().getRoot();
		int rootCount = rootContainer.getComponentCount();
		if( rootCount > 0
		  && rootContainer.getComponent( rootCount - 1 ) instanceof FormNonVisual )
		{
			for( int i = rootCount - 1; i >= 0; i-- ) {
				if( !(rootContainer.getComponent( i ) instanceof FormNonVisual) )
					return i + 1;
			}
		}
		return index;
	}

	/**
	 * Containers that are not resizable get a scaled 200x200 size before the superclass default
	 * handling runs.
	 */
	@Override protected void setContainerDefaultSize(
		FormComponent component,
		FormLayoutConstraints constraints,
		int placementType )
	{
		if( component instanceof FormContainer ) {
			FormContainer newContainer = (FormContainer)component;
			if( !isResizableContainer( newContainer ) )
				setSize( constraints, new Dimension( UIScaler.scale( 200 ), UIScaler.scale( 200 ) ) );
		}

		super.setContainerDefaultSize( component, constraints, placementType );
	}

	/**
	 * Subclasses override this to exempt containers from the fixed 200x200 default.
	 */
	protected boolean isResizableContainer( FormComponent component ) {
		return false;
	}

	/**
	 * Normalizing before and after a layout pass keeps all root positions non-negative.
	 */
	@Override protected void onLayoutStart() {
		normalizeComponentPositions();
	}

	@Override protected void onLayoutEnd() {
		normalizeComponentPositions();
	}

	/**
	 * Move all components of the root container so that no x or y is negative.
	 */
	private void normalizeComponentPositions() {
		// Positions are collected before any are changed, so moving components cannot affect the
		// minimum. The minimum starts at 0, so only negative coordinates cause a shift. For
		// example, (-5,20) and (30,-10) become (0,30) and (35,0).
		FormRoot rootContainer = formDesigner.designer.getFormModel().getRoot();

		// find minimum coordinates
		int minX = 0;
		int minY = 0;
		int count = rootContainer.getComponentCount();
		Point[] positions = new Point[ count ];
		for( int i = 0; i < count; i++ ) {
			FormComponent component = rootContainer.getComponent( i );
			positions[i] = getComponentPosition( component );
			minX = Math.min( minX, positions[i].x );
			minY = Math.min( minY, positions[i].y );
		}

		// if normalization is required, adjust positions
		if( minX < 0 || minY < 0 ) {
			// Every component is shifted, including those already non-negative, so relative
			// spacing is preserved.
			for( int i = 0; i < count; i++ ) {
				FormComponent component = rootContainer.getComponent( i );
				setComponentLocation( component, new Point(
					positions[i].x - minX,
					positions[i].y - minY ) );
			}
		}
	}

	/**
	 * An empty container gives (0,0). Otherwise y is the preferred height minus the origin y, so
	 * adding the origin back puts the component at the bottom edge. For example, height 200 with
	 * origin y 10 gives (0,190), shown at y 200.
	 */
	@Override protected Point getNewComponentLocation() {
		// place new components below the existing content
		Point loc;
		if( getContainerNode().getChildCount() == 0 ) {
			// base location for empty form
			loc = new Point( );
		} else {
			Dimension size = getContainerNode().getPreferredSize();
			loc = new Point(
				0,
				size.height - getDefaultLocation().y );
		}

		return loc;
	}

	/**
	 * Returns the position of the component within its container.
	 *
	 * @param component the component for which the position should be determined
	 */
	private Point getComponentPosition( FormComponent component ) {
		// The stored location wins; the node's current location relative to the origin is only a
		// fallback.
		Point loc = getLocation( component.getConstraints() );
		if( loc == null )
			loc = getLocationOf( formDesigner.getNode( component ) );
		return loc;
	}

	/**
	 * Returns the location of the node relative to the default location.
	 */
	protected Point getLocationOf( ComponentNode nview ) {
		Point defLoc = getDefaultLocation();
		Point p = new Point(
			nview.getX() - defLoc.x,
			nview.getY() - defLoc.y );
		return p;
	}

	/**
	 * Constraints hold unscaled values: getters scale them and setters unscale them. Callers treat
	 * a null result as "no location stored".
	 */
	protected Point getLocation( FormLayoutConstraints constraints ) {
		Point loc = (Point) constraints.getProperty( "location" );
		return UIScaler.scalePoint( loc );
	}

	protected Dimension getSize( FormLayoutConstraints constraints ) {
		Dimension size = (Dimension) constraints.getProperty( "size" );
		return UIScaler.scale( size );
	}

	protected void setLocation( FormLayoutConstraints constraints, Point loc ) {
		constraints.setProperty( "location", UIScaler.unscalePoint( loc ) );
	}

	protected void setSize( FormLayoutConstraints constraints, Dimension size ) {
		constraints.setProperty( "size", UIScaler.unscale( size ) );
	}

	@Override public Point getOriginOffset() {
		return ORIGIN_OFFSET;
	}

	/**
	 * preferredSize must not be null. A size equal to the node's preferred size is not stored, so
	 * the component keeps following its preferred size.
	 */
	@Override public FormLayoutConstraints createConstraints(
		FormComponent component,
		Point location,
		Dimension preferredSize,
		Dimension currentSize )
	{
		// do not store the size if it is the preferred size
		ComponentNode nview = getContext().getNode( component );
		if( nview != null
		  && preferredSize.equals( nview.getPreferredSize() ) )
			preferredSize = null;

		// create constraints
		FormLayoutConstraints newConstraints = new FormLayoutConstraints( null );
		setLocation( newConstraints, location );
		setSize( newConstraints, preferredSize );

		return newConstraints;
	}

	/**
	 * A component without constraints gets new ones registered through its parent's layout, so the
	 * parent must not be null.
	 */
	@Override public void setComponentLocation(
		FormComponent component,
		Point loc )
	{
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints != null )
			setLocation( constraints, loc );
		else {
			// component has no constraints; set new ones
			FormLayoutConstraints newConstraints = new FormLayoutConstraints( null );
			setLocation( newConstraints, loc );

			component.getParent().getLayout().setConstraints( component, newConstraints );
		}
	}

	/**
	 * Same rule as setComponentLocation: a component without constraints needs a parent to
	 * register new ones.
	 */
	@Override public void setComponentSize(
		FormComponent component,
		Dimension size,
		Dimension initialPreferredSize )
	{
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints != null )
			setSize( constraints, size );
		else {
			// component has no constraints; set new ones
			FormLayoutConstraints newConstraints = new FormLayoutConstraints( null );
			setSize( newConstraints, size );

			component.getParent().getLayout().setConstraints( component, newConstraints );
		}
	}

	/**
	 * Returns null unless the top bit of compFlags is set.
	 */
	@Override public ActionGroup getActions( FormComponent[] components, int compFlags ) {
		// actions for the popup menu (layout specific actions)
		if( (compFlags & 0x80000000) == 0 )
			return null;

		// layout specific popup actions
		DesignContext c = getContext().getDesigner();
		ActionGroup moveActions = new ActionGroup( new Action[] {
			c.createAction( "move-up", components ),
			c.createAction( "move-down", components ) } );

		return moveActions;
	}

	/**
	 * Only events of type 10 are handled. Existing constraints keep any location they already
	 * store.
	 */
	@Override public void fixupNewComponent( FormChangeEvent e ) {
		if( e.getType() != 10 )
			return;

		if( e.getConstraints() == null ) {
			// use new component location
			FormLayoutConstraints constraints = new FormLayoutConstraints( null );
			setLocation( constraints, getNewComponentLocation() );
			e.getContainer().getLayout().setConstraints( e.getComponent(), constraints );
		} else {
			// set location if not set yet
			if( getLocation( e.getConstraints() ) == null )
				setLocation( e.getConstraints(), getNewComponentLocation() );
		}
	}

	/**
	 * Copies the raw stored values to the nodes, and leaves absent properties untouched. Every
	 * component must have constraints.
	 */
	@Override public void updateConstraintsFromComponents() {
		FormContainer container = getContainer();
		for( FormComponent component : container.getComponents() ) {
			ComponentNode cw = formDesigner.getNode( component );

			Object location = component.getConstraints().getProperty( "location" );
			Object size = component.getConstraints().getProperty( "size" );
			if( location != null )
				setNodeProperty( cw, "location", location );
			if( size != null )
				setNodeProperty( cw, "size", size );
		}
	}
}
