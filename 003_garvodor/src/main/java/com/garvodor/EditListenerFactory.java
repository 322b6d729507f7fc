/*
 * Creates an EditListener for the given EditAction.
 */
package com.garvodor;

public interface EditListenerFactory {
    EditListener createListener(EditAction config);
}
