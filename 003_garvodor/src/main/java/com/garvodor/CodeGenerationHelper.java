package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormWindow;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Hooks into the code generator.
 * 
 * Subclasses may override processName(), generateWindow(), generateComponent(),
 * generateBindingGroup(), shouldGenerateContainer() and getFooter().
 * The final methods give access to the code generator.
 */
public class CodeGenerationHelper {
	private final CodeGenerator generator;

	public CodeGenerationHelper(CodeGenerator generator) {
		this.generator = generator;
	}

	/**
	 * Processes a name.
	 * 
	 * Default implementation returns the name unchanged.
	 * 
	 * @param name the name
	 * @return the processed name
	 */
	protected String processName(String name) {
		return name;
	}

	/**
	 * Called for a {@link FormWindow}.
	 * 
	 * Default implementation does nothing.
	 */
	protected void generateWindow(ArrayList<String> sb, FormWindow container, String className) {
	}

	/**
	 * Called for a component.
	 *
	 * Default implementation does nothing.
	 * 
	 * @param sb output code
	 * @param state generation state
	 * @param component the component
	 * @param compName component name
	 * @param compClassName component class name
	 * @param compCreateExpr expression to create component
	 */
	protected void generateComponent(ArrayList<String> sb, GenerationState state, FormComponent component,
		String compName, String compClassName, Object compCreateExpr)
	{
	}

	/**
	 * Called for a binding group.
	 * 
	 * Default implementation does nothing.
	 * 
	 * @param sb output code
	 * @param bindingGroup the binding group
	 * @param className class name
	 */
	protected void generateBindingGroup(ArrayList<String> sb, FormBindingGroup bindingGroup, String className) {
	}

	/**
	 * Called for containers.
	 * <p>
	 * 
	 * Default implementation returns <code>false</code>.
	 * 
	 * @param container the container
	 */
	protected boolean shouldGenerateContainer(FormContainer container) {
		return false;
	}

	/**
	 * Code appended to generated code.
	 *
	 * Default implementation returns <code>null</code>.
	 * 
	 * @return code appended to generated code
	 */
	protected String getFooter() {
		return null;
	}

	/**
	 * @return the project
	 */
	protected final BeanInfoLookup getProject() {
		return generator.project;
	}

	/**
	 * @return the settings
	 */
	protected final FormProject getSettings() {
		return generator.settings;
	}

	/**
	 * @return the current indentation level
	 */
	protected final int getIndent() {
		return generator.indent;
	}

	/**
	 * @return whether line breaks are included in the source
	 */
	protected final boolean isLineBreaks() {
		return generator.lineBreaks;
	}

	/**
	 * @param component the component
	 * @return the component name
	 */
	protected final String getComponentName(FormComponent component) {
		return CodeGenerator.componentName(generator, component);
	}

	/**
	 * @param bindingGroup the binding group
	 * @return whether a binding group is used
	 */
	protected final boolean isBindingGroupUsed(FormBindingGroup bindingGroup) {
		return CodeGenerator.isBindingGroupUsed(generator, bindingGroup);
	}

	protected final EditorContext getPropertyValue(FormModel form, FormComponent component,
		String name, PropertyDescriptor pd)
	{
		return CodeGenerator.propertyValue(generator, form, component, name, pd);
	}

	protected final void addImport(ArrayList<String> imports, String type) {
		CodeGenerator.addImport(generator, imports, type);
	}

	protected final String getComponentVariable(FormComponent component, boolean skipThis) {
		return CodeGenerator.componentVariable(generator, component, skipThis);
	}

	protected final String getBindingGroupVariable(FormBindingGroup bindingGroup, boolean skipThis) {
		return CodeGenerator.bindingGroupVariable(generator, bindingGroup, skipThis);
	}

	protected final String getClassName(Class<?> clazz) {
		return CodeGenerator.className(generator, clazz);
	}

	protected final String translateName(String name) {
		return generator.translateName(name);
	}

	protected final String escapeString(String s) {
		return generator.escapeString(s);
	}

	/**
	 * Add lines.
	 * 
	 * @param lines lines to add
	 */
	protected final void addLines(String[] lines) {
		CodeGenerator.addLines(generator, lines);
	}

	/**
	 * @param name name to be added
	 */
	protected final void addName(String name) {
		generator.addName(name);
	}

	/**
	 * @param state generation state
	 * @param value the value
	 */
	protected final void addValue(GenerationState state, Object value) {
		CodeGenerator.addValue(generator, state, value);
	}
}
