/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.garvodor.idea;

public class Settings
{
}
