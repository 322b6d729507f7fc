package com.garvodor;

/**
 * The editor of the specs of a grid handler's columns: it edits a column spec in a panel of the
 * given class. Made by the handler when it is first asked for it.
 */
class ColumnSpecEditor
{
	final AbstractLayoutDesigner handler;
	final Class<?> panelClass;
	final Object context;

	ColumnSpecEditor( AbstractLayoutDesigner handler, Class<?> panelClass, Object context ) {
		this.handler = handler;
		this.panelClass = panelClass;
		this.context = context;
	}
}
