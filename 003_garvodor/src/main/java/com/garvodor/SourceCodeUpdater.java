/*
 * Collects form-model change events as a list of CodeInfo records, then patches the Java source
 * text to match them. onChanges2 loads the code generation settings and sends each event, by
 * change type, to a record method that appends to `changes`. applyChanges parses the source once
 * and locates the class and handler method declarations that the records name. It registers their
 * text spans with the EditableModel, applies the records in recording order, then calls out.apply.
 * The expected call order is setContext, then one or more onChanges2 batches, then applyChanges.
 * Records pile up across batches until applyChanges clears them, and `settings` must be loaded by
 * onChanges2 before qualifyName reads it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Records changes in the form model and applies them to the Java source code.
 */
public class SourceCodeUpdater
    implements FormChangesListener {

    /**
     * Passed to CodeGenSettings.load and CodeGenOptions.getSourceLevel, so it must be set before
     * the first onChanges2.
     */
    private FormProject context;
    /**
     * Reloaded at the start of every onChanges2 batch; qualifyName and qualifyMemberName read the
     * prefix and 'this' defaults from it.
     */
    private CodeGenSettings settings;
    /**
     * Pending edits in recording order. Every record method appends here, and applyChanges
     * snapshots and clears the list. Order matters because renames re-key the lookup maps in
     * applyChanges for the records that follow.
     */
    private final ArrayList<CodeInfo> changes = new ArrayList<CodeInfo>();

    // auxiliary property keys
    private static final String defaultVariableLocalKey = "JavaCodeGenerator.defaultVariableLocal";
    private static final String defaultVariableGetterKey = "JavaCodeGenerator.defaultVariableGetter";
    private static final String memberVariableThisKey = "JavaCodeGenerator.memberVariableThis";
    private static final String variableNameKey = "JavaCodeGenerator.variableName";
    private static final String variableLocalKey = "JavaCodeGenerator.variableLocal";
    private static final String variableGetterKey = "JavaCodeGenerator.variableGetter";
    private static final String typeParametersKey = "JavaCodeGenerator.typeParameters";
    private static final String memberVariablePrefixKey = "JavaCodeGenerator.memberVariablePrefix";
    /**
     * A non-null value on a component names a source class of its own; applyChanges looks it up
     * with findClass instead of using the top class.
     */
    private static final String classNameKey = "JavaCodeGenerator.className";


    /**
     * Must be called before onChanges2, which loads settings from this context.
     */
    public void setContext( FormProject context ) {
        this.context = context;
    }

    /**
     * When generation is disabled the whole batch is dropped, and nothing is recorded for later.
     * Events are handled in array order, and a component-added event may look back one slot at its
     * predecessor.
     */
    @Override
    public void onChanges2( FormChangeEvent[] changeEvent ) {
        // load code generation settings
        settings = CodeGenSettings.load( context );
        if( !settings.isEnabled() )
            return;

        // process changes
        for( int i = 0; i < changeEvent.length; i++ ) {
            FormChangeEvent e = changeEvent[i];
            switch( e.getChangeType() ) {
                case 19: // property changed
                    recordPropertyChange( e.getModel(), e.getComponent(), e.getPropertyName(), e.getOldValue(), e.getNewValue() );
                    break;

                case 10: // component added
                    // A children-changed event directly followed by a component-added event for
                    // the same name but a different class means that component's class changed.
                    // The earlier event's component supplies the old type. The children-changed
                    // event itself was already handled by case 11 on the previous iteration.
                    if( isRenamePair( changeEvent, i ) )
                        addTypedComponent( e.getModel(), e.getComponent(), changeEvent[i - 1].getComponent() );
                    else
                        addThisClass( e.getModel(), e.getComponent() );
                    break;

                // Records getter changes for the generated components reachable from the event's
                // component, parented under the event's container.
                case 11: // children changed
                    addContainerChildren( e.getModel(), e.getContainer(), e.getComponent() );
                    break;
                case 21: // auxiliary property changed
                    recordAuxiliaryChange( e.getModel(), e.getComponent(), e.getPropertyKey(), e.getOldValue(), e.getNewValue() );
                    break;

                case 32: // event changed
                    recordEventChange( e.getModel(), e.getEvent(), e.getPropertyName(), e.getOldValue(), e.getNewValue() );
                    break;
            }
        }
    }

    /**
     * True only when event i is component-added (10), event i-1 is children-changed (11), both
     * components share a name and their class names differ. Example: i-1 holds "button1" of one
     * class and i holds "button1" of another, which gives true. Index 0 has no predecessor, so it
     * returns false.
     */
    private boolean isRenamePair( FormChangeEvent[] changeEvent, int i ) {
        if( i == 0 )
            return false;

        FormChangeEvent e1 = changeEvent[i];
        FormChangeEvent e2 = changeEvent[i - 1];
        return e1.getChangeType() == 10 &&
            e2.getChangeType() == 11 &&
            StringUtils.equals( e2.getComponent().getName(), e1.getComponent().getName() ) &&
            !StringUtils.equals( e2.getComponent().getClassName(), e1.getComponent().getClassName() );
    }

    /**
     * `component` carries the new class and `compRef` the old one; from the property path both are
     * the same object. A component with its own class name, or the root-level "this", gets a
     * superclass entry. Only a generated component without its own class also gets a getter
     * return-type change.
     */
    private void addTypedComponent( FormModel model, FormComponent component, FormComponent compRef ) {
        String className = component.getAuxiliaryPropertyString( classNameKey, null );
        if( className != null ||
            ("this".equals( component.getName() ) && component.getParent() instanceof FormRoot) )
        {
            // class
            addClassEntry( className, component.getClassName() );
        }

        // add to getter
        if( isGenerated( model, component ) && className == null ) {
            // Example: compRef's class has no type parameters and component's yields "String". The
            // getter type then goes from the bare old class name to "NewClass<String>". A null
            // from getTypeParameters leaves that name without angle brackets.
            String addedType = compRef.getClassName();
            String topType = component.getClassName();

            // determine type parameters
            int level = CodeGenOptions.getSourceLevel( context );
            String addedTypeParameters = ModelUtil.getTypeParameters( compRef, level );
            String topTypeParameters = ModelUtil.getTypeParameters( component, level );
            if( addedTypeParameters != null )
                addedType = addedType + '<' + addedTypeParameters + '>';
            if( topTypeParameters != null )
                topType = topType + '<' + topTypeParameters + '>';

            CodeInfo ci = new CodeInfo();
            ci.initWithExtent( getParentName( component ), getGetterName( component ), addedType, topType );
			changes.add( ci );
		}
    }

    /**
     * Only the component named "this" directly under a FormRoot counts; a null name in the record
     * stands for the top class in applyChanges.
     */
    private void addThisClass( FormModel model, FormComponent component ) {
        if( "this".equals( component.getName() ) && component.getParent() instanceof FormRoot )
            addClassEntry( null, component.getClassName() );
    }

    /**
     * If the last recorded entry is kind 2 (superclass change in applyChanges) for the same name,
     * it is overwritten, so a run of such changes keeps only the latest class. Entries separated
     * by other records are all kept.
     */
    private void addClassEntry( String name, String newClass ) {
        CodeInfo ci = new CodeInfo();
        ci.initPair( name, newClass );
		int last = changes.size() - 1;
        if( last >= 0 && changes.get( last ).kind == 2 &&
            StringUtils.equals( name, changes.get( last ).name ) )
        {
            // replace previous entry for this class
            changes.set( last, ci );
        } else
            changes.add( ci );
    }

    private void addContainerChildren( FormModel model, FormContainer container, FormComponent parentHint ) {
        // Computed once, outside the callback; used as the parent name for any visited component
        // whose own getParentName is null.
        String containerVarName = ComponentSelectionUtil.getVariableName( container );
        // The callback returns true for every component, whether or not it records a getter
        // change.
        parentHint.accept( comp -> {
            if( isGenerated( model, comp ) ) {
                String parentName = getParentName( comp );
                if( parentName == null )
                    parentName = containerVarName;
                addGetterChange( comp, parentName );
            }

            return true;
        } );
    }

    //---- record property change ---------------------------------------------

    private void recordPropertyChange( FormModel model, FormComponent comp, String propertyName, Object oldValue, Object newValue ) {
        // Only the "name" and "className" properties produce records; other property changes are
        // ignored.
        if( propertyName.equals( "name" ) ) {
            // if "this" component name changed, add/set/remove class
            if( ("this".equals( oldValue ) || "this".equals( newValue )) &&
                !StringUtils.equals( oldValue, newValue ) &&
                comp.getAuxiliaryPropertyString( classNameKey, null ) == null )
            {
                // Renaming to "this" sets the top class's superclass to the component's class, and
                // renaming away from "this" records null, which removes it. This is skipped for
                // components that carry their own class name.
                addClassEntry( null, "this".equals( newValue ) ? comp.getClassName() : null );
            }

            // if component is generated, its getter must be changed
            if( isGenerated( model, comp ) ) {
                String parentName = getParentName( comp );
				String oldMemberVarname = qualifyMemberName( model, (String) oldValue );
                String newMemberVarname = qualifyMemberName( model, (String) newValue );

                CodeInfo ci = new CodeInfo();
				ci.initWithRange( parentName, toGetterName( (String) oldValue ), toGetterName( (String) newValue ), oldMemberVarname, newMemberVarname );
				changes.add( ci );
			}
        } else if( propertyName.equals( "className" ) ) {
            // add to getter
            addTypedComponent( model, comp, comp );
        }
    }

    private void recordAuxiliaryChange( FormModel model, FormComponent comp, String propertyKey, Object oldValue, Object newValue ) {
        // Several keys are handled below; the first matching branch wins, so a key tested twice is
        // only handled by its earlier branch.
        if( propertyKey.equals( classNameKey ) ) {
            // Both values present: the component's own class is renamed from oldValue to newValue.
            if( oldValue != null && newValue != null ) {
                // rename class
                CodeInfo ci = new CodeInfo();
				ci.initSingle( (String) oldValue, (String) newValue );
				changes.add( ci );
			} else if( (oldValue == null && newValue != null) || (oldValue != null && newValue == null) ) {
                // add/remove class
                if( "this".equals( comp.getName() ) ) {
                    String oldClass = null;
                    String newClass = (newValue != null) ? null : comp.getClassName();

                    CodeInfo ci = new CodeInfo();
                    ci.initPair( oldClass, newClass );
					changes.add( ci );

                    // Restoring the superclass also restores its type parameters, wrapped in angle
                    // brackets, from typeParametersKey.
                    if( newClass != null ) {
                        // set type parameters of class
                        String typeParameters = comp.getAuxiliaryPropertyString( typeParametersKey, null );
                        if( typeParameters != null ) {
                            ci = new CodeInfo();
                            ci.initTriple( oldClass, '<' + typeParameters + '>' );
							changes.add( ci );
						}
					}
                }

                // add/remove getter
				String parentVarName;
                String compName;
                // Adding a class moves getters from the new class (compName) to comp's parent, and
                // removing one moves them from comp's parent variable to the old class name.
                // Descendants whose parent name equals compName get their getter change recorded
                // under parentVarName.
                if( newValue != null ) {
                    // add
                    parentVarName = getParentName( comp );
                    compName = (String) newValue;
                } else {
                    // remove
                    parentVarName = (String) oldValue;
                    compName = getParentName( comp );
                }

                // find elements that reference moved/added component by getter
                comp.accept( comp2 -> {
					// The component itself is skipped; only the components reached below it are
					// checked.
					if( comp2 == comp )
						return true;

                    if( isGenerated( model, comp2 ) &&
                        StringUtils.equals( compName, getParentName( comp2 ) ) )
                    {
                        addGetterChange( comp2, parentVarName );
                    }

                    return true;
                } );
            }

            // type addition/removal
            if( isGenerated( model, comp ) ) {
                // Example: a component gaining its own class "MyPanel" gives addedType as its
                // current class name and topType "MyPanel". Removal swaps the roles, and a rename
                // goes from the old class name to the new one.
                String addedType = (oldValue != null) ? (String) oldValue : comp.getClassName();
                String topType = (newValue != null) ? (String) newValue : comp.getClassName();

                // determine type parameters
                int level = CodeGenOptions.getSourceLevel( context );
                // The third argument tells getTypeParameters whether an old class name existed;
                // the new side uses the plain overload.
                String addedTypeParameters = ModelUtil.getTypeParameters( comp, level, (oldValue != null) );
                String topTypeParameters = ModelUtil.getTypeParameters( comp, level );
                if( addedTypeParameters != null )
                    addedType = addedType + '<' + addedTypeParameters + '>';
                if( topTypeParameters != null )
                    topType = topType + '<' + topTypeParameters + '>';

				CodeInfo ci = new CodeInfo();
				ci.initWithExtent( getParentName( comp ), getGetterName( comp ), addedType, topType );
				changes.add( ci );
			}
        } else if( propertyKey.equals( typeParametersKey ) ) {
            // change type parameters of class
            String oldClass = comp.getAuxiliaryPropertyString( classNameKey, null );
            // Class type parameters are touched only where the component maps to a class: it has
            // its own class name, or it is "this" (null meaning top class). A null newValue
            // records removal.
            if( oldClass != null || "this".equals( comp.getName() ) ) {
                CodeInfo ci = new CodeInfo();
                ci.initTriple( oldClass, (newValue != null) ? '<' + (String) newValue + '>' : null );
				changes.add( ci );
			}

            // change top level getter
            if( isGenerated( model, comp ) ) {
                // Example: old "String" and new "Integer" on a class C give C<String> as the old
                // getter type and C<Integer> as the new one; a null side stays the bare class
                // name.
                String addedType = comp.getClassName();
                String topType = addedType;
                if( oldValue != null )
                    addedType = addedType + "<" + oldValue + ">";
                if( newValue != null )
                    topType = topType + "<" + newValue + ">";

                CodeInfo ci = new CodeInfo();
				ci.initWithExtent( getParentName( comp ), getGetterName( comp ), addedType, topType );
				changes.add( ci );
			}
        } else if( ((propertyKey.equals( variableGetterKey ) && (Boolean.TRUE.equals( oldValue ) || Boolean.FALSE.equals( newValue )) && !isGenerated( model, comp )) ||
                      (propertyKey.equals( variableLocalKey ) && (Boolean.FALSE.equals( oldValue ) || Boolean.TRUE.equals( newValue )) && isGetterVariable( model, comp ))) )
        {
            // variable getter/local setting changed
            String parent = getParentName( comp );
            // Despite the local name, this holds the component name, in the same argument slot
            // addGetterChange fills with it.
            String type = comp.getName();
            CodeInfo ci = new CodeInfo();
			ci.initWithWidth( parent, getGetterName( comp ), type );
			changes.add( ci );
        } else if( propertyKey.equals( defaultVariableGetterKey ) && Boolean.TRUE.equals( oldValue ) && comp instanceof FormRoot ) {
            // default variable getter disabled
			comp.accept( child -> {
                if( !isGenerated( model, child ) && !(child instanceof FormRoot) )
                    addGetterChange( child, getParentName( child ) );
				return true;
			} );
		} else if( propertyKey.equals( defaultVariableLocalKey ) && Boolean.TRUE.equals( newValue ) && comp instanceof FormRoot ) {
            // default variable local enabled
			comp.accept( child -> {
				if( isGetterVariable( model, child ) && !(child instanceof FormRoot) )
                    addGetterChange( child, getParentName( child ) );
				return true;
			} );
        } else if( propertyKey.equals( memberVariablePrefixKey ) ) {
            // member variable prefix changed
			boolean isMemberVariableThis = model.getRoot().getAuxiliaryPropertyBoolean( memberVariableThisKey, settings.isMemberVariableThis() );
			comp.accept( child -> {
				if( isGenerated( model, child ) && !(child instanceof FormRoot) ) {
					String parent = getParentName( child );
					String name = ComponentSelectionUtil.getBaseName( child );
					CodeInfo ci = new CodeInfo();
					ci.initWithBounds( parent, toGetterName( name ), qualifyName( model, name, (String) oldValue, isMemberVariableThis ), qualifyName( model, name, (String) newValue, isMemberVariableThis ) );
					changes.add( ci );
				}
				return true;
			} );
		} else if( propertyKey.equals( variableNameKey ) && isGenerated( model, comp ) ) {
            // variable name changed
			String parent = getParentName( comp );
			// A missing old variable name means the component name was in use; the new name comes
			// from getBaseName, which reflects the updated property.
			String oldName = (oldValue != null) ? (String) oldValue : comp.getName();
			String newName = ComponentSelectionUtil.getBaseName( comp );

            CodeInfo ci = new CodeInfo();
			ci.initWithRange( parent, toGetterName( oldName ), toGetterName( newName ), qualifyMemberName( model, oldName ), qualifyMemberName( model, newName ) );
			changes.add( ci );
		} else if( propertyKey.equals( typeParametersKey ) && isGenerated( model, comp ) ) {
            // type parameters changed
			String className = comp.getAuxiliaryPropertyString( classNameKey, null );
			String oldType = (className != null) ? className : comp.getClassName();
			String newType = oldType;
			if( oldValue != null )
				oldType = oldType + "<" + oldValue + ">";
			if( newValue != null )
				newType = newType + "<" + newValue + ">";

			CodeInfo ci = new CodeInfo();
			ci.initWithExtent( getParentName( comp ), getGetterName( comp ), oldType, newType );
			changes.add( ci );
		} else if( propertyKey.equals( memberVariableThisKey ) ) {
            // member variable 'this' setting changed
			String memberVariablePrefix = model.getRoot().getAuxiliaryPropertyString( memberVariablePrefixKey, null );
			// Only an old value of TRUE counts as 'this' before the change. A removed new value
			// falls back to the settings default.
			boolean isMemberVariableThis = Boolean.TRUE.equals( oldValue );
			boolean toMemberVariableThis = (newValue != null) ? Boolean.TRUE.equals( newValue ) : settings.isMemberVariableThis();

			comp.accept( child -> {
				if( isGenerated( model, child ) && !(child instanceof FormRoot) ) {
					String parent = getParentName( child );
					String name = ComponentSelectionUtil.getBaseName( child );
					CodeInfo ci = new CodeInfo();
					// The root's prefix is read once and reused, so only the 'this.' qualification
					// differs between the old and new member names.
					ci.initWithBounds( parent, getGetterName( child ), qualifyName( model, name, memberVariablePrefix, isMemberVariableThis ), qualifyName( model, name, memberVariablePrefix, toMemberVariableThis ) );
					changes.add( ci );
				}
				return true;
			} );
		}
    }

    //---- change utils -------------------------------------------------------

    private String getParentName( FormComponent comp ) {
        // A null parent (top of the tree) yields null, which callers pass on as a record name and
        // applyChanges maps to the top class.
        FormContainer parent = comp.getParent();
        if( parent == null )
            return null;
        return ComponentSelectionUtil.getVariableName( parent );
    }

    private boolean isGenerated( FormModel model, FormComponent comp ) {
        // A component excluded from generation is never generated, whatever its getter setting.
        if( ModelUtil.isExcludedFromGeneration( model, comp, null ) )
            return false;
        return isGetterVariable( model, comp );
    }

    private boolean isGetterVariable( FormModel model, FormComponent comp ) {
        // The per-component setting wins; if it is absent, the root's default applies, and if that
        // is absent too, the default is false.
        return comp.getAuxiliaryPropertyBoolean( variableGetterKey, model.getRoot().getAuxiliaryPropertyBoolean( defaultVariableGetterKey, false ) );
    }

    private String getGetterName( FormComponent comp ) {
        // The base name rather than getName is used, so a variable-name override is reflected in
        // the getter name.
        return toGetterName( ComponentSelectionUtil.getBaseName( comp ) );
    }

    private String toGetterName( String name ) {
        return StringUtils.prefixed( "get", name );
    }

    private void addGetterChange( FormComponent comp, String parentName ) {
        // The record holds the parent name, the getter name and the component name; applyChanges
        // later checks the component against the parent (kind 12).
        String compName = comp.getName();
        CodeInfo ci = new CodeInfo();
        ci.initWithWidth( parentName, getGetterName( comp ), compName );
		changes.add( ci );
	}

    private String qualifyMemberName( FormModel model, String name ) {
        // Root settings override the loaded settings, so this must run after onChanges2 has set
        // `settings`.
        boolean isMemberVariableThis = model.getRoot().getAuxiliaryPropertyBoolean( memberVariableThisKey, settings.isMemberVariableThis() );
        String memberVariablePrefix = model.getRoot().getAuxiliaryPropertyString( memberVariablePrefixKey, null );
        return qualifyName( model, name, memberVariablePrefix, isMemberVariableThis );
    }

    /**
     * Example: prefix "m" and name "okButton" give "mOkButton", because a lowercase last prefix
     * character capitalizes the name. Prefix "_" gives "_okButton", and with 'this' enabled the
     * result is "this.mOkButton". A null prefix after the settings fallback leaves the name
     * unqualified.
     */
    private String qualifyName( FormModel model, String name, String prefix, boolean isMemberVariableThis ) {
        // member variable prefix
        if( prefix == null )
            prefix = settings.getMemberVariablePrefix();
        if( prefix != null ) {
            // if prefix ends with small letter, then capitalize variable name
            name = prefix.concat( Character.isLowerCase( prefix.charAt( prefix.length() - 1 ) )
                ? StringUtils.capitalize( name )
                : name );
        }

        // member variable 'this'
        if( isMemberVariableThis )
            name = "this.".concat( name );

        return name;
    }

    //---- record event change ------------------------------------------------

    private void recordEventChange( FormModel model, FormEvent event, String propertyName, Object oldValue, Object newValue ) {
        String varName = ComponentSelectionUtil.getVariableName( event.getComponent() );
        ClassLoader classLoader = model.getClassLoader();
        // Only "handler" and "passParams" produce records; other event properties fall through to
        // default and are ignored.
        switch( propertyName ) {
            case "handler":
                // newValue is cast and searched without a null check; a handler name containing
                // '.' is treated as external and ignored.
                if( ((String) newValue).indexOf( '.' ) >= 0 ) // external event handler -> ignore
                    break;

                // Null means the listener class or method could not be found, and then no record
                // is made.
                String[] methodParamTypes = getListenerParamTypes( classLoader, event );
                if( methodParamTypes != null ) {
                    CodeInfo ci = new CodeInfo();
					ci.initWithItems( varName, (String) oldValue, (String) newValue, methodParamTypes );
					changes.add( ci );
				}
                break;

            case "passParams":
                // The copy has passParams flipped, so it gives the parameter types from before the
                // change, while `event` gives those after it. Example: turning passParams on
                // yields an empty array for the copy and, for an action listener, a list holding
                // the event class for `event`.
                FormEvent event2 = new FormEvent( event );
				event2.setPassParams( !event.getPassParams() );
                String[] methodParamTypes2 = getListenerParamTypes( classLoader, event2 );
                String[] methodParamTypes3 = getListenerParamTypes( classLoader, event );
                if( methodParamTypes2 != null && methodParamTypes3 != null ) {
                    CodeInfo ci = new CodeInfo();
					ci.initWithArrays( varName, event.getHandler(), methodParamTypes2, methodParamTypes3 );
					changes.add( ci );
				}
                break;

            default:
                break;
        }
    }

    /**
     * Find listener method and get parameter types.
     *
     * @return	types of handler method parameters;
     *			is {@link JavaSourceParser#emptyStrings} if parameters are not passed;
     *			is <code>null</code> if the listener class or method was not found
     */
    public static String[] getListenerParamTypes( ClassLoader classLoader, FormEvent event ) {
		// Without passed parameters the shared empty array is returned, so no reflection is
		// needed.
		if( !event.getPassParams() )
			return JavaSourceParser.emptyStrings;

		Method m = findListenerMethod( classLoader, event );
		if( m == null )
			return null;

		// Class.getName gives binary names, so nested classes contain '$', which toSourceType
		// later turns into '.'.
		Class<?>[] paramTypes = m.getParameterTypes();
		String[] paramTypeNames = new String[paramTypes.length];
		for( int i = 0; i < paramTypes.length; i++ )
			paramTypeNames[i] = paramTypes[i].getName();
		return paramTypeNames;
	}

	/**
	 * Loads the listener through the model's class loader and returns null if it is absent.
	 */
	private static Method findListenerMethod( ClassLoader classLoader, FormEvent event ) {
		String listener = event.getListener();
		String listenerMethod = event.getListenerMethod();

		Class<?> listenerClass;
		try {
			listenerClass = classLoader.loadClass( listener );
		} catch( ClassNotFoundException ex ) {
			return null;
		}

		// search method (including public inherited)
		for( Method m : listenerClass.getMethods() ) {
			// The first public method with the matching name is returned; for overloaded names,
			// which one is found depends on getMethods order, which is unspecified.
			if( listenerMethod.equals( m.getName() ) )
				return m;
		}
		return null;
	}

	//---- apply changes ------------------------------------------------------

	void applyChanges( String topClassName, EditableModel out, FormModel model ) throws IOException {
		// With no pending records the source is neither parsed nor applied.
		if( changes.isEmpty() )
			return; // nothing to do

		// parse source code
		JavaSourceParser parser = new JavaSourceParser();
		// All declaration offsets come from this single parse, before any edit is made.
		parser.parse( out.getReader() );

		// convert
		CodeInfo[] infos = this.changes.toArray( new CodeInfo[this.changes.size()] );
		// Cleared only after a successful parse, so an IOException from parsing leaves the records
		// pending for a later call.
		this.changes.clear();

        // find all classes that are modified
		HashMap<String, ClassRanges> classes = new HashMap<String, ClassRanges>();
		HashMap<String, MethodRanges> methods = new HashMap<String, MethodRanges>();
        // First pass: locate every declaration the records need. Each Ranges constructor registers
        // its spans with out.addEdit.
        for( CodeInfo info : infos ) {
            // A null record name means the top class; namedClass tells findClass that an explicit
            // class name was given.
            String name = (info.name != null) ? info.name : topClassName;
            int namedClass = (info.name != null) ? 1 : 0;

            int kind = info.kind;
            // Kinds 1–9 address class declarations and kinds 10–19 address handler methods; other
            // kinds locate nothing.
            if( kind >= 1 && kind <= 9 ) {
                // find class
				ClassDecl classDecl = parser.unit.findClass( name, namedClass );
				if( classDecl != null )
					classes.put( name, new ClassRanges( classDecl, out ) );
			} else if( kind >= 10 && kind <= 19 ) {
				// find handler method
				MethodDecl methodDecl = parser.unit.findMethod( name, namedClass, info.owner, info.items );
				if( methodDecl != null )
					methods.put( buildEventKey( name, info.owner, info.items ), new MethodRanges( methodDecl, out ) );
			}
        }

        // apply changes
        for( CodeInfo info : infos ) {
            String name = (info.name != null) ? info.name : topClassName;

            int kind = info.kind;
            if( kind >= 1 && kind <= 9 ) {
                // apply class changes to corresponding class
				ClassRanges cls = classes.get( name );
                if( cls != null ) {
                    // Renaming a class also renames every method whose name equals the class name.
                    // The map is re-keyed so that later records using the new name still find the
                    // class.
                    if( kind == 1 ) {
                        // class rename
						out.replaceText( cls.nameRange.getStart(), cls.nameRange.getLength(), info.first );

                        // rename handler methods named like the class
						for( TextSpan e : cls.handlerRanges )
							out.replaceText( e.getStart(), e.getLength(), info.first );

                        // adjust map key
						classes.remove( name );
						classes.put( info.first, cls );
                    } else if( kind == 2 ) {
                        // set/change/remove super class
						if( cls.superRange != null && info.second != null ) {
							// change super class
							out.replaceText( cls.superRange.getStart(), cls.superRange.getLength(), toSourceType( info.second ) );
						} else if( cls.superRange != null && info.second == null ) {
                            // remove super class
							int from = cls.extendsRange.getStart();
							// Deletion starts at "extends" and runs past the type parameters if
							// present, plus one trailing whitespace character. Example: "class A
							// extends B<C> {" becomes "class A {".
							int to = (cls.typeParamRange != null) ? cls.typeParamRange.getEnd() : cls.superRange.getEnd();
							if( Character.isWhitespace( out.charAt( to ) ) )
                                to++;

							out.replaceText( from, to - from, "" );
							out.removeEdit( cls.extendsRange );
							out.removeEdit( cls.superRange );
							cls.extendsRange = null;
							cls.superRange = null;
                        } else if( cls.superRange == null && info.second != null ) {
							// add super class
							int offset = cls.nameRange.getEnd();
							String type = toSourceType( info.second );

							// Inserted right after the class name. For an offset of 13, "extends"
							// starts at 14 and the type at 22, since " extends " is 9 characters.
							out.replaceText( offset, 0, " extends " + type );

                            cls.extendsRange = new TextSpan( offset + 1, "extends".length() );
                            cls.superRange = new TextSpan( offset + " extends ".length(), type.length() );
							out.addEdit( cls.extendsRange );
							out.addEdit( cls.superRange );
						}
					} else if( kind == 3 ) {
                        // set/change/remove type parameters of super class
						if( cls.typeParamRange != null && info.third != null ) {
							// change type parameters
							out.replaceText( cls.typeParamRange.getStart(), cls.typeParamRange.getLength(), info.third );
						} else if( cls.typeParamRange != null && info.third == null ) {
							// remove type parameters
							out.replaceText( cls.typeParamRange.getStart(), cls.typeParamRange.getLength(), "" );
							out.removeEdit( cls.typeParamRange );
							cls.typeParamRange = null;
                        } else if( cls.typeParamRange == null && info.third != null ) {
							// add type parameters
							int offset = cls.superRange.getEnd();
							out.replaceText( offset, 0, info.third );
							cls.typeParamRange = new TextSpan( offset, info.third.length() );
							out.addEdit( cls.typeParamRange );
						}
					}
				}
			} else {
				// apply method changes to handler method in corresponding class
				String key = buildEventKey( name, info.owner, info.items );
				MethodRanges meth = methods.get( key );
                if( meth != null ) {
					// Kind 11 first rewrites the return statement inside the body span, then both
					// kinds rename the method. The map is re-keyed under the new handler name.
					if( kind == 10 || kind == 11 ) {
                        // replace return expression
						if( kind == 11 )
							replaceReturnExpression( out, meth.paramRange, info.extra, info.extraOther );

                        // rename handler method name
						out.replaceText( meth.nameRange.getStart(), meth.nameRange.getLength(), info.other );

                        // adjust map key
						methods.remove( key );
						methods.put( buildEventKey( name, info.other, info.items ), meth );
					} else if( kind == 12 ) {
                        // remove method if the component is no longer generated in this class
						FormComponent addedComp = model.getFormComponent( info.lastArg );
                        if( addedComp == null ||
                            !isGenerated( model, addedComp ) ||
                            !StringUtils.equals( info.name, getParentName( addedComp ) ) )
                        {
                            // remove method
                            removeMethod( out, meth );
							methods.remove( key );
						}
					} else if( kind == 13 ) {
                        // change return expression
						replaceReturnExpression( out, meth.paramRange, info.extra, info.extraOther );
                    } else if( kind == 14 ) {
                        // change handler param type
						replaceParamType( out, info.owner, meth.nameRange, info.extra, info.extraOther );
					} else if( kind == 15 ) {
                        // change handler method parameter types
						String newParams = buildParamList( info.values );
						// typeRange spans the parentheses, so start+1 and length-2 replace only
						// the text between them; the key is rebuilt from the new types.
						out.replaceText( meth.typeRange.getStart() + 1, meth.typeRange.getLength() - 2, newParams );

						// adjust map key
						methods.remove( key );
						methods.put( buildEventKey( name, info.owner, info.values ), meth );
					}
				}
			}
		}

		// All recorded replacements are committed to the model in one step.
		out.apply();
	}

	/**
	 * Replace return expression. Determines old expression in source code and verifies that it is
	 * <code>return <i>old</i>;</code>, then replaces it with new expression.
	 */
	private void replaceReturnExpression( EditableModel out, TextSpan range, String oldExpr, String newExpr ) {
		// A method without a body span has no return statement to edit.
		if( range == null )
			return;

		int offset = range.getStart();
		String s = out.getText( offset, range.getLength() );

		// verify that it is "return old;"
		int pos = s.indexOf( "return " + oldExpr + ';' );
		if( pos < 0 && oldExpr.startsWith( "this." ) ) {
			oldExpr = oldExpr.substring( "this.".length() );
			pos = s.indexOf( "return " + oldExpr + ';' );
		}
		if( pos >= 0 )
			out.replaceText( offset + pos + "return ".length(), oldExpr.length(), newExpr );
		else {
			// Fallback for source that qualifies with "this." while old does not; the "this."
			// prefix is replaced together with the name.
			pos = s.indexOf( "return this." + oldExpr + ';' );
			if( pos >= 0 )
				out.replaceText( offset + pos + "return ".length(), "this.".length() + oldExpr.length(), newExpr );
		}
	}

	/**
	 * Replace first paramater type.
	 */
	private void replaceParamType( EditableModel out, String varName, TextSpan paramRange, String oldType, String newType ) {
		// find occurence of old parameter type in the line of the range
		String lineStr;
		int offset;
		// Only the single line containing the method name is searched, so a parameter list wrapped
		// onto another line is left unchanged.
		int line = out.lineOf( paramRange.getStart() );
		lineStr = out.getLine( line );
		offset = lineStr.indexOf( oldType + ' ' + varName );
		// The raw type name is tried first, then its source form; the replaced length comes from
		// whichever form matched.
		if( offset < 0 ) {
			oldType = toSourceType( oldType );
			offset = lineStr.indexOf( oldType + ' ' + varName );
		}
		if( offset >= 0 ) {
			// replace param type
			int start = out.lineStartOffset( line );
			out.replaceText( start + offset, oldType.length(), toSourceType( newType ) );
		}
	}

	/**
	 * Remove method and adjacent empty line in source.
	 */
	private void removeMethod( EditableModel out, MethodRanges meth ) {
		try {
			// The removed lines run from the method name's line to the end of its body, or to the
			// end of its parameter list when there is no body.
			int lineStart = out.lineOf( meth.nameRange.getStart() );
			int lineEnd = out.lineOf( (meth.paramRange != null) ? meth.paramRange.getEnd() : meth.typeRange.getEnd() );

            // remove empty line above or below
            if( isBlankLine( out, lineEnd + 1 ) )
                lineEnd++;
            else if( isBlankLine( out, lineStart - 1 ) )
                lineStart--;

			// An IndexOutOfBoundsException is swallowed, which leaves the method in the source.
			ResourceStreamUtils.removeLines( out, lineStart, lineEnd );
		} catch( IndexOutOfBoundsException ex) {
		}
	}

	private boolean isBlankLine( EditableModel out, int line ) {
		// Lines outside the document count as non-blank, so removal never extends past the first
		// or last line.
		if( line < 0 || line >= out.getLineCount() )
			return false;
		return out.getLine( line ).trim().length() == 0;
	}

	private String buildParamList( String[] paramTypeNames ) {
		// An empty type list becomes an empty parameter list "()".
		if( paramTypeNames.length == 0 )
			return "";

		StringBuilder buf = new StringBuilder();
		// Example: one type gives "ActionEvent e", while two types give "A param1, B param2", each
		// type in source form.
		for( int i = 0; i < paramTypeNames.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );

			// type
            buf.append( toSourceType( paramTypeNames[i] ) );
            buf.append( ' ' );

            // name
            if( paramTypeNames.length == 1 )
                buf.append( 'e' );
			else
				buf.append( "param" ).append( i + 1 );
		}
		return buf.toString();
	}

	/**
	 * Convert runtime type name (including type parameters) to source type name.
	 */
	private String toSourceType( String type ) {
		// Only the base type before '<' loses its package; type arguments are appended unchanged,
		// including any package names inside them.
		int start = type.indexOf( '<' );
		if( start < 0 ) {
			// strip package from type
			return StringUtils.stripPackage( type ).replace( '$', '.' );
		} else {
			// stip package from basic type
			String basicType = type.substring( 0, start );
			basicType = StringUtils.stripPackage( basicType ).replace( '$', '.' );

			// add type parameters
			return basicType.concat( type.substring( start ) );
		}
	}

	private String buildEventKey( String compName, String handler, String[] paramTypes ) {
		StringBuilder key = new StringBuilder( 80 );
		// Example: "button1-okPressed:java.awt.event.ActionEvent"; with no parameter types the key
		// is just "button1-okPressed".
		key.append( compName ).append( '-' ).append( handler );
		for( String paramType : paramTypes )
			key.append( ':' ).append( paramType );
		return key.toString();
	}
}
