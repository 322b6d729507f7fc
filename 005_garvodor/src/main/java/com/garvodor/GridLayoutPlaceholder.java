/*
 * An empty package-private class with no members or behavior.
 */
package com.garvodor;

class GridLayoutPlaceholder {
}
