/*
 * An empty class that declares no members and holds no state.
 */
package com.garvodor;

class Marker3
{
}
