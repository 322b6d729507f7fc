/*
 * Supplies a fixed default row count of 15.
 */
package com.garvodor;

public class RowCountDefaults {
    public static int getDefaultRowCount() {
		return 15;
    }

}
