/*
 * Property editor for ListModel values. It shows a text summary of up to five elements and an HTML
 * tooltip listing all of them, and opens a ListModelEditorPanel as its custom editor. It also
 * emits Java source that builds an anonymous AbstractListModel backed by a String array, shaped by
 * the form's Java-level and "this." settings. A missing value or a value that is not a ListModel
 * is treated as absent by every method.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

public class ListModelPropertyEditor
	extends BasePropertyEditor
{
	ListModel<?> getListModel() {
		Object value = getValue();
		// A null value or any non-ListModel value yields null, which the callers below turn into
		// null text, a null tooltip, "null" code or no class names.
		return (value instanceof ListModel) ? (ListModel<?>) value : null;
	}

	@Override
	public String getAsText() {
		ListModel<?> model = getListModel();
		if( model == null )
			return null;

		StringBuilder buf = new StringBuilder();
		int size = model.getSize();
		// Example: seven elements a through g give "a, b, c, d, e, ... (7 values)". Five or fewer
		// elements give no suffix.
		int n = Math.min( size, 5 );
		for( int i = 0; i < n; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( String.valueOf( model.getElementAt( i ) ) );
		}
		if( size > n )
			buf.append( ", ... (" ).append( size ).append( " values)" );

		return buf.toString();
	}

	@Override
	public String getToolTipText() {
		ListModel<?> model = getListModel();
		if( model == null )
			return null;

		StringBuilder buf = new StringBuilder();

		buf.append( "<html>" );
		for( int i = 0, size = model.getSize(); i < size; i++ ) {
			if( i > 0 )
				buf.append( "<br>" );
			// Each element is HTML-escaped, so markup characters in values show literally. An
			// empty model yields "<html></html>".
			buf.append( StringUtils2.escapeHtml( String.valueOf( model.getElementAt( i ) ) ) );
		}
		buf.append( "</html>" );

		return buf.toString();
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ListModelEditorPanel( this );
	}

	public boolean isCodeGenerationSupported() {
		return false;
	}

	@Override
	public String getJavaInitializationString() {
		ListModel<?> model = getListModel();
		if( model == null )
			return "null";

		// The root's auxiliary property decides whether "this." is emitted. When that property is
		// absent, the loaded code generation settings supply the default.
		boolean memberVariableThis = ModelUtil.getFormModel( getFillOptions().getFormObject() ).getRoot().getAuxiliaryPropertyBoolean(
			"JavaCodeGenerator.memberVariableThis",
			CodeGenSettings.load( getFillOptions().getFormModel() ).isMemberVariableThis() );
		boolean java6OrLater = CodeGenOptions.isJava6OrLater( getFillOptions().getFormModel() );
		boolean java7OrLater = CodeGenOptions.isJava7OrLater( getFillOptions().getFormModel() );

		StringBuilder buf = new StringBuilder();

		// generate "AbstractListModel" subclass
		buf.append( "new AbstractListModel" );
		// Java 7 output adds the String type argument and a String return type for getElementAt.
		// Java 6 and later adds @Override. Older targets get neither and return Object.
		if( java7OrLater )
			buf.append( "<String>" );
		buf.append( "() {\n" );
		buf.append( "\tString[] values = {\n\t\t" );
		for( int i = 0, size = model.getSize(); i < size; i++ ) {
			if( i > 0 )
				buf.append( ",\n\t\t" );
			// Every element must be a String, otherwise this cast throws ClassCastException during
			// code generation.
			buf.append( CodeGenContext2.quote( (String) model.getElementAt( i ) ) );
		}
		buf.append( "\n\t};\n" );
		if( java6OrLater )
			buf.append( "\t@Override\n" );
		buf.append( "\tpublic int getSize() { return " );
		if( memberVariableThis )
			buf.append( "this." );
		buf.append( "values.length; }\n" );
		if( java6OrLater )
			buf.append( "\t@Override\n" );
		buf.append( "\tpublic " );
		buf.append( java7OrLater ? "String" : "Object" );
		buf.append( " getElementAt(int i) { return " );
		if( memberVariableThis )
			buf.append( "this." );
		buf.append( "values[i]; }\n" );
		buf.append( '}' );

		return buf.toString();
	}

	@Override
	public String[] getValueClassNames() {
		// Reports AbstractListModel only when a model exists, matching the class the generated
		// initializer creates.
		return (getListModel() != null)
			? new String[] { AbstractListModel.class.getName() }
			: null;
	}
}
