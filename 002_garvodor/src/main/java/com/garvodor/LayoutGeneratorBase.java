package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

/**
 * Base of the Java code generators of a layout manager: the arguments of the layout manager's
 * constructor, the constraints argument of a child's add() and the classes that this code uses.
 */
public abstract class LayoutGeneratorBase
{
	/**
	 * Called before the code of a form is generated; a generator reads its settings here.
	 */
	public void init( FormProject project ) {
	}

	public abstract String generateLayoutCode( FormLayoutManager layout, String indent );

	public abstract String generateConstraintsCode( FormLayoutConstraints constraints, String indent );

	public abstract String[] getImportClasses( FormLayoutManager layout );
}
