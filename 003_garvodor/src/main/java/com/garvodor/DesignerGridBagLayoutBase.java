package com.garvodor;

import java.awt.GridBagLayout;

/**
 * GridBagLayout that knows its owning layout handler.
 */
@SuppressWarnings("serial")
class DesignerGridBagLayoutBase
    extends GridBagLayout
{
    /**
     * Set once in the constructor. Subclasses reach specs and constraints through it.
     */
    final GridBagFormLayout owner;
	
	DesignerGridBagLayoutBase(GridBagFormLayout owner) {
        this.owner = owner;
	}

}
