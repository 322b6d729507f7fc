/*
 * Callback that receives a Backdrop and answers with a boolean for the caller.
 */
package com.garvodor;

public interface ComponentVisitor {
	boolean visit(Backdrop target);
}
