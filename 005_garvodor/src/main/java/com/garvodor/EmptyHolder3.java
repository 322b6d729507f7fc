/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.garvodor;

class EmptyHolder3 {
}
