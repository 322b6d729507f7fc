/*
 * Supplies a pair of objects as a left and a right value.
 */
package com.garvodor;

public interface PairHolder {
	Object getLeft();

	Object getRight();
}
