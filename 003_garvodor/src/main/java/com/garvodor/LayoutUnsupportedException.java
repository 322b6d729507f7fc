/*
 * Unchecked exception with no message or fields, thrown by each layout query that cannot convert.
 */
package com.garvodor;

public class LayoutUnsupportedException extends RuntimeException {
}
