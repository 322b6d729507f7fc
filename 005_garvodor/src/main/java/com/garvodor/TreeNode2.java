/*
 * Links a GraphNode and an int index to a sibling node; START is 0, END Integer.MAX_VALUE.
 */
package com.garvodor;

class TreeNode2 {
	static final int START = 0;
	static final int END = java.lang.Integer.MAX_VALUE;

	int index;
	GraphNode node;
	TreeNode2 sibling;
}
