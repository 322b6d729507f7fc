/*
 * An empty, package-private class with no members.
 */
package com.garvodor;

class LayoutUtilities {
}
