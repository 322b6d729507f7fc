/*
 * Declares an empty public class with no fields or methods.
 */
package com.garvodor;

public class Placeholder2
{
}
