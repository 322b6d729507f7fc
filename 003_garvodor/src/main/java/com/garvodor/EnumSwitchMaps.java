/*
 * Declares a public class with no members.
 */
package com.garvodor;

public class EnumSwitchMaps {
}
