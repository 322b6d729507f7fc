package com.garvodor.model;

import java.util.ArrayList;
import java.util.Locale;

//---- class FormModel --------------------------------------------------------

/**
 * The model of a form: the root of the component tree, the form properties
 * (e.g. <code>i18n.bundleName</code>) and the state that is not saved
 * (event provider, undo recording, refactoring, class loader, content type).
 * Every change of the model and of its objects is reported through its
 * {@link FormModelEventProvider}.
 */
public class FormModel
	extends FormObject
{
	/**
	 * Receives every change; package-private so that the model objects can report to it.
	 */
	FormModelEventProvider eventProvider;

	private FormRoot root;
	private boolean undoRecording = true;
	private boolean refactoring;
	private ClassLoader classLoader;
	private String contentType;
	private Locale[] locales;

	public FormModel() {
	}

	//---- root ----

	public FormRoot getRoot() {
		return root;
	}

	/**
	 * Sets the root of the component tree and reports the whole form as changed.
	 */
	public void setRoot( FormRoot root ) {
		if( this.root != null )
			this.root.model = null;
		this.root = root;
		if( root != null )
			root.model = this;
		if( eventProvider != null )
			eventProvider.fireFormChanged();
	}

	/**
	 * Visits all components of the model (see {@link FormComponent#accept}).
	 */
	public boolean accept( FormComponentVisitor visitor ) {
		return (root != null) ? root.accept( visitor ) : true;
	}

	/**
	 * Visits the bindings of all binding groups.
	 */
	public boolean accept( FormBindingVisitor visitor ) {
		if( root == null )
			return true;
		for( FormBindingGroup bindingGroup : root.getBindingGroups() ) {
			if( !bindingGroup.accept( visitor ) )
				return false;
		}
		return true;
	}

	/**
	 * Returns the component with the given name, or null.
	 */
	public FormComponent getFormComponent( final String name ) {
		if( name == null )
			return null;
		final FormComponent[] result = new FormComponent[1];
		accept( (FormComponentVisitor) comp -> {
			if( name.equals( comp.getName() ) ) {
				result[0] = comp;
				return false;
			}
			return true;
		} );
		return result[0];
	}

	/**
	 * Returns the names of all named components in tree order.
	 */
	public String[] getNames() {
		final ArrayList<String> names = new ArrayList<>();
		accept( (FormComponentVisitor) comp -> {
			if( comp.getName() != null )
				names.add( comp.getName() );
			return true;
		} );
		return names.toArray( new String[names.size()] );
	}

	//---- event provider ----

	public FormModelEventProvider getEventProvider() {
		return eventProvider;
	}

	/**
	 * Installs the provider that receives every change of this model.
	 */
	public void set_EventProvider( FormModelEventProvider eventProvider ) {
		this.eventProvider = eventProvider;
	}

	@Override
	void firePropertyChanged( String property, int index, Object oldValue, Object newValue ) {
		if( eventProvider != null )
			eventProvider.fireModelPropertyChanged( property, index, oldValue, newValue );
	}

	//---- undo recording ----

	public boolean isUndoRecording() {
		return undoRecording;
	}

	/**
	 * Returns the previous state so that the caller can restore it.
	 */
	public boolean setUndoRecording( boolean undoRecording ) {
		boolean old = this.undoRecording;
		this.undoRecording = undoRecording;
		return old;
	}

	/**
	 * Runs the given code with undo recording switched off.
	 */
	public void runWithoutUndoRecording( Runnable runnable ) {
		boolean old = setUndoRecording( false );
		try {
			runnable.run();
		} finally {
			setUndoRecording( old );
		}
	}

	//---- state ----

	public boolean isRefactoring() {
		return refactoring;
	}

	/**
	 * Returns the old state, so that callers can restore it.
	 */
	public boolean setRefactoring( boolean refactoring ) {
		boolean old = this.refactoring;
		this.refactoring = refactoring;
		return old;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void set_ClassLoader( ClassLoader classLoader ) {
		this.classLoader = classLoader;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType( String contentType ) {
		this.contentType = contentType;
	}

	public Locale[] getLocales() {
		return locales;
	}

	public void setLocales( Locale[] locales ) {
		this.locales = locales;
	}
}
