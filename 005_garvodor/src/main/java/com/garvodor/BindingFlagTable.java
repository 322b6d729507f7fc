/*
 * Answers, for each object name and property name, whether that pair takes part in a binding as
 * source, as target or as both. The table is filled lazily on the first getBindingFlags call:
 * PathFlagVisitor visits the form's bindings and creates entries through findEntry. reset empties
 * the table so that the next lookup rebuilds it. onChange calls reset for the codes 40 to 45, the
 * same codes BindingManager handles as group and binding changes.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.HashMap;

public class BindingFlagTable
	extends NameMatcher
{
	public static final int SOURCE_FLAG = 0x0001;
	public static final int TARGET_FLAG = 0x0002;
	/**
	 * Equals 3; an entry used on both sides of bindings carries this value.
	 */
	public static final int BOTH_FLAGS = SOURCE_FLAG | TARGET_FLAG;

	private final DesignContext host;
	/**
	 * Set before the model is read, so a missing model or root still counts as initialized until
	 * reset is called.
	 */
	private boolean initialized;

	/**
	 * Keyed by the entry itself, so a lookup with an equal probe returns the stored instance,
	 * whose flags can then be updated.
	 */
	private final HashMap<BindingFlagEntry, BindingFlagEntry> entries = new HashMap<>();
	/**
	 * One reusable probe object; findEntry rewrites its fields on every lookup, which is why that
	 * method is synchronized.
	 */
	private final BindingFlagEntry lookupKey = new BindingFlagEntry();

	public BindingFlagTable( DesignContext host ) {
		super();
		this.host = host;
	}

	@Override
	public int getBindingFlags( String objectName, String propertyName ) {
		ensureInitialized();

		BindingFlagEntry key = findEntry( objectName, propertyName, false );
		// Pairs without an entry report 0.
		return (key != null) ? key.flags : 0;
	}

	final synchronized BindingFlagEntry findEntry( String objectName, String propertyName, boolean create ) {
		// A pure lookup on an empty table returns before touching the shared probe.
		if( !create && entries.isEmpty() )
			return null;

		lookupKey.objectName = objectName;
		lookupKey.propertyName = propertyName;
		BindingFlagEntry key = entries.get( lookupKey );

		if( key == null && create ) {
			// A fresh entry is stored instead of lookupKey, because the probe is overwritten on
			// the next call.
			key = new BindingFlagEntry();
			key.objectName = objectName;
			key.propertyName = propertyName;
			entries.put( key, key );
		}
		return key;
	}

	private void ensureInitialized() {
		// check if already initialized
		if( initialized )
			return;
		initialized = true;

		// get model
		FormModel formModel = host.getFormModel();
		if( formModel == null )
			return;

		// get binding groups
		FormRoot root = formModel.getRoot();
		if( root == null || root.getBindingGroupCount() == 0 )
			return;

		// visit bindings
		root.accept( new PathFlagVisitor( this ) );
	}

	@Override
	public void reset() {
		initialized = false;
		entries.clear();
	}

	@Override
	public void onChange( FormChangeEvent change ) {
		switch( change.getChangeType() ) {
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
				reset();
				break;
		}
	}
}
