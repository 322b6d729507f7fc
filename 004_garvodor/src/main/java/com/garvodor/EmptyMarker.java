/*
 * Marker type that declares no members, so an instance carries only its type and identity.
 */
package com.garvodor;

class EmptyMarker {
}
