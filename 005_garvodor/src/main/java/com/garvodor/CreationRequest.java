package com.garvodor;

import java.awt.Point;

/**
 * Request to create an object in the form.
 */
public class CreationRequest
	extends TypedRequest
	implements LocatedRequest
{
	/**
	 * Null until setLocation is called, so getLocation may return null.
	 */
	private Point location;
	private CreationFactory creationFactory;
	
	/**
	 * Uses the type "create", the same value that CreationTool passes explicitly.
	 */
	public CreationRequest() {
		super( "create" );
	}
	
	public CreationRequest( Object type ) {
		super( type );
	}
	
	@Override
	public Point getLocation() {
		return location;
	}
	
	/**
	 * @param location The location to set.
	 */
	public void setLocation( Point location ) {
		this.location = location;
	}
	
	/**
	 * @return Returns the creationFactory.
	 */
	public CreationFactory getCreationFactory() {
		return creationFactory;
	}
	
	/**
	 * @param creationFactory The creationFactory to set.
	 */
	public void setCreationFactory( CreationFactory creationFactory ) {
		this.creationFactory = creationFactory;
	}
	
	@Override
	public String toString() {
		return getClass().getName() + "[location=" + location + ",creationFactory=" + creationFactory + "]";
	}
}
