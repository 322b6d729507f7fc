package com.garvodor.eclipse;

import com.garvodor.wO;

/**
 * Switch between JFD and Java source files.
 *
 * @see wO
 */
public class GotoJfdOrJavaAction
	extends wO
{
}
