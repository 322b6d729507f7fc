package com.garvodor;

/**
 * Saves the files of a project (e.g. before a form file is written).
 */
interface SaveHandler
{
	void save( String path );
}
