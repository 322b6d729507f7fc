/*
 * Builds new form-model nodes for a chosen bean class and supplies a rendered preview of that
 * bean. getNewObject and getObjectType both switch on the same type code from the spec: 0 gives a
 * FormComponent, 1 a FormContainer, 2 a FormWindow, 3 a FormNonVisual, and any other code gives
 * null. A container takes its layout first from bean info, then from a fixed set of Swing
 * container types, and otherwise from a LayoutDialog. A window always asks through that dialog.
 * resolveClass and getPreview store their results in fields, and a null result is looked up again
 * on the next call.
 */
package com.garvodor;

import com.garvodor.designer.wrapper.JGoodiesFormsLabel;
import com.garvodor.designer.wrapper.JGoodiesFormsSeparator;
import com.garvodor.designer.wrapper.JGoodiesFormsTitle;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.GenericIndexLayout;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.UIManager;

public class ComponentResolver
	implements CreationFactory
{
	private final DesignContext designContext;
	private final ChoiceResult spec;
	/**
	 * Filled lazily by resolveClass; while findClass returns null it stays null and the lookup is
	 * repeated.
	 */
	private Class<?> componentClass;
	/**
	 * Set by getPreview only after a preview was built, so a failed attempt is retried on the next
	 * call.
	 */
	private ComponentNode preview;

	public ComponentResolver( DesignContext designContext, ChoiceResult spec ) {
		this.designContext = designContext;
		this.spec = spec;
	}

	@Override
	public Object getNewObject() {
		// The type codes here must match those in getObjectType, so that the created object is an
		// instance of the reported class.
		switch( spec.getType() ) {
			case 0:
				return createTextComponent( spec );
			case 1:
				return createContainer( spec );
			case 2:
				return createWindow( spec );
			case 3:
				return createNonVisual( spec );

			default:
				return null;
		}
	}

	@Override
	public Object getObjectType() {
		// Reports the node class without creating anything or opening a dialog.
		switch( spec.getType() ) {
			case 0:
				return FormComponent.class;
			case 1:
				return FormContainer.class;
			case 2:
				return FormWindow.class;
			case 3:
				return FormNonVisual.class;

			default:
				return null;
		}
	}

	/**
	 * Gives label- and button-like classes a sample text property. If the class cannot be loaded,
	 * a plain FormComponent without text is returned.
	 */
	private FormComponent createTextComponent( ChoiceResult spec ) {
		String className = spec.getClassName();
		FormComponent fc = new FormComponent( className );

		// set text property
		try {
			// Loaded through the design context's class loader so that project classes can be
			// tested against the text-bearing types below.
			Class<?> clazz = designContext.getClassLoader().loadClass( className );
			// The mnemonic-aware group is tested first, so a class that matches both groups gets
			// textWithMnemonic rather than text.
			if( MnemonicLabel.class.isAssignableFrom( clazz ) ||
				EditButton.class.isAssignableFrom( clazz ) ||
				CheckBox.class.isAssignableFrom( clazz ) ||
				RadioButton.class.isAssignableFrom( clazz ) ||
				JGoodiesFormsLabel.class.isAssignableFrom( clazz ) ||
				JGoodiesFormsTitle.class.isAssignableFrom( clazz ) )
			{
				// Both branches store the literal sample value "text".
				fc.setProperty( "textWithMnemonic", "text" );
			} else if( JLabel.class.isAssignableFrom( clazz ) ||
					AbstractButton.class.isAssignableFrom( clazz ) ||
					SectionHeader.class.isAssignableFrom( clazz ) ||
					JGoodiesFormsSeparator.class.isAssignableFrom( clazz ) )
			  {
				fc.setProperty( "text", "text" );
			}
		} catch( ClassNotFoundException ex) {
			// ignore
		}

		return fc;
	}

	/**
	 * Chooses the layout in a fixed order: a bean-info layoutManager value, then the
	 * genericIndexLayout flag or the JXTaskPaneContainer name, then the fixed Swing containers,
	 * then the dialog. Cancelling the dialog returns null, so no container is created.
	 */
	private FormContainer createContainer( ChoiceResult spec ) {
		String className = spec.getClassName();
		// findClass may return null. In that case the bean-info steps are skipped and only the
		// exact class-name tests below can match.
		Class<?> clazz = designContext.getBeanAccessor().findClass( className );

		// get default layout manager
		if( clazz != null ) {
			BeanInfoEx info = designContext.getBeanAccessor().getBeanInfo( clazz );

			// A layout class named in bean info wins over every later rule.
			Class<?> defaultLayoutManager = (Class<?>) BeanInfoUtils.getBeanValue( info, "layoutManager" );
			if( defaultLayoutManager != null ) {
				FormContainer fc = new FormContainer( className );
				fc.setLayout( new FormLayoutManager( defaultLayoutManager ) );
				return fc;
			}

			Boolean isGenericIndexLayout = (Boolean) BeanInfoUtils.getBeanValue( info, "genericIndexLayout" );
			// JXTaskPaneContainer is matched by name, so it gets the index layout even when its
			// class is not found or its bean info lacks the flag.
			if( (isGenericIndexLayout != null && isGenericIndexLayout) ||
				className.equals( "org.jdesktop.swingx.JXTaskPaneContainer" ) )
			{
				FormContainer fc = new FormContainer( className );
				fc.setLayout( new FormLayoutManager( GenericIndexLayout.class ) );
				return fc;
			}
		}

		// layout manager is implicit - create without ask
		if( className.equals( "javax.swing.JDesktopPane" ) ||
			(clazz != null && JDesktopPane.class.isAssignableFrom( clazz )) )
		{
			// Each fixed container uses its own Swing class as the layout marker. The name test
			// works without a loaded class, and the subclass test covers derived classes.
			// JDesktopPane extends JLayeredPane, so testing it first keeps desktop panes from
			// getting the layered-pane marker.
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JDesktopPane.class ) );
			return fc;
		}
		if( className.equals( "javax.swing.JLayeredPane" ) ||
			(clazz != null && JLayeredPane.class.isAssignableFrom( clazz )) )
		{
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JLayeredPane.class ) );
			return fc;
		}
		if( className.equals( "javax.swing.JMenu" ) ||
			(clazz != null && JMenu.class.isAssignableFrom( clazz )) )
		{
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JMenu.class ) );
			// Menus also get the sample text, like the text components.
			fc.setProperty( "text", "text" );
			return fc;
		}
		if( className.equals( "javax.swing.JMenuBar" ) ||
			(clazz != null && JMenuBar.class.isAssignableFrom( clazz )) )
		{
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JMenuBar.class  ) );
			return fc;
		}
		if( className.equals( "javax.swing.JPopupMenu" ) ||
			(clazz != null && JPopupMenu.class.isAssignableFrom( clazz )) )
		{
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JPopupMenu.class ) );
			return fc;
		}
		if( className.equals( "javax.swing.JScrollPane" ) ||
			(clazz != null && JScrollPane.class.isAssignableFrom( clazz )) )
		{
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JScrollPane.class ) );
			return fc;
		}
		if( className.equals( "javax.swing.JSplitPane" ) ||
			(clazz != null && JSplitPane.class.isAssignableFrom( clazz )) )
		{
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JSplitPane.class ) );
			return fc;
		}
		if( className.equals( "javax.swing.JTabbedPane" ) ||
			(clazz != null && JTabbedPane.class.isAssignableFrom( clazz )) )
		{
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JTabbedPane.class ) );
			return fc;
		}
		if( className.equals( "javax.swing.JToolBar" ) ||
			(clazz != null && JToolBar.class.isAssignableFrom( clazz )) )
		{
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JToolBar.class ) );
			return fc;
		}
		if( className.equals( "javax.swing.JViewport" ) ||
			(clazz != null && JViewport.class.isAssignableFrom( clazz )) )
		{
			FormContainer fc = new FormContainer( className );
			fc.setLayout( new FormLayoutManager( JViewport.class ) );
			return fc;
		}

		// ask for layout manager
		LayoutDialog dialog = new LayoutDialog( designContext, designContext.getProject(), null );
		// Any result other than 0 counts as cancel, so getNewObject returns null.
		if( dialog.showDialog() != 0 )
			return null;

		FormContainer fc = new FormContainer( className );
		// A null layout from the dialog leaves the container with no explicit layout set.
		FormLayoutManager lm = dialog.getLayoutManager();
		if( lm != null )
			fc.setLayout( lm );

		// Swing internal frames start invisible, so the visible flag is stored explicitly.
		if( clazz != null && JInternalFrame.class.isAssignableFrom( clazz ) )
			fc.setPropertyBoolean( "visible", true );

		if( clazz != null && SimpleInternalFrame.class.isAssignableFrom( clazz ) )
			fc.setProperty( "title", "text" );

		return fc;
	}

	/**
	 * Windows skip the bean-info and fixed-type rules and always ask for a layout; cancelling
	 * returns null.
	 */
	private FormWindow createWindow( ChoiceResult spec ) {
		String className = spec.getClassName();

		// ask for layout manager
		LayoutDialog dialog = new LayoutDialog( designContext, designContext.getProject(), null );
		if( dialog.showDialog() != 0 )
			return null;

		FormWindow fw = new FormWindow( className );
		FormLayoutManager lm = dialog.getLayoutManager();
		if( lm != null )
			fw.setLayout( lm );

		return fw;
	}

	private FormNonVisual createNonVisual( ChoiceResult spec ) {
		String className = spec.getClassName();

		FormNonVisual fnv = new FormNonVisual( className );

		return fnv;
	}

	/**
	 * Repeated calls reuse the cached class once one has been found.
	 */
	public Class<?> resolveClass() {
		if( componentClass == null )
			componentClass = designContext.getBeanAccessor().findClass( spec.getClassName() );
		return componentClass;
	}

	/**
	 * Only type codes 0 and 1 get a preview. Any exception while building it returns null, and
	 * nothing is cached.
	 */
	public ComponentNode getPreview() {
		if( preview == null ) {
			String className = spec.getClassName();

			FormComponent fc;
			switch( spec.getType() ) {
				case 0:
					fc = new FormComponent( className );
					break;
				case 1:
					fc = new FormContainer( className );
					break;

				default:
					return null;
			}

			// the current look and feel differs from the one of the design context
			boolean changeLaF = (UIManager.getLookAndFeel() != designContext.getLookAndFeel());

			Object oldDefaults = null;
			try {
				if( changeLaF )
					oldDefaults = LookAndFeelSupport.swapDefaults( designContext.getLookAndFeel() );

				// The bean is created while the design context's defaults are active, so it takes
				// that look and feel.
				Object object = designContext.getBeanAccessor().getBean( fc );
				if( !(object instanceof Component) )
					return null;

				// set sample text
				if( !invokeTextSetter( object, "setText" ) &&
					!invokeTextSetter( object, "setTitle" ) )
					invokeTextSetter( object, "setTextWithMnemonic" );

				preview = NodeFactory.wrap( (Component) object );
			} catch( Exception ex ) {
				return null;
			} finally {
				// This runs in finally, so the global defaults are restored even after an
				// exception or the early return for non-components.
				if( changeLaF )
					LookAndFeelSupport.restoreDefaults( oldDefaults );
			}
		}
		return preview;
	}

	/**
	 * Looks up a public method taking one String and calls it with "text". Any failure, such as a
	 * missing method, an access error or an exception inside the setter, yields false.
	 */
	private boolean invokeTextSetter( Object object, String methodName ) {
		try {
			Method method = object.getClass().getMethod( methodName, String.class );
			method.invoke( object, "text" );
			return true;
		} catch( Exception ex ) {
			return false;
		}
	}
}
