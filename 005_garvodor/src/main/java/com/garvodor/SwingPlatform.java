/*
 * Swing implementation of the Toolkit2 platform interface. It tells AWT components and layout
 * managers apart from other objects, wraps them into designer nodes, and creates the Swing
 * services the designer asks for by interface class. createService builds a new object for
 * services that need context, taking it from params in the order cast there, and returns shared
 * instances for the rest. Lookup requests go through LookupRegistry. The event-thread methods run
 * their task directly on the calling thread and only assert that it is the dispatch thread.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.runtime.Lookup;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

//---- class SwingPlatform ------------------------------------------------

/**
 * Platform implementation for Swing.
 */
public class SwingPlatform
	implements Toolkit2
{
	public static final String SWING_ID = "form/swing";

	@Override
	public String getPlatformName() {
		return "Swing";
	}

	@Override
	public String getResourcePath() {
		return SWING_ID;
	}

	@Override
	public boolean isEventDispatchThread() {
		return EventQueue.isDispatchThread();
	}

	@Override
	public void runOnEventThread(Runnable runnable) {
		// Runs synchronously rather than posting to the event queue; with assertions disabled, a
		// call from another thread still runs here.
		assert EventQueue.isDispatchThread();
		runnable.run();
	}

	@Override
	public <V> V callOnEventThread(Callable<V> callable) {
		// Any exception from the callable, checked or not, is rethrown unchanged through
		// sneakyThrow, so callers see the original type without this method declaring it.
		try {
			assert EventQueue.isDispatchThread();
			return callable.call();
		} catch(Throwable ex) {
			throw sneakyThrow( ex );
		}
	}

	@Override
	public Class<?> getComponentClass() {
		return Component.class;
	}

	@Override
	public boolean isComponentClass(Class<?> cls) {
		// null is treated as not a component class instead of being passed to isAssignableFrom,
		// which would throw.
		return (cls != null) ? Component.class.isAssignableFrom( cls ) : false;
	}

	@Override
	public boolean isComponent(Object obj) {
		return obj instanceof Component;
	}

	@Override
	public boolean isLayoutManager(Object obj) {
		return obj instanceof LayoutManager;
	}

	@Override
	public ComponentNode wrapComponent(Object obj) {
		return ComponentResolver2.wrapComponent( (Component) obj );
	}

	@Override
	public PropertyAccessor wrapLayoutManager(Object obj) {
		return ComponentResolver2.wrapLayoutManager( (LayoutManager) obj );
	}

	@Override
	public String getComponentNameProperty(Class<?> cls) {
		// Only AWT component classes report a name property; every other class gives null.
		return Component.class.isAssignableFrom( cls ) ? "name" : null;
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * params must hold exactly the arguments cast below in that order, e.g. a ClassLoader for
	 * ObjectFactory, or a DesignContext, a FormComponent and a ComponentNode for ComponentEditor.
	 * Too few or mistyped params fail with an exception.
	 */
	@Override
	public <T> T createService(Class<T> serviceClass, Object... params) {
		// creates the Swing implementation of the requested service
		if( serviceClass == ObjectFactory.class )
			return (T) new DesignerObjectFactory( (ClassLoader) params[0] );
		if( serviceClass == BeanInfoProvider2.class )
			return (T) SwingContainerRules.INSTANCE;
		if( serviceClass == BindingService.class )
			return (T) BindingSupportProvider.INSTANCE;
		if( serviceClass == BeanClassChecker.class )
			return (T) SwingBeanRules.INSTANCE;
		if( serviceClass == MenuBarRules.class )
			return (T) SwingMenuBarRules.INSTANCE;
		if( serviceClass == Selection.class )
			return (T) new ComponentResolver( (DesignContext) params[0], (ChoiceResult) params[1] );
		if( serviceClass == FormSupportService.class )
			return (T) FormSupportFactory.INSTANCE;
		if( serviceClass == ClassResolver.class )
			return (T) new BorderFactory2( (DesignContext) params[0] );
		if( serviceClass == DesignSupportService.class )
			return (T) SwingDesignSupport.INSTANCE;
		if( serviceClass == ScrollableService.class )
			return (T) ScrollableComponentHandler.INSTANCE;
		if( serviceClass == ComponentEditor.class )
			return (T) PropertyEditorFactory.create( (DesignContext) params[0], (FormComponent) params[1], ComponentResolver2.unwrapComponent( (ComponentNode) params[2] ) );
		if( serviceClass == ActionService.class )
			return (T) SwingActionSupport.INSTANCE;
		if( serviceClass == CodeGenSupport.class )
			return (T) new CodeGenSupportImpl( (FormCodeWriter) params[0] );
		if( serviceClass == LocalizationService.class )
			return (T) SwingLocalizationSupport.INSTANCE;
		if( serviceClass == ToolbarService.class )
			return (T) SwingToolbarSupport.DEFAULT;
		if( serviceClass == LayoutTypeService.class )
			return (T) LayoutTypeRegistry.INSTANCE;
		if( serviceClass == LayoutService.class )
			return (T) LayoutRegistry.INSTANCE;
		if( serviceClass == LayoutLibraryService.class )
			return (T) LayoutLibraryRegistry.INSTANCE;
		if( serviceClass == NewFormPanelSource.class )
			return (T) new NewFormPanel( (FormProject) params[0], (FileEntry) params[1], (Preferences) params[2] );
		if( serviceClass == FormSourceFactory.class )
			return (T) SwingFormSourceFactory.DEFAULT;
		if( serviceClass == ReferenceEditorFilter.class )
			return (T) ClientPropertyResolver.INSTANCE;
		if( serviceClass == FormWindowHandler.class )
			return (T) new FormWindowManager( (FormCloseHandler) params[0] );
		if( serviceClass == ViewBridge.class )
			return (T) new FormDesignerPanel( (DesignPane) params[0] );
		
		// Unknown service classes give null, so callers must handle a missing service.
		return null;
	}

	@Override
	public <LT> LT lookupService(Class<LT> lookupClass, Class<?> cls) {
		// No lookup for the kind gives null; otherwise the lookup's answer for cls is cast to the
		// requested type, which throws ClassCastException on a mismatch.
		Lookup l = LookupRegistry.INSTANCE.findLookup( lookupClass );
		return (l != null) ? lookupClass.cast( l.lookup( cls ) ) : null;
	}

	@Override
	public <LT> Class<? extends LT> lookupServiceClass(Class<LT> lookupClass, Class<?> cls) {
		Lookup l = LookupRegistry.INSTANCE.findLookup( lookupClass );
		return (l != null) ? l.lookupClass( cls ) : null;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable ex ) throws T {
		// The cast to T is erased, so the original throwable is thrown as it is. The
		// RuntimeException return type lets callers write throw sneakyThrow(ex) to satisfy the
		// compiler.
		throw (T) ex;
	}
}
