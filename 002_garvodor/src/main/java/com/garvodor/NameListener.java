/*
 * Defines a single-method callback that receives the new name when notified.
 */
package com.garvodor;

public interface NameListener {
    void onNameChanged( String newName );
}
