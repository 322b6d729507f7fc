package com.garvodor;

/**
 * A change of a file's whole text: the text it has and the text it shall get.
 */
interface TextChangeRequest
{
	FileEntry getFile();
	String getOriginalText();
	String getModifiedText();
}
