package com.garvodor;

/**
 * The editor of the specs of a grid handler's rows: it edits a row spec in a panel of the
 * given class. Made by the handler when it is first asked for it.
 */
class RowSpecEditor
{
	final AbstractLayoutDesigner handler;
	final Class<?> panelClass;
	final Object context;

	RowSpecEditor( AbstractLayoutDesigner handler, Class<?> panelClass, Object context ) {
		this.handler = handler;
		this.panelClass = panelClass;
		this.context = context;
	}
}
