package com.garvodor.eclipse;

import com.garvodor.AbstractErrorLogView;

/**
 * The FormDesigner Error View.
 *
 */
public class ErrorLogView extends AbstractErrorLogView
{
}
