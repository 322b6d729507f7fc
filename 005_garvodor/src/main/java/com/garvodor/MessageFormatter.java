/*
 * Declares one formatting call that takes an int value, a message, a count and one string value.
 */
package com.garvodor;

/**
 * Formats a message.
 */
public interface MessageFormatter {
	int VALUE_ONE = 1;
	int VALUE_TWO = 2;
	int VALUE_THREE = 3;

	String format( int value, String message, int count, String value1 );
}
