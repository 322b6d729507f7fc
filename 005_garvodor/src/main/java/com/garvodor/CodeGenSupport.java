/*
 * Gives a subclass hooks into code generation plus final accessors bound to one FormCodeWriter set
 * at construction. Unless overridden, the hooks return their input, null or false and emit
 * nothing, so a subclass only overrides what it needs. The final accessors either read fields of
 * the owner directly or forward to static FormCodeWriter helpers, passing the owner as their first
 * argument, so a subclass never needs its own reference to the generator.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormWindow;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/** Extension point for code generation; the hooks do nothing by default
 * and the final methods give access to the owning code generator.
 */
public class CodeGenSupport {

/**
 * Set once and read by every final accessor; each call reads the owner's current state rather than
 * a copy taken at construction.
 */
private final FormCodeWriter owner;

    public CodeGenSupport( FormCodeWriter owner ) {
        super();
        this.owner = owner;
    }

    /**
     * Identity by default; an override may return a rewritten string.
     */
    protected String transformString( String source ) {
        return source;
    }

    protected void generateWindowCode( ArrayList<String> interfaces, FormWindow form, String basePath ) {
        // do nothing
    }

protected void generateComponentCode( ArrayList<String> interfaces, GeneratorContext theContext, FormComponent source, String name, String type, Object properties ) {
        // do nothing
    }

protected void generateBindingGroupCode( ArrayList<String> interfaces, FormBindingGroup group, String basePath ) {
        // do nothing
    }

    /**
     * Returns false unless overridden, so the base class reports no container as needing
     * generation.
     */
    protected boolean shouldGenerateContainer( FormContainer container ) {
        // do nothing
        return false; 
    }

/**
 * Returns null unless overridden.
 */
protected String getPreamble() {
        return null;
    }

    /**
     * Reads the owner's beanInfoProvider; getLocalizer below reads designContext, so the method
     * names differ from the fields they return.
     */
    protected final BeanInfoProvider getSettings() {
        return owner.beanInfoProvider;
    }

    protected final FormProject getLocalizer() {
        return owner.designContext;
    }

    /**
     * Read on each call, so a change to the owner's indentSize or fullyQualified is seen by the
     * next call.
     */
    protected final int getIndentSize() {
        return owner.indentSize;
    }

    protected final boolean isFullyQualified() {
        return owner.fullyQualified;
    }

    /**
     * The static FormCodeWriter helpers take the owner explicitly; these wrappers supply it.
     */
    protected final String getVariableName( FormComponent context ) {
        return FormCodeWriter.getVariableName( owner, context );
    }

    protected final boolean isBindingGroupNamed( FormBindingGroup group ) {
        return FormCodeWriter.isBindingGroupNamed( owner, group );
    }

    protected final ColorScheme2 createPropertyBinding( FormModel parent,
                                                        FormComponent component,
                                                        String subPath,
                                                        PropertyDescriptor propertyDescriptor ) {
        return FormCodeWriter.createPropertyBinding( owner, parent, component, subPath, propertyDescriptor );
    }

    protected final void addImport( ArrayList<String> interfaces, String java ) {
        FormCodeWriter.addImport( owner, interfaces, java );
    }

    protected final String getComponentExpression( FormComponent component, boolean patternRemark ) {
        return FormCodeWriter.getComponentExpression( owner, component, patternRemark );
    }

    protected final String getBindingGroupExpression( FormBindingGroup group, boolean patternRemark ) {
        return FormCodeWriter.getBindingGroupExpression( owner, group, patternRemark );
    }

    protected final String getClassName( Class<?> clazz ) {
        return FormCodeWriter.getClassName( owner, clazz );
    }

    /**
     * Unlike the static helpers around it, toJavaString and emitLine call instance methods on the
     * owner.
     */
    protected final String toJavaString( String s ) {
        return owner.toJavaString( s );
    }

    protected final void addSupportClasses( String[] classes ) {
        FormCodeWriter.addSupportClasses( owner, classes );
    }

    protected final void emitLine( String theCode ) {
        owner.emitLine( theCode );
    }

    /**
     * Forwards the given context and node unchanged to the static helper together with the owner.
     */
    protected final void processNode( GeneratorContext context, Object node ) {
        FormCodeWriter.processNode( owner, context, node );
    }
}
