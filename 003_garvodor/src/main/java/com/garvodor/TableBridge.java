package com.garvodor;

import java.util.EventListener;

/**
 * A table that keeps its row selection while its model rebuilds the rows: the model calls
 * saveSelection before and restoreSelection after the rows change.
 */
interface TableBridge
	extends EventListener
{
	void saveSelection();
	void restoreSelection();
}
