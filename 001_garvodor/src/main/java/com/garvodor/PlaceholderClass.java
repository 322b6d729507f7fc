/*
 * Empty public class with no members or behavior.
 */
package com.garvodor;

public class PlaceholderClass
{
}
