/*
 * Action that takes the class name from the component's JavaCodeGenerator.className auxiliary
 * property and hands it to the code navigator's handleChange. The call also passes the project,
 * the Java file beside the form file, and the method actionPerformed(java.awt.event.ActionEvent).
 * A DesignerException from the navigator is shown as an info dialog titled with the action's name.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class GenerateJavaAction
	extends BaseAction
{
	private final DesignContext owner4;
	private final String className;

	public GenerateJavaAction( DesignContext owner, FormComponent component ) {
		this.owner4 = owner;
		// ACTION_BASE (1 << 8) selects the action table's strings.
		ActionMessages.setActionMessages( this, ActionMessages.ACTION_BASE );

		// Without this auxiliary property the action starts disabled, since actionPerformed has no
		// class name to pass on.
		className = component.getAuxiliaryPropertyString( "JavaCodeGenerator.className", null );
		if( className == null )
			setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FileEntry src = owner4.getFormFile();
		String shortName = src.getBaseName() + ".java";

		// The target is the form file's sibling whose name is the base name plus .java, e.g. base
		// name Login gives Login.java.
		FileEntry destSource = src.getParent().getChild( shortName );
		try {
			ApplicationAccess.getInstance().getCodeNavigator().handleChange(
				owner4.getProject(), destSource, className, "actionPerformed",
				new String[] { "java.awt.event.ActionEvent" } );
		} catch( DesignerException ex ) {
			MessageDialog.showInfoMessage( null, (String) getValue( Action.NAME ), ex.getMessage() );
		}
	}
}
