package com.garvodor;

import com.garvodor.model.FormComponent;

public interface CodeGeneratorHelper
{
	public ComponentNameResolver getNameResolver();

	public String getName( FormComponent component );

	public String generate( FormComponent component, String pattern, boolean declaration, FormProject context );

	public String generate( FormComponent component, String pattern, FormProject context );

	public String[] getLines( FormComponent component );
}
