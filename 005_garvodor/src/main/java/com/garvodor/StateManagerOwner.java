package com.garvodor;

/**
 * A component can implement this interface to track the state of its descendant components.
 */
public interface StateManagerOwner {
    /**
     * Used by ComponentStateManager's static methods as they walk up the parent chain.
     */
    ComponentStateManager getStateManager();
}
