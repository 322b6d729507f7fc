/*
 * Marks a kind of form project that adds nothing of its own to FormProject.
 */
package com.garvodor;

public interface ExtendedFormProject
	extends FormProject
{
}
