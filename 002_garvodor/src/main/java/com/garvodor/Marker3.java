/*
 * Declares no members, so implementing it only adds the type.
 */
package com.garvodor;

public interface Marker3 {
}
