/*
 * Strategy that produces a variable name string for a given form component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

public interface CompVarNamer
{
   public String getCompVarName( FormComponent comp );
}
