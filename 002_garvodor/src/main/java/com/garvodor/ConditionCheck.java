/*
 * A one-method interface whose implementations report through isEnabled whether they are turned
 * on.
 */
package com.garvodor;

public interface ConditionCheck {
   boolean isEnabled();
}
