package com.garvodor;

/**
 * Callback that decides whether a child of the given class may be placed under the given parent
 * node.
 */
public interface ComponentVerifier {

	boolean verify( FormComponentNode parent, Class<?> childClass );
}
