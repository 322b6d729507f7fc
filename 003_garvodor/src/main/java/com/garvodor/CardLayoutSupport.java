/*
 * Provides design-time handling for a container laid out by CardLayout, where each child is a card
 * named by the String "value" of its constraints. Drops and inserts go through resolveConstraints
 * and generateCardName so incoming cards get names no sibling already uses. Each drop result spans
 * the content area inside the insets and gaps, because every card fills that area. The gap
 * settings flow through CardLayoutOptionsPanel, the statically cached property descriptors,
 * getDetail and encodeLayoutIfNonDefault, all of which read hgap and vgap with a default of 0.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.Action;

public class CardLayoutSupport
	extends ComponentSupport
{
	/**
	 * Built on the first request and then shared by all instances; a failed introspection caches
	 * an empty array instead.
	 */
	private static PropertyDescriptor[] layoutDescriptors;
	private static PropertyDescriptor[] constraintsDescriptors;

	public Class<?> getLayoutClass2() {
		return CardLayout.class;
	}

	@Override
	public Class<?> getTargetClass() {
		return String.class;
	}

	public boolean isSizeFixed() {
		return false;
	}

	/**
	 * No animating design wrapper: CardLayout shows a card only as the container's own layout.
	 */
	@Override
	public boolean isLayoutSupported() {
		return false;
	}

	@Override
	public LayoutNode createLayoutNode( ContainerNode parent, FormLayoutManager layout ) {
		// The CardLayout is wrapped as a NamedCardLayout, which showComponent and getContentBounds
		// cast back to in order to read card names and gaps.
		return NodeFactory.wrapLayout( new NamedCardLayout( this ) );
	}

	public void showChildren() {
		// Makes every card visible at once, whereas a CardLayout on its own shows one card at a
		// time.
		for( Component child : NodeFactory.unwrapContainer( getView() ).getComponents() )
			child.setVisible( true );
	}

	@Override
	public void showComponent( ComponentNode child ) {
		// The node is wrapped by the designer first, so that unwrapComponent yields the component
		// the layout knows; findName then maps it to the card name that show needs.
		child = getDesigner().wrapNode( child );
		NamedCardLayout layout = (NamedCardLayout) NodeFactory.unwrapLayout( getLayoutData() );
		layout.show( NodeFactory.unwrapContainer( getView() ), layout.findName( NodeFactory.unwrapComponent( child ) ) );
	}

	@Override
	public EditListener createDragHandler( EditAction action ) {
		// Only a "move" payload gets the card-specific handler; every other payload uses the
		// inherited one.
		if( "move".equals( action.getPayload() ) )
			return new CardMoveOperation( this );

		return super.createDragHandler( action );
	}

	@Override
	public DropResult resolveDropTarget( DragEvent dragEvent ) {
		Rectangle matrix = getContentBounds();

		// A drop always carries a resolved card name and index -1, which addComponents turns into
		// appending after the last card.
		FormLayoutConstraints fieldConstraints = resolveConstraints( dragEvent.getConstraints() );
		String cardName = fieldConstraints.getPropertyString( "value" );

		return new DropResult( fieldConstraints, -1, matrix, cardName );
	}

	@Override
	public DropResult resolveInsertTarget( DropEvent dropRequest ) {
		// An insertion always gets a freshly generated name and keeps the index the request asks
		// for.
		String cardName = generateCardName();
		Rectangle matrix = getContentBounds();

		return new DropResult( new FormLayoutConstraints( String.class, cardName ), dropRequest.getIndex(), matrix, cardName );
	}

	private FormLayoutConstraints resolveConstraints( FormLayoutConstraints fieldConstraints ) {
		String cardName;

		// There are three cases. A new bean, or a component not under a CardLayout, gets a new
		// name unless its prototype constraints were made for CardLayout and their name is free. A
		// card from another container keeps its name only if that name is free here. A card moved
		// within this container keeps its name.
		if( fieldConstraints == null ||
			fieldConstraints.getLayout() == null ||
			fieldConstraints.getLayout().getLayoutClass() != CardLayout.class )
		{
			// if dropping new bean or a copy of not card layouted component

			if( fieldConstraints != null && fieldConstraints.getProperty( "_layout" ) == CardLayout.class ) {
				// use card name from prototype constraints, if not used
				cardName = fieldConstraints.getPropertyString( "value" );
				if( isCardNameUsed( cardName ) )
					cardName = generateCardName();
			} else
				// otherwise create a new card name
				cardName = generateCardName();
		} else {
			// if dropping component with 'card layout'
			cardName = fieldConstraints.getPropertyString( "value" );
			// Example: dragging "card2" from another card container into one that already has
			// "card2" yields a generated name instead.
			if( fieldConstraints.getLayout().getContainer() != getContainer() ) {
				// if dropping component from another container, generate a new unused card name
				if( isCardNameUsed( cardName ) )
					cardName = generateCardName();
			}
		}

		// Only the name survives; no other property of the incoming constraints is carried over.
		return new FormLayoutConstraints( String.class, cardName );
	}

	private String generateCardName() {
		// Numbering starts past the child count and climbs until it finds a free name. Example:
		// three children named card1, card2 and card4 give a count of 3, so "card4" is tried
		// first, found to be used, and "card5" is returned.
		int count = getContainer().getComponentCount();
		String cardName;
		do {
			cardName = "card" + ++count;
		} while( isCardNameUsed( cardName ) );

		return cardName;
	}

	private boolean isCardNameUsed( String cardName ) {
		FormContainer parent = getContainer();
		for( int i = 0; i < parent.getComponentCount(); i++ ) {
			// A name counts as used when it equals the value property of any direct child's
			// constraints.
			if( cardName.equals( parent.getComponent( i ).getConstraints().getPropertyString( "value" ) ) )
				return true;
		}

		return false;
	}

	private Rectangle getContentBounds() {
		NamedCardLayout layout = (NamedCardLayout) NodeFactory.unwrapLayout( getLayoutData() );
		Container parent = NodeFactory.unwrapContainer( getView() );

		// Example: insets of 5 on every side, hgap 10, vgap 4 and a 200 by 100 container give a
		// rectangle at 15, 9 sized 170 by 82, because each gap is subtracted on both sides of its
		// axis.
		Insets i = LookAndFeelSupport.getInsetsFor( parent, getDesigner().getDesigner().getLookAndFeel() );
		int hgap = layout.getHgap();
		int vgap = layout.getVgap();

		return new Rectangle( i.left + hgap, i.top+vgap,
			parent.getWidth() - i.left - i.right - hgap - hgap,
			parent.getHeight() - i.top - i.bottom - vgap - vgap );
	}

	@Override
	public boolean moveComponents( FormComponent prototype, int dropPosition, int dropIndex, FormComponent[] dragHandlerHints, boolean move ) {
		// The prototype and drop position are ignored, because a card has no position beyond its
		// index.
		addComponents( dropIndex, dragHandlerHints, move );
		return true;
	}

	void addComponents( int toIndex, FormComponent[] hintComponents, boolean move ) {
		FormContainer parent = getContainer();
		DesignContext designContext = getDesigner().getDesigner();
		FormComponent[] newSelection = new FormComponent[hintComponents.length];

		// A negative index, as produced by resolveDropTarget, appends after the last child.
		if( toIndex < 0 )
			toIndex = parent.getComponentCount();

		for( int i = 0; i < hintComponents.length; i++ ) {
			FormComponent hint = hintComponents[i];
			// Each component is renamed through resolveConstraints before creation, so copies and
			// foreign cards do not take names already present.
			FormLayoutConstraints constraints = resolveConstraints( hint.getConstraints() );

			FormComponent newComp = ComponentCreator.create( parent, hint,
				constraints, toIndex, move, designContext );
			// The next index is read from where the created component actually ended up, so the
			// following component goes right after it rather than at a precomputed index.
			toIndex = parent.getComponentIndex( newComp ) + 1;
			newSelection[i] = newComp;
		}

		// Listeners are told about the moved components before the new ones become the selection.
		componentsMoved( newSelection, hintComponents );
		getDesigner().selectComponents( newSelection );
	}

	@Override
	public void addComponents( FormComponent[] children, FormLayoutConstraints[] constrs, Rectangle[] bounds, int index ) {
		FormContainer parent = getContainer();
		// The index is increased after each add, so the children occupy consecutive positions in
		// array order.
		for( int i = 0; i < children.length; i++ )
			parent.add( children[i], resolveConstraints( constrs[i] ), index++ );

		getDesigner().selectComponents( children );
	}

	@Override
	public LayoutSaver createLayoutSaver( FormProject project ) {
		return new CardLayoutOptionsPanel( this );
	}

	@Override
	public ActionGroup getActions( FormComponent[] selection, int selectedIndex ) {
		DesignContext designContext = getDesigner().getDesigner();
		// Move-up and move-down are offered only when AbstractSequenceHandler.isParentOf accepts
		// this container for the selection; otherwise there are no actions.
		if( !AbstractSequenceHandler.isParentOf( this, designContext, selection ) )
			return null;

		return new ActionGroup( new Action[] {
			designContext.getAction( "move-up", selection ),
			designContext.getAction( "move-down", selection ),
		} );
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if( layoutDescriptors != null )
			return layoutDescriptors;

		try {
			DefaultPropertyDescriptor dpd;

			// Both gap properties default to 0, the same default that getDetail and
			// encodeLayoutIfNonDefault read with.
			dpd = new DefaultPropertyDescriptor( "hgap", CardLayout.class );
			dpd.setDisplayName( "horizontal gap" );
			dpd.setDefaultValue( 0 );
			PropertyDescriptor hgap = dpd;

			dpd = new DefaultPropertyDescriptor( "vgap", CardLayout.class );
			dpd.setDisplayName( "vertical gap" );
			dpd.setDefaultValue( 0 );
			PropertyDescriptor vgap = dpd;

			layoutDescriptors = new PropertyDescriptor[] { hgap, vgap };

		} catch( IntrospectionException ex ) {
			layoutDescriptors = new PropertyDescriptor[0];
		}

		return layoutDescriptors;
	}

	@Override
	public PropertyDescriptor[] getConstraintsPropertyDescriptors() {
		if( constraintsDescriptors != null )
			return constraintsDescriptors;

		try {
			DefaultPropertyDescriptor dpd;

			// A single constraints property, typed String and shown as the card name.
			dpd = new DefaultPropertyDescriptor( "constraints" );
			dpd.setDisplayName( "Card Name" );
			dpd.setPropertyType( String.class );
			dpd.setValue( "swapConstraints", Boolean.TRUE );
			PropertyDescriptor cardName = dpd;

			constraintsDescriptors = new PropertyDescriptor[] { cardName };

		} catch( IntrospectionException ex ) {
			constraintsDescriptors = new PropertyDescriptor[0];
		}

		return constraintsDescriptors;
	}

	@Override
	public String getDetail( FormLayoutManager layout ) {
		int hgap = layout.getPropertyInt( "hgap", 0 );
		int vgap = layout.getPropertyInt( "vgap", 0 );

		// Example: gaps of 4 and 2 give "4, 2"; a missing property reads as 0.
		return hgap + ", " + vgap;
	}

	//---- static methods -----------------------------------------------------

	static GridModel createGridSpec( FormContainer compositePrototype ) {
		// Every component is placed in the single cell 0,0 of a one-by-one grid with weight 1.0 on
		// both axes, so all cards overlap.
		FormComponent[] components = compositePrototype.getComponents();

		GridAxisCell[] columnSpecs = { new GridAxisCell( 1.0 ) };
		GridAxisCell[] rowSpecs = { new GridAxisCell( 1.0 ) };

		CellLayoutData[] cells = new CellLayoutData[components.length];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = new CellLayoutData( 0, 0, 1, 1 );

		return new GridModel( columnSpecs, rowSpecs, 0, 0, components, cells );
	}

	static void applyCardLayout( FormContainer parent ) {
		// set card layout
		FormLayoutManager layout = new FormLayoutManager( CardLayout.class );
		FormComponent[] children = parent.getComponents();
		for( int i = 0; i < children.length; i++ ) {
			// Names follow child order, from card1 for the first child up to cardN for the last,
			// so they are unique within the container.
			String cardName = "card" + (i+1);
			layout.setConstraints( children[i], new FormLayoutConstraints( String.class, cardName ) );
		}

		// The layout is assigned to the container only after every child has its constraints in
		// it.
		parent.setLayout( layout );
	}

	public String encodeLayoutIfNonDefault( FormLayoutManager layout, String hints ) {
		int hgap = layout.getPropertyInt( "hgap", 0 );
		int vgap = layout.getPropertyInt( "vgap", 0 );

		// Null means both gaps are at their default of 0; otherwise the text has the same form as
		// getDetail.
		if( hgap == 0 && vgap == 0 )
			return null;
		return hgap + ", " + vgap;
	}

	public String encodeConstraints( FormLayoutConstraints constraints, String hints ) {
		// The card name is emitted as a quoted Java string literal.
		return JavaStringQuoter.quote( constraints.getPropertyString( "value" ) );
	}

}
