/*
 * Exposes an active flag that a caller can query and then switch off.
 */
package com.garvodor;

public interface Cancellable {

    boolean isActive();

    void deactivate();
}
