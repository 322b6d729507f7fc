/*
 * Package-private class with no members.
 */
package com.garvodor;

class Placeholder3 {
}
