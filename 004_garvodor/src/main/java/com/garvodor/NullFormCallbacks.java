/*
 * Implements FormCallbacks without generating any code. It only stores three settable references;
 * every code or declaration query returns null, supportsLayout and supportsComponent return true,
 * and isCustomCreation returns false.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

/**
 * An empty implementation of the <code>FormCallbacks</code> interface.
 *
 * @see FormCallbacks
 */
public class NullFormCallbacks implements FormCallbacks {
    /**
     * The three fields start null and are set only through their plain setters, with no null
     * checks.
     */
    private FormProject layoutContext;
    private BeanInfoProvider layoutInfo;
    private ComponentVarNamer binding;

    /**
     * Creates a <code>NullFormCallbacks</code>.
     */
    public NullFormCallbacks() {}

    @Override
    public FormProject getLayoutContext() {
        return layoutContext;
    }

    @Override
    public void setLayoutContext(FormProject layoutContext) {
        this.layoutContext = layoutContext;
    }

    @Override
    public BeanInfoProvider getLayoutInfo() {
        return layoutInfo;
    }

    @Override
    public void setLayoutInfo(BeanInfoProvider layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    @Override
    public ComponentVarNamer getBinding() {
        return binding;
    }

    @Override
    public void setBinding(ComponentVarNamer binding) {
        this.binding = binding;
    }

    /**
     * Returns true even though none of the layout code methods produce a string.
     */
    @Override
    public boolean supportsLayout() {
        return true;
    }

    /**
     * Returns null, not an empty string, whatever manager and variable name are passed.
     */
    @Override
    public String getLayoutManagerCode(FormLayoutManager layoutManager,
                                       String componentVarName) {
        return null;
    }

    @Override
    public String getLayoutManagerInit(FormLayoutManager layoutManager,
                                       String componentVarName) {
        return null;
    }

    @Override
    public String getLayoutManagerPostInit(FormLayoutManager layoutManager,
                                           String componentVarName) {
        return null;
    }

    /**
     * The macro flag is ignored along with the other arguments.
     */
    @Override
    public String getLayoutManagerDeclaration(FormLayoutManager layoutManager,
                                              String componentVarName,
                                              boolean macro) {
        return null;
    }

    @Override
    public String getFormLayoutCode() {
        return null;
    }

    /**
     * Returns a null array rather than an empty one.
     */
    @Override
    public String[] getImports(FormLayoutManager layoutManager) {
        return null;
    }

    /**
     * Returns null for every input, including a non-null componentVarName.
     */
    @Override
    public String getVariableName(String componentVarName) {
        return null;
    }

    @Override
    public String getConstraintsCode(FormLayoutConstraints constraints,
                                     String componentVarName) {
        return null;
    }

    @Override
    public String getConstraintsInit(FormLayoutConstraints constraints,
                                     String componentVarName) {
        return null;
    }

    @Override
    public boolean supportsComponent(FormComponent component) {
        return true;
    }

    /**
     * Returns false, and getComponentCreation below returns null either way.
     */
    @Override
    public boolean isCustomCreation() {
        return false;
    }

    @Override
    public String getComponentCreation(FormComponent component,
                                       String componentVarName) {
        return null;
    }

    /**
     * Ignores every argument, including the components and parameters arrays, and produces no
     * creation code.
     */
    @Override
    public String getLayoutCreationCode(final FormLayoutManager layoutManager,
                                        final String componentVarName,
                                        final Class<?> parameterClass,
                                        final FormComponent[] components,
                                        final String[] parameters) {
        return null;
    }

    /**
     * Both property methods return null for any component and path.
     */
    @Override
    public String getComponentPropertyCode(FormComponent component,
                                           String componentPath,
                                           String propertyPath) {
        return null;
    }

    @Override
    public String getComponentPropertyInit(FormComponent component,
                                           String componentPath,
                                           String propertyPath) {
        return null;
    }
}
