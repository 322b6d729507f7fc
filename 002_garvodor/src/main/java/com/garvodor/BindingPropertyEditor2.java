/*
 * Presents a String value held by an owner property as text formatted through the owner context's
 * name formatter, and refuses any text entry. The owner's morph bean decides whether a custom
 * editor is offered and what actionPerformed runs; it receives the event and the owner's
 * components. getGradientCycle combines the formatted name with an import statement in angle
 * brackets as a styled node.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

/**
 * A read-only property editor that shows a class name and offers a custom editor action.
 */
public class BindingPropertyEditor2
extends BasePropertyEditor
implements EditorWrapper, ActionListener {

	final ComponentClassProperty owner;

	protected BindingPropertyEditor2( ComponentClassProperty owner ) {
		this.owner = owner;
	}

	@Override
	public PropertyEditor createEditor() {
		// Each new editor gets the same owner, so all copies read the same context and morph bean.
		return new BindingPropertyEditor2( owner );
	}

	@Override
	public String getAsText() {
		String value = (String) getValue();
		if( value == null )
			return null;
		return owner.context.getNameFormatter().format( value );
	}

	@Override
	public FormNode getGradientCycle() {
		// The import depends on the owner's component and the Java version taken from the context
		// settings; a null import or null text yields no node.
		String importStatement = ImportHelper.getImport( owner.component, CodeGenOptions.getJavaVersion( owner.context.getSettings() ) );
		if( importStatement == null )
			return null;

		String classname = getAsText();
		if( classname == null )
			return null;

		return new FormNode().append( classname )
			.style( Colors.ANNOTATION )
			.append( '<' )
			.append( importStatement )
			.append( '>' )
			.resetStyle();
	}

	@Override
	public void setAsText( String text ) {
		// Always throws, because the value cannot be edited as text (see isEditable).
		throw new IllegalArgumentException( text );
	}

	@Override
	public boolean supportsCustomEditor() {
		return owner.getMorphBean() != null;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public String getToolTipText() {
		String value = (String) getValue();
		return owner.context.getNameFormatter().getToolTipText( value );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ComponentAction actionBean = owner.getMorphBean();
		if( actionBean != null )
			actionBean.perform( e, owner.getComponents() );
	}
}
