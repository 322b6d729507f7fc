/*
 * Parses the form XML text with the IDEA forms runtime into an LwRootContainer, then walks that
 * tree recursively to build a FormModel. createModel adds each top-level component and each button
 * group to a new FormRoot. convertComponent maps one component's class, binding, button group,
 * custom-create flag and simple-typed properties. convertChildren maps the container's layout and
 * each child's constraints before recursing through convertComponent. Values and layouts it can't
 * map go into problems instead of aborting, and the finished tree is named and handed to
 * GridBagLayoutConverter.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.intellij.uiDesigner.compiler.Utils;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.lw.CompiledClassPropertiesProvider;
import com.intellij.uiDesigner.lw.LwComponent;
import com.intellij.uiDesigner.lw.LwContainer;
import com.intellij.uiDesigner.lw.LwIntrospectedProperty;
import com.intellij.uiDesigner.lw.IButtonGroup;
import com.intellij.uiDesigner.lw.LwRootContainer;
import com.intellij.uiDesigner.lw.LwScrollPane;
import com.intellij.uiDesigner.lw.LwSplitPane;
import com.intellij.uiDesigner.lw.LwTabbedPane;
import com.intellij.uiDesigner.lw.LwToolBar;
import com.intellij.uiDesigner.lw.StringDescriptor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.util.Arrays;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
 * Loads an IntelliJ IDEA GUI designer form (.form) into a form model, read with the
 * designer's forms runtime: the components with their class and bound field name (others
 * get generated names), the properties of simple types, the GridLayoutManager (kept, the
 * runtime lays it out), the GridBagLayout with its constraints and the Border, Flow and Card
 * layouts. Other layouts and values are reported as problems.
 */
class IntelliJFormLoader
	extends FormConverter
{
	/**
	 * The form's XML text itself, not a path; the file entry and class loader are stored in the
	 * inherited form and classLoader fields.
	 */
	private final String source;
	private final FormProject context;
	private boolean useLayoutTags;
	/**
	 * The parsed root, kept for the whole conversion because group membership of any component is
	 * looked up on it; createModel sets it before the first convertComponent call.
	 */
	private LwRootContainer buttonGroups;

	IntelliJFormLoader( String genSource, FileEntry src, FormProject context, ClassLoader loader ) {
		this.source = genSource;
		this.form = src;
		this.context = context;
		this.classLoader = loader;
	}

	/**
	 * Set by the Eclipse plug-in's Convert Forms when it also rewrites the Java code; this
	 * converter reads the layout from the form file in either case.
	 */
	void setUseLayoutTags( boolean useLayoutTags ) {
		this.useLayoutTags = useLayoutTags;
	}

	/**
	 * A plain substring test: any text containing the forms namespace counts as an IDEA form.
	 */
	static boolean isIntelliJForm( String source ) {
		return source.contains( Utils.FORM_NAMESPACE );
	}

	@Override
	public FormModel createModel() {
		LwRootContainer lwRoot;
		try {
			// Without a given loader, this class's own loader is used by the properties provider
			// to read component classes.
			ClassLoader loader = (classLoader != null) ? classLoader : IntelliJFormLoader.class.getClassLoader();
			lwRoot = Utils.getRootContainer( source, new CompiledClassPropertiesProvider( loader ) );
		} catch( Exception | LinkageError ex ) { // e.g. a FormLayout form: the forms runtime needs an older JGoodies Forms
			// LinkageError is caught as well because incompatible or missing runtime classes
			// surface as errors, not exceptions; both are rethrown with the form's name in the
			// message.
			throw new IllegalArgumentException( "Failed to read IntelliJ IDEA form \"" + form.getName() + "\": " + ex.getMessage(), ex );
		}

		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		// Must be assigned before the loop below, since convertComponent reads it for every
		// component at every depth.
		buttonGroups = lwRoot;
		for( int i = 0; i < lwRoot.getComponentCount(); i++ )
			root.add( convertComponent( (LwComponent) lwRoot.getComponent( i ) ), new FormLayoutConstraints( null ) );
		// the button groups (their members refer to them, see convertComponent)
		for( IButtonGroup group : lwRoot.getButtonGroups() ) {
			// Each group becomes a non-visual ButtonGroup with the form's group name, the same
			// name the members' $buttonGroup references carry.
			FormNonVisual buttonGroup = new FormNonVisual( "javax.swing.ButtonGroup" );
			buttonGroup.setName( group.getName() );
			root.add( buttonGroup, new FormLayoutConstraints( null ) );
		}

		// components without a bound field get generated names
		new ComponentNamer().assignNames( model );
		// Runs after naming, so the converter sees the final component names.
		GridBagLayoutConverter.convertContainer( root );
		// Renaming needs the project, so it is skipped when no context was given.
		if( context != null )
			GridBagLayoutConverter.renameComponents( model, context );
		return model;
	}

	private FormComponent convertComponent( LwComponent lw ) {
		String className = lw.getComponentClassName();
		FormComponent component = (lw instanceof LwContainer) ? new FormContainer( className ) : new FormComponent( className );
		component.setName( lw.getBinding() );
		// Null when the component belongs to no group, in which case no $buttonGroup property is
		// set.
		String buttonGroup = buttonGroups.getButtonGroupName( lw );
		if( buttonGroup != null )
			component.setProperty( "$buttonGroup", new FormReference( buttonGroup ) );
		// created by the bound class's createUIComponents()
		if( lw.isCustomCreate() )
			component.auxiliary().setPropertyBoolean( "JavaCodeGenerator.customCreate", true );

		// properties of simple types, sorted by name
		LwIntrospectedProperty[] properties = lw.getAssignedIntrospectedProperties();
		Arrays.sort( properties, new PropertyNameComparator( this ) );
		for( LwIntrospectedProperty property : properties ) {
			Object value = lw.getPropertyValue( property );
			if( value instanceof StringDescriptor ) {
				StringDescriptor string = (StringDescriptor) value;
				// a resource bundle string: <text resource-bundle="com/example/Bundle" key="..."/>
				value = (string.getValue() == null && string.getBundleName() != null)
					? new FormMessage( string.getDottedBundleName(), string.getKey() ) : string.getValue();
			}
			// A literal StringDescriptor arrives here as its String and a bundle reference as a
			// FormMessage; any other value, including null from a descriptor with neither value
			// nor bundle, is reported as a problem on that property and the property is dropped.
			if( value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character || value instanceof FormMessage )
				component.setProperty( property.getName(), value );
			else
				problems.add( new ConversionProblem( component, property.getName(), "Value not converted.", null ) );
		}

		// The cast holds because LwContainer instances were created as FormContainer above;
		// recursion happens only through this call.
		if( lw instanceof LwContainer )
			convertChildren( (FormContainer) component, (LwContainer) lw );
		return component;
	}

	private void convertChildren( FormContainer container, LwContainer lw ) {
		LayoutManager layout = lw.getLayout();
		// The grid layout is kept as a GridLayoutManager rather than converted; margin is always
		// set, while the gaps and same-size flags are passed with a comparison value (-1 or
		// false).
		if( layout instanceof GridLayoutManager ) {
			GridLayoutManager grid = (GridLayoutManager) layout;
			FormLayoutManager formLayout = new FormLayoutManager( GridLayoutManager.class );
			formLayout.setPropertyInt( "$columnCount", grid.getColumnCount() );
			formLayout.setPropertyInt( "$rowCount", grid.getRowCount() );
			formLayout.setProperty( "margin", grid.getMargin() );
			formLayout.setPropertyInt( "hGap", grid.getHGap(), -1 );
			formLayout.setPropertyInt( "vGap", grid.getVGap(), -1 );
			formLayout.setPropertyBoolean( "sameSizeHorizontally", grid.isSameSizeHorizontally(), false );
			formLayout.setPropertyBoolean( "sameSizeVertically", grid.isSameSizeVertically(), false );
			container.setLayout( formLayout );
		} else if( layout instanceof GridBagLayout )
			container.setLayout( new FormLayoutManager( GridBagLayout.class ) );
		else if( layout instanceof BorderLayout || layout instanceof CardLayout || layout instanceof FlowLayout ) {
			FormLayoutManager formLayout = new FormLayoutManager( layout.getClass() );
			boolean flow = layout instanceof FlowLayout;
			// The gap is read from whichever of the three layout types this is; the comparison
			// value 5 for FlowLayout and 0 for Border and Card layouts matches the AWT defaults of
			// those layouts.
			formLayout.setPropertyInt( "hgap", (layout instanceof BorderLayout) ? ((BorderLayout) layout).getHgap()
				: flow ? ((FlowLayout) layout).getHgap() : ((CardLayout) layout).getHgap(), flow ? 5 : 0 );
			formLayout.setPropertyInt( "vgap", (layout instanceof BorderLayout) ? ((BorderLayout) layout).getVgap()
				: flow ? ((FlowLayout) layout).getVgap() : ((CardLayout) layout).getVgap(), flow ? 5 : 0 );
			// Only FlowLayout has an alignment; CENTER is its AWT default.
			if( flow )
				formLayout.setPropertyInt( "alignment", ((FlowLayout) layout).getAlignment(), FlowLayout.CENTER );
			container.setLayout( formLayout );
		}
		else if( lw instanceof LwScrollPane || lw instanceof LwTabbedPane || lw instanceof LwSplitPane || lw instanceof LwToolBar ) {
			// a scroll, tabbed or split pane, a tool bar lays out its children itself: its class stands as layout
			container.setLayout( new FormLayoutManager( (lw instanceof LwScrollPane) ? JScrollPane.class
				: (lw instanceof LwTabbedPane) ? JTabbedPane.class : (lw instanceof LwSplitPane) ? JSplitPane.class : JToolBar.class ) );
		}
		else if( lw.getComponentCount() > 0 )
			problems.add( new ConversionProblem( container, null, "Layout \"" + lw.getLayoutManager() + "\" not converted.", null ) );

		// Each child's constraints are chosen by the parent's layout first, then by the type of
		// the child's custom constraints. A GridBag child without GridBagConstraints falls through
		// to the tab and String checks, and a child matching none gets null constraints.
		for( int i = 0; i < lw.getComponentCount(); i++ ) {
			LwComponent child = (LwComponent) lw.getComponent( i );
			FormLayoutConstraints constraints = null;
			if( layout instanceof GridLayoutManager )
				constraints = gridConstraints( child.getConstraints() );
			else if( layout instanceof GridBagLayout && child.getCustomLayoutConstraints() instanceof GridBagConstraints )
				constraints = GridBagLayoutConverter.convertConstraints( (GridBagConstraints) child.getCustomLayoutConstraints() );
			else if( child.getCustomLayoutConstraints() instanceof LwTabbedPane.Constraints ) {
				LwTabbedPane.Constraints tab = (LwTabbedPane.Constraints) child.getCustomLayoutConstraints();
				constraints = new FormLayoutConstraints( null );
				// The title is stored even when null, for a tab without a title descriptor.
				constraints.setProperty( "title", (tab.myTitle != null) ? tab.myTitle.getValue() : null );
				if( tab.myToolTip != null )
					constraints.setProperty( "toolTipText", tab.myToolTip.getValue() );
				// Tabs are enabled unless the form disabled them, so true is the comparison value.
				constraints.setPropertyBoolean( "enabled", tab.myEnabled, true );
			}
			else if( child.getCustomLayoutConstraints() instanceof String ) // border position, card name or split pane side
				constraints = new FormLayoutConstraints( String.class, child.getCustomLayoutConstraints() );
			container.add( convertComponent( child ), constraints );
		}
	}

	private static FormLayoutConstraints gridConstraints( GridConstraints gc ) {
		// A freshly constructed GridConstraints supplies the value each field is compared with.
		GridConstraints d = new GridConstraints();
		FormLayoutConstraints c = new FormLayoutConstraints( GridConstraints.class );
		c.setPropertyInt( "row", gc.getRow(), d.getRow() );
		c.setPropertyInt( "column", gc.getColumn(), d.getColumn() );
		c.setPropertyInt( "rowSpan", gc.getRowSpan(), d.getRowSpan() );
		c.setPropertyInt( "colSpan", gc.getColSpan(), d.getColSpan() );
		c.setPropertyInt( "anchor", gc.getAnchor(), d.getAnchor() );
		c.setPropertyInt( "fill", gc.getFill(), d.getFill() );
		c.setPropertyInt( "hSizePolicy", gc.getHSizePolicy(), d.getHSizePolicy() );
		c.setPropertyInt( "vSizePolicy", gc.getVSizePolicy(), d.getVSizePolicy() );
		// The three sizes are read from the public fields and go through setSize, which drops
		// unset ones.
		setSize( c, "minimumSize", gc.myMinimumSize );
		setSize( c, "preferredSize", gc.myPreferredSize );
		setSize( c, "maximumSize", gc.myMaximumSize );
		c.setPropertyInt( "indent", gc.getIndent(), d.getIndent() );
		c.setPropertyBoolean( "useParentLayout", gc.isUseParentLayout(), d.isUseParentLayout() );
		return c;
	}

	private static void setSize( FormLayoutConstraints c, String name, Dimension size ) {
		// A size of -1 in both dimensions means unset and is skipped; for example 100 by -1 is
		// kept. A new Dimension is stored so the model never shares the runtime's object.
		if( size.width != -1 || size.height != -1 )
			c.setProperty( name, new Dimension( size ) );
	}
}
