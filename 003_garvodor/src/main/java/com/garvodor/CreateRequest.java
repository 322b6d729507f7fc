package com.garvodor;

import java.awt.Point;

/**
 * Used to define a creation request.
 */
public class CreateRequest
	extends StyleFlags
	implements LocationProvider
{
	private Point location;
	private CreationFactory factory;

	/**
	 * The default name "create" matches the one CreationTool passes.
	 */
	public CreateRequest() {
        super("create");
    }

	public CreateRequest(Object name) {
		super(name);
	}

	/**
	 * Null until setLocation is called.
	 */
	@Override
    public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	/**
	 * Returns the factory for the object to be created.
	 */
	public CreationFactory getCreationFactory() {
		return factory;
	}

	/**
	 * Sets the factory for the object to be created.
	 */
	public void setCreationFactory(CreationFactory factory) {
		this.factory = factory;
	}

    @Override
    public String toString() {
		// Uses the fully qualified class name.
		return getClass().getName() +
			"[location=" + location +
			",creationFactory=" + factory +
			']';
	}
}
