/*
 * Contract for per-layout helpers that turn a form's layout model into an AWT layout manager and
 * component constraints, then add components to the container.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Interface for a class that creates and initializes a layout manager and constraints.
 */
interface LayoutCreator
{
	void setFormCreator( FormCreator formCreator );

	/**
	 * Implementations such as JLayeredPaneCreator return null to mean no layout manager.
	 */
	LayoutManager createLayoutManager( Container container, FormLayoutManager formLayoutManager );

	Object createLayoutConstraints( FormLayoutConstraints formConstraints );

	/**
	 * formConstraints lets an implementation read raw properties beyond the converted constraints
	 * object.
	 */
	void addComponentToContainer( Container container, Component comp, Object constraints, int index, FormLayoutConstraints formConstraints );

	void finishLayoutInitialization( Container container, FormLayoutManager formLayoutManager );
}
