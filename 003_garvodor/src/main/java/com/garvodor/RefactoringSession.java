/*
 * Queues refactoring edits as ChangeContext records instead of changing the editor's form, so they
 * can be previewed and applied later. Each setter appends a record to pendingChanges. buildPreview
 * saves the editor's model, reloads a copy, maps the records onto the copy and applies them there,
 * keeping the text before and after. apply performs records on the real model on the event
 * dispatch thread, with refactoring mode switched on meanwhile.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class RefactoringSession
	extends RefactoringBase
{
	public final DesignerContext2 context;
	/**
	 * Holds records in call order, and applyAll performs them in that order.
	 */
	public final ArrayList<ChangeContext> pendingChanges;

	private boolean previewReady;
	private String sourcePreview;
	private String resultPreview;
	private FormModel previewModel;
	private SourceCodeUpdater previewCollector;

	RefactoringSession( DesignerContext2 context ) {
		this.pendingChanges = new ArrayList<>();
		this.context = context;
	}

	@Override
	public FormProject getSettings() {
		return context.getEditor().getProject();
	}

	@Override
	public FileEntry getSourceFile() {
		return context.getEditor().getFormFile();
	}

	@Override
	protected FormModel getModel() {
		return context.getEditor().getFormModel();
	}

	/**
	 * Code is generated from the edited preview copy, not from the editor's model.
	 */
	@Override
	protected FormModel getModelForEdit() {
		buildPreview();
		return previewModel;
	}

	@Override
	protected SourceCodeUpdater getCodeCollector() {
		buildPreview();
		return previewCollector;
	}

	@Override
	protected void renameComponent( FormComponent parent, String value ) {
		pendingChanges.add( new ChangeContext( ValueKind.NAME, null, parent, null, value, null ) );
	}

	@Override
	protected void setComponentClassName( FormComponent parent, String value ) {
		pendingChanges.add( new ChangeContext( ValueKind.CLASS_NAME, null, parent, null, value, null ) );
	}

	@Override
	protected void setComponentProperty( FormComponent parent, String key, Object value ) {
		pendingChanges.add( new ChangeContext( ValueKind.PROPERTY_VALUE, null, parent, null, key, value ) );
	}

	@Override
	protected void setAuxiliaryProperty( FormComponent parent, String key, Object value ) {
		pendingChanges.add( new ChangeContext( ValueKind.AUX_PROPERTY_VALUE, null, parent, null, key, value ) );
	}

	@Override
	protected void setEventHandler( FormEvent e, String value ) {
		pendingChanges.add( new ChangeContext( ValueKind.EVENT_HANDLER, null, null, e, value, null ) );
	}

	@Override
	protected void setBundleName( FormModel parent, String value ) {
		ChangeContext changeContext = new ChangeContext( ValueKind.BUNDLE, parent, null, null, value, null );
		// The context makes apply go through the editor's i18n manager. Mapped preview records
		// carry no context, so they set the bundle name on the model directly.
		changeContext.extra = context;
		pendingChanges.add( changeContext );
	}

	//---- apply changes ------------------------------------------------------

	public static void apply( List<ChangeContext> changeContexts ) {
		assert EventQueue.isDispatchThread();
		if( changeContexts.isEmpty() )
			return;

		// Only the first record's model is switched into refactoring mode. The previous setting is
		// restored in finally, even if an edit throws.
		FormModel model = changeContexts.get( 0 ).resolveModel();
		boolean undoAfter = model.setRefactoring( true );
		try {
			applyAll( changeContexts );
		} finally {
			model.setRefactoring( undoAfter );
		}
	}

	private static void applyAll( List<ChangeContext> changeContexts ) {
		for( ChangeContext e : changeContexts ) {
			switch( e.kind ) {
				case NAME:				e.component.setName( e.name ); break;
				case CLASS_NAME:		e.component.setClassName( e.name ); break;
				case PROPERTY_VALUE:	e.component.setProperty( e.name, e.value ); break;
				case AUX_PROPERTY_VALUE:e.component.auxiliary().setProperty( e.name, e.value ); break;
				case EVENT_HANDLER: 	e.event.setHandler( e.name ); break;
				case BUNDLE: 			if( e.extra != null )
											e.extra.getEditor().getI18nManager().setBundleBaseName( e.name );
										else
											BundleUtils.setBundleBaseName( e.model, e.name );
										break;
			}
		}
	}

	//---- UNDO hooks ---------------------------------------------------------

	public static void listenForUndo( DesignerContext2 context, Consumer<Object> callback ) {
		assert EventQueue.isDispatchThread();

		// The callback receives the next undoable edit, such as one made by apply, just once.
		context.addUndoableEditListener( new UndoListener2( context, callback ) );
	}

	//---- preview ------------------------------------------------------------

	public String getSourcePreview() {
		buildPreview();
		return sourcePreview;
	}

	public String getResultPreview() {
		buildPreview();
		return resultPreview;
	}

	private void buildPreview() {
		// The preview is built once and cached, so records added later are not shown. After a
		// failure, fields not yet set stay null.
		if( previewReady )
			return;
		previewReady = true;

		try {
			// build source preview
			FormModel sourceModel = context.getEditor().getFormModel();
			ConvertibleByteArrayStream sourceOS = new ConvertibleByteArrayStream( 20 * 1024 );
			FormSaver.save( sourceModel, sourceOS );
			// Reloading the saved bytes gives a separate copy, so preview edits do not reach the
			// editor's model.
			sourcePreview = sourceOS.toString( "UTF-8" );

			// copy source model
			ByteSourceClassLoader loader = new ByteSourceClassLoader( sourceModel.getClassLoader() );
			FormModel model = FormLoader.load( sourceOS.toInputStream(), loader );

			// map changes to preview model
			List<ChangeContext> mappedChanges = mapChanges( pendingChanges, model );

			// apply changes to preview model
			previewCollector = createCodeCollector( model );
			applyAll( mappedChanges );

			previewModel = model;

			// build result preview
			sourceOS.reset();
			FormSaver.save( model, sourceOS );
			resultPreview = sourceOS.toString( "UTF-8" );
		} catch( Exception ex ) {
			FormFileUtils.reportError( "refactoring preview", ex );
		}
	}

	/**
	 * Components are matched in the copy by name, and events by their position in the component's
	 * event list. Records with no counterpart are dropped, and model records point at the copy
	 * without a designer context.
	 */
	private List<ChangeContext> mapChanges( List<ChangeContext> changeContexts, FormModel model ) {
		List<ChangeContext> mappedChanges = new ArrayList<>();
		for( ChangeContext e : changeContexts ) {
			if( e.component != null ) {
				FormComponent component = model.getFormComponent( e.component.getName() );
				if( component == null )
					continue;    // no such component in preview model

				mappedChanges.add( new ChangeContext( e.kind, null, component, null, e.name, e.value ) );
			} else if( e.event != null ) {
				FormComponent source = e.event.getComponent();
				FormComponent component = model.getFormComponent( source.getName() );
				if( component == null )
					continue;    // no such component in preview model

				// For example, the third event of button1 maps to the third event of button1 in
				// the copy, if the copy has at least three events.
				int index = StringUtils.indexOf( source.getEvents(), e.event );
				if( index >= 0 && index < component.getEventCount() ) {
					FormEvent event = component.getEvent( index );
					mappedChanges.add( new ChangeContext( e.kind, null, null, event, e.name, null ) );
				}
			} else if( e.model != null ) {
				mappedChanges.add( new ChangeContext( e.kind, model, null, null, e.name, null ) );
			}
		}

		return mappedChanges;
	}
}
