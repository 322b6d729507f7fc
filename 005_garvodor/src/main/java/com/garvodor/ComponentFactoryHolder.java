/*
 * Supplies the shared factory variable for generated form code: helpers that return this resolver
 * create their components through one variable named compFactory. It is declared as
 * "DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();", and the resolver
 * also supplies that class's import.
 */
package com.garvodor;

import com.jgoodies.forms.factories.DefaultComponentFactory;

public class ComponentFactoryHolder
	implements ComponentNameResolver
{
	/**
	 * Stateless, so one shared instance serves every caller.
	 */
	private static final ComponentFactoryHolder INSTANCE = new ComponentFactoryHolder();

	public static ComponentNameResolver getInstance() {
		return INSTANCE;
	}

	@Override
	public String getVariableName() {
		return "compFactory";
	}

	@Override
	public String getDeclaration(String varName) {
		return "DefaultComponentFactory " + varName + " = DefaultComponentFactory.getInstance();";
	}

	@Override
	public String[] getImports() {
		return new String[] { DefaultComponentFactory.class.getName() };
	}
}
