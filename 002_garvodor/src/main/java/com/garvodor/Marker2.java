/*
 * Declares an interface without members, usable only as a type tag.
 */
package com.garvodor;

public interface Marker2 {
}
