/*
 * A node with a name, icon and description that holds an ordered list of FormComponentNode
 * children and reports changes to an attached ComputedValue owner. The property setters skip equal
 * values and otherwise fire a property-changed event. addChild and removeChild fire child-added
 * and child-removed events with the affected index. Events go out only while an owner is set, and
 * setOwner refuses a second owner until the first is cleared with null. The copy constructor
 * copies the properties and each child but not the owner or sequence, so the copy starts detached.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.Icon;

public class ComponentNode {
	private String id;
	private String name;
	private Icon icon;
	private String description;
	private boolean hidden;

	/**
	 * Starts at 1, is read and written only through getSequence and setSequence, and is not
	 * carried over by the copy constructor.
	 */
	private int sequence = 1;

	private final ArrayList<FormComponentNode> children = new ArrayList<>();

	private ComputedValue owner;

	public ComponentNode( String id ) {
		this.id = id;
	}

	public ComponentNode( String id, String name, Icon icon, String description ) {
		this.id = id;

		this.name = name;
		this.icon = icon;
		this.description = description;
	}

	/**
	 * copy constructor; children are copied too
	 */
	ComponentNode( ComponentNode c ) {
		id = c.id;

		name = c.name;
		icon = c.icon;
		description = c.description;
		hidden = c.hidden;

		// The owner is still null at this point, so adding the copied children here fires no
		// events.
		int childCount = c.getChildCount();
		children.ensureCapacity( childCount );
		for( int i = 0; i < childCount; i++ )
			addChild( new FormComponentNode( c.getChild( i ) ), -1 );
	}

	public String getId() {
		return id;
	}

	void setId( String id ) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		if( CoreUtils.safeEquals( this.name, name ) )
			return;

		this.name = name;
		fireChanged( "name" );
	}

	public String getDisplayName() {
		// When the node is hidden, a text from PaletteStrings is appended to the returned name;
		// the stored name is left unchanged.
		String name = this.name;
		if( hidden )
			name += PaletteStrings.getText( 0 );
		return name;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon( Icon icon ) {
		if( CoreUtils.safeEquals( this.icon, icon ) )
			return;

		this.icon = icon;
		fireChanged( "icon" );
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		if( CoreUtils.safeEquals( this.description, description ) )
			return;

		this.description = description;
		fireChanged( "description" );
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden( boolean hidden ) {
		if( this.hidden == hidden )
			return;

		this.hidden = hidden;
		fireChanged( "hidden" );
	}

	int getSequence() {
		return sequence;
	}

	void setSequence( int sequence ) {
		this.sequence = sequence;
	}

	public int getChildCount() {
		return children.size();
	}

	public FormComponentNode getChild( int row ) {
		return children.get( row );
	}

	public FormComponentNode[] getChildren() {
		return children.toArray( new FormComponentNode[children.size()] );
	}

	public int indexOfChild( FormComponentNode component ) {
		return children.indexOf( component );
	}

	/**
	 * The parent is set before insertion. A negative index appends, and the resolved index is what
	 * the event reports, e.g. 3 when the list held three children. An index beyond the size throws
	 * IndexOutOfBoundsException from ArrayList.
	 */
	public void addChild( FormComponentNode component, int index ) {
		component.setParent( this );
		if( index < 0 ) {
			index = children.size();
			children.add( component );
		} else
			children.add( index, component );

		// event type 4: child added
		if( owner != null )
			owner.fireNodeEvent( 4, this, component, index, null );
	}

	/**
	 * A component that is not a child is ignored and fires no event. The reported index is its
	 * position before removal.
	 */
	public void removeChild( FormComponentNode component ) {
		int index = children.indexOf( component );
		if( index < 0 )
			return;

		children.remove( index );
		component.setParent( null );

		// event type 5: child removed
		if( owner != null )
			owner.fireNodeEvent( 5, this, component, index, null );
	}

	/**
	 * The reported index is this node's own position in the owner, taken from indexOfNode.
	 */
	private void fireChanged( String property ) {
		// event type 3: property changed
		if( owner != null )
			owner.fireNodeEvent( 3, this, null, owner.indexOfNode( this ), property );
	}

	public ComputedValue getOwner() {
		return owner;
	}

	/**
	 * Passing null detaches the node. Attaching while already attached throws, so a node is never
	 * registered with two owners at once.
	 */
	void setOwner( ComputedValue owner ) {
		if( this.owner != null && owner != null )
			throw new IllegalStateException( "Already attached (current=\"" + this.owner.getName() + "\", new=\"" + owner.getName() + "\")." );

		this.owner = owner;
	}
}
