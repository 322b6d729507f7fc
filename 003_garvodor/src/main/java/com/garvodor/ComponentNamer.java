/*
 * Generates unique default names for form components from their class names and checks names that
 * users type in. Each class name maps to a NameCounter that holds a prefix and the next number to
 * try. generateName joins the prefix and the counter, then increments until
 * ComponentCreator.isNameUsed reports the name free in formModel. formModel is set only by
 * assignNames, so that call must come before generateName or checkName. assignNames stores the
 * model, resets every counter and walks the component tree, naming each unnamed non-root
 * component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.HashMap;

/**
 * Default component name generation.
 */
class ComponentNamer
{
	// default component name prefix for some component classes
	private static final String[] DEFAULT_NAME_PREFIXES = {
		"javax.swing.AbstractAction", "action",

		"com.garvodor.designer.wrapper.JGoodiesFormsLabel", "label",
		"com.garvodor.designer.wrapper.JGoodiesFormsSeparator", "separator",
		"com.garvodor.designer.wrapper.JGoodiesFormsTitle", "title",
	};

	// name counter for each component class
	private HashMap<String, NameCounter> nameCounters = new HashMap<>();

	// used by assignNames()
	private FormModel formModel;

	ComponentNamer() {
		initNameCounters();
	}

	/**
	 * DEFAULT_NAME_PREFIXES is read as class-name/prefix pairs: the step of 2 takes the key at i
	 * and its prefix at i + 1, and each counter starts at 1.
	 */
	private void initNameCounters() {
		for( int i = 0; i < DEFAULT_NAME_PREFIXES.length; i += 2 ) {
			NameCounter nc = new NameCounter();
			nc.prefix = DEFAULT_NAME_PREFIXES[i + 1];
			nc.counter = 1;
			nameCounters.put( DEFAULT_NAME_PREFIXES[i], nc );
		}
	}

	boolean isValidClassName( String name ) {
		// keywords pass here: checkName refuses them after its "this" check
		return JavaStringQuoter.isJavaIdentifier( name ) || JavaStringQuoter.isJavaKeyword( name );
	}

	/**
	 * Returns the first free name made of prefix plus counter, starting from the stored counter.
	 * The counter is left at the returned number, so the next call for the same class checks that
	 * name again and moves on only once it is in use.
	 */
	String generateName( String className ) {
		// get/create name counter
		NameCounter nc = nameCounters.get( className );
		if( nc == null ) {
			String classModelName = StringUtils.stripPackage( className );

			// no outer class
			String classModelShortClassName = classModelName;
			// Nested classes keep only the part after the last '$'. For example, Outer$InnerPanel
			// becomes InnerPanel and then innerPanel.
			if( classModelShortClassName.indexOf( '$' ) >= 0 )
				classModelShortClassName = classModelShortClassName.substring( classModelShortClassName.lastIndexOf( '$' ) + 1 );

			// camelCase
			if( Character.isUpperCase( classModelShortClassName.charAt( 0 ) ) ) {
				// strip "J" from "JLabel" and "JList"
				if( classModelShortClassName.charAt( 0 ) == 'J' &&
					Character.isUpperCase( classModelShortClassName.charAt( 1 ) ) )
				{
					// The leading J is dropped only when the second letter is also uppercase.
					// JLabel becomes Label and then label, while Jungle keeps its J and becomes
					// jungle.
					classModelShortClassName = classModelShortClassName.substring( 1 );
				}

				char ch[] = classModelShortClassName.toCharArray();
				ch[0] = Character.toLowerCase( ch[0] );
				classModelShortClassName = new String( ch );
			}

			// create new name counter
			nc = new NameCounter();
			nc.prefix = classModelShortClassName;
			nc.counter = 1;

			// default is start with name+1
			nameCounters.put( className, nc );
		}

		// Loops until an unused name is found, and each miss advances the shared counter. For
		// example, with label1 and label2 taken, the call returns label3 and stores 3.
		while( true ) {
			// generate name
			String name = nc.prefix + nc.counter;

			// return found name
			if( !ComponentCreator.isNameUsed( formModel, name ) )
				return name;

			// try next
			nc.counter++;
		}
	}

	/**
	 * Checks run in this order: empty, already used, neither identifier nor keyword, then keyword.
	 * So "this" with allowThis passes only if it is not already in use, and any other keyword is
	 * rejected by the last check.
	 */
	void checkName( String name, boolean allowThis ) {
		if( name == null || name.length() == 0 )
			throw new IllegalArgumentException( Messages4.getString( 0 ) );

		// unique
		if( ComponentCreator.isNameUsed( formModel, name ) )
			throw new IllegalArgumentException( Messages4.format( 1, name ) );

		// valid
		if( !isValidClassName( name ) )
			throw new IllegalArgumentException( Messages4.format( 2, name ) );

		// allow "this" if requested
		if( allowThis && "this".equals( name ) )
			return;

		// ensure that component name is not a keyword
		if( JavaStringQuoter.isJavaKeyword( name ) )
			throw new IllegalArgumentException( Messages4.format( 3, name ) );
	}

	void reset() {
		nameCounters = new HashMap<>();
		initNameCounters();
	}

	/**
	 * Counters are reset so numbering for the new model restarts at 1, and names already present
	 * in the model are skipped by the isNameUsed check.
	 */
	void assignNames( FormModel model ) {
		formModel = model;

		reset();

		FormRoot root = model.getRoot();
		if( root != null )
			assignNamesRecursive( root );
	}

	private void assignNamesRecursive( FormComponent comp ) {
		// Existing names are kept and the root is never named. The menu bar is visited before the
		// children in index order, and this order decides which component gets the lower numbers.
		if( comp.getName() == null && !(comp instanceof FormRoot) )
			comp.setName( generateName( comp.getClassName() ) );

		if( comp instanceof FormContainer ) {
			FormContainer container = (FormContainer) comp;

			if( container.getMenuBar() != null )
				assignNamesRecursive( container.getMenuBar() );

			for( int i = 0, count = container.getComponentCount(); i < count; i++ )
				assignNamesRecursive( container.getComponent( i ) );
		}
	}
}
