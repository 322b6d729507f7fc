package com.garvodor;

/**
 * A multi-status is a status object that groups together multiple status objects.
 */
public class CompoundStatus extends SimpleStatus
{
	/**
	 * Replaced by a larger copy on every add and never modified in place.
	 */
	private Status[] children = NO_CHILDREN;

	/**
	 * Creates a new status object.
	 *
	 * @param newChildren the new status children
	 * @param newCode the new status code
	 * @param newMessage the new status message
	 * @param newException the new status exception
	 */
	public CompoundStatus(Status[] newChildren, final int newCode, final String newMessage, final Throwable newException)
	{
		this( newCode, newMessage, newException );

		addChildren( newChildren );
	}


	/**
	 * Creates a new status object.
	 *
	 * @param newCode the new status code
	 * @param newMessage the new status message
	 * @param newException the new status exception
	 */
	public CompoundStatus(final int newCode, final String newMessage, final Throwable newException)
	{
		// Starts at severity OK; only added children raise it.
		super( Status.OK, newCode, newMessage, newException );
	}


	@Override
	public boolean isCompound()
	{
		return true;
	}


	@Override
	public Status[] getChildren()
	{
		return children;
	}

	/**
	 * Adds the given child to this status.
	 *
	 * @param child the child to add
	 */
	public void addChild(Status child)
	{
		addChildren( new Status[] { child } );
	}

	/**
	 * Adds the given children to this status and raises the severity
	 * of this status to the highest severity of the added children.
	 *
	 * @param newChildren the children to add
	 */
	public void addChildren(final Status[] newChildren)
	{
		// newChildren must not be null. An empty array leaves children and severity unchanged.
		final Status[] allChildren = new Status[ children.length + newChildren.length ];
		System.arraycopy( children, 0, allChildren, 0, children.length );
		System.arraycopy( newChildren, 0, allChildren, children.length, newChildren.length );
		children = allChildren;

		// Severity only ever rises. CANCEL (8) outranks ERROR (4), so a cancelled child wins over
		// a failed one.
		int newSeverity = getSeverity();
		for (Status newChild : newChildren) {
			int sev = newChild.getSeverity();
			if (sev > newSeverity)
				newSeverity = sev;
		}
		setSeverity( newSeverity );
	}
}
