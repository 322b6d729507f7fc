/*
 * Package-private empty class that declares no fields, constructors or methods.
 */
package com.garvodor;

class Placeholder4 {
}
