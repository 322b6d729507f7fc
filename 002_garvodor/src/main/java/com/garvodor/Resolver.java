package com.garvodor;

/**
 * Strategy for resolving a {@link DragManager} from an {@link EditOperation}.
 */
public interface Resolver
{
	/**
	 * @param operation the operation to resolve a manager for
	 * @return the resolved {@link DragManager}
	 */
	DragManager resolve( EditOperation operation );
}
