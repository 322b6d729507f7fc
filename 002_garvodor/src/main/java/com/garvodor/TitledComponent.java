package com.garvodor;

/**
 * A content component of {@link Cursor2} that gives the dialog's header title.
 */
interface TitledComponent
{
	String getText();
}
