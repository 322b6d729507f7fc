package com.garvodor.eclipse;

/**
 * The FormDesigner Error View.
 *
 */
public class ErrorLogView extends com.garvodor.ErrorLogView
{
}
