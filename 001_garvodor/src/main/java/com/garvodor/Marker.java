/*
 * Package-private class that declares no members, fields or behaviour.
 */
package com.garvodor;

class Marker {
}
