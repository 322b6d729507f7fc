package com.garvodor;

import java.awt.Container;

/**
 * The layout context of a component navigator: gives the container whose component orientation
 * decides the direction of next and previous.
 */
interface FormContext
{
	Container getContainer();
}
