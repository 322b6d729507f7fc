package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * The designer session holds the shared model caches of the designer.
 * 
 */
public class DesignerSession {

	public static final String CUSTOM_PALETTE_TYPE = "custom";
	
	/**
	 * Name of the property fired when the "active palette" is changed.
	 */
	public static final String ACTIVE_PALETTE_PROPERTY = "activePalette";
	
	/**
	 * The singleton instance of this class.
	 */
	private static DesignerSession instance;
	
	/**
	 * Default, global model cache.
	 */
	private ModelCache defaultCache;
	
	/**
	 * Component used as parent of error dialogs.
	 */
	private WeakReference<Component> designComponent;
	
	/**
	 * Support for property change listeners. 
	 */
	final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static synchronized DesignerSession getInstance(){
		// Synchronized on the class, so concurrent first calls still create only one instance.
		if (instance == null)
			{
			instance = new DesignerSession();
		}
		return instance;
	}
	
	/**
	 * Private constructor since this is a singleton class.
	 */
	private DesignerSession(){
	}
	
	/**
	 * Get the default model cache.
	 */
	synchronized ModelCache getDefaultCache(){
		// Created on first use, with a null context.
		if (defaultCache == null){
			defaultCache = new ModelCache( this, null );
		}
		return defaultCache;
	}
	
	/**
	 * Get the model cache for the context.  If the context is <TT>null</TT>,
	 * the default cache is returned.  Otherwise the cache is stored as a
	 * client property of the context and created on first use.
	 * 
	 * @param context Context used for finding the cache
	 */
	private synchronized ModelCache getCache(FormProject context){
		// A null context shares the default cache. Otherwise, each context holds its own cache as
		// a client property keyed by ModelCache.class.
		if (context == null){
			return getDefaultCache();
		}
		ModelCache cache = (ModelCache) context.getClientProperty( ModelCache.class );
		if (cache == null){
			cache = new ModelCache( this, context );
			context.putClientProperty( ModelCache.class, cache);
		}
		return cache;
	}

	/**
	 * Get the default model for the given key, loading it from a resource
	 * on first use.
	 * @return The default model.
	 */
	synchronized GroupModel loadDefaultModel( ModelKey key ){
		// The default model is kept on the key's ModelDefaults and loaded only once. If loading
		// fails, an empty GroupModel is kept, so later calls do not try again.
		ModelDefaults pdkf = key.getExtension(ModelDefaults.class);
		if (pdkf.defaultModel == null){
			InputStream stream = DesignerSession.class.getClassLoader().getResourceAsStream(pdkf.getResourcePath());
			try {
				pdkf.defaultModel = ModelReader.read(stream);
			} catch (Exception e) {
				Logging.DEFAULT.log(e);
				pdkf.defaultModel = new GroupModel();
			}
		}
		return pdkf.defaultModel;
	}
	
	/**
	 * Get the current model in the cache for the given key and context.
	 * 
	 * @param context Context used for finding the cache
	 * @param key Key used to find the model.
	 * @return The cached model.
	 */
	public synchronized GroupModel getModel( FormProject context, ModelKey key ){
		return getCache(context).getModel(key);
	}
	
	/**
	 * Set the current model in the cache for the given key and context.
	 * 
	 * @param context Context used for finding the cache
	 * @param key Key used to find the model.
	 * @param model The model to cache.
	 */
	public void setModel( FormProject context, ModelKey key, GroupModel model ){
		getCache(context).setModel(key, model);
	}
	
	/**
	 * Remove the model from the cache for the given key and context.
	 * 
	 * @param context Context used for finding the cache
	 * @param key Key used to find the model.
	 */
	public synchronized boolean removeModel( FormProject context, ModelKey key){
		return getCache( context ).removeModel( key );
	}

	/**
	 * Get the stored design component.
	 * 
	 * @return The component, or <TT>null</TT> if none is set or it was collected.
	 */
	public Component getDesignComponent(){
		// Returns null once the component has been garbage collected.
		return designComponent != null ? designComponent.get() : null;
	}
	
	/**
	 * Store the design component; it is only weakly referenced.
	 * 
	 * @param component The component to store.
	 */
	public void setDesignComponent( Component component ){
		// Only weakly held, so the session alone does not keep the component from being collected.
		designComponent = new WeakReference<Component>( component );
	}

	/**
	 * Add a property change listener to this session.
	 * 
	 * @param l The listener to add.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	/**
	 * Remove a property change listener from this session.
	 * 
	 * @param l The listener to remove.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	/**
	 * Load a model from the given file.  This method does not update
	 * the cache, that is done by the caller.
	 * 
	 * @param file File from which the model should be loaded.
	 * @return The newly loaded model, or <TT>null</TT> if loading failed.
	 */
	GroupModel loadFile(final FileEntry file) {
		// try-with-resources closes the stream on success and on failure alike.
		try(InputStream in = file.openInputStream()){
			GroupModel model = ModelReader.read(in);
			model.initialize();
			return model;
		} catch (Exception e) {
			// The caller gets null at once; the error dialog is shown later on the event dispatch
			// thread, after a one-second pause on that thread.
			EventQueue.invokeLater(() -> {
				// Wait a second before showing the error.
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e1) { /*ignore*/ }
				// Provide details about the exception.
				Dialogs.showError(this.getDesignComponent(),
						Messages.getString(256),
						Messages.getFormattedString(257,
								file.getPath(), e.toString()));
			});
			return null;
		}
	}

	/**
	 * Save a model to the given file.  This method does not update the
	 * cache, that is done by the caller.
	 * 
	 * @param file File to which the model will be written.
	 * @param model Model to be written to the file.
	 */
	void saveFile(FileEntry file, GroupModel model) {
		// First serialize the model into a byte buffer, then write the
		// buffer to the file.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(4096);
		// The file is not opened until the whole model has been serialized, so a serialization
		// failure leaves the existing file untouched.
		try {
			ModelWriter.write(model, buffer);
		} catch( Exception e ) {
			Dialogs.showError(this.getDesignComponent(),
					Messages.getString(258),
					Messages.getFormattedString(259,
							file.getPath(), e.toString()));
			return;
		}
		
		// Open the output file for writing and write the buffer to the file.
		try(OutputStream output = file.openOutputStream()){
			// Failures are reported in a dialog and are not thrown to the caller.
			buffer.writeTo(output);
		} catch( Exception e ) {
			Dialogs.showError(this.getDesignComponent(),
					Messages.getString(258),
					Messages.getFormattedString(259,
							file.getPath(), e.toString()));
		}
	}

	/**
	 * Merge the newer groups and entries of the export model into the design model.
	 * @param designModel Current design model.
	 * @param exportModel Exported model
	 * @return <TT>true</TT> if the design model was changed.
	 */
	boolean mergeModels(GroupModel designModel, GroupModel exportModel){
		// Get the last update level processed for the export.
		int exportUpdate = exportModel.getUpdateLevel();
		// Get the last update level processed for the design.
		int designUpdate = designModel.getUpdateLevel();
		// For example, with design level 3 and export level 5, groups and entries at levels 4 and
		// 5 are copied, and the design then records 5.
		if( designUpdate >= exportUpdate ) {
			// The design is at least as up to date as the export - nothing to do.
			return false;
		}
		
		// Find any entries in the export that are more up to date than the
		// last processed update and copy them to the model.
		boolean designUpdated = false;
		int groupCount = exportModel.getGroupCount();
		for( int i = 0; i < groupCount; i += 1 ) {
			ModelGroup importGroup = exportModel.getGroup( i );
			if( importGroup.getUpdateLevel() > designUpdate ) {
				// The entire group is more up to date.
				int position = findInsertIndex( designModel, exportModel, importGroup.getId() );
				designModel.addGroup(new ModelGroup(importGroup), position);
				designUpdated = true;
			} else {
				// Go through the entries in the group and look for newer ones.
				int childCount = importGroup.getEntryCount();
				for( int ci = 0; ci < childCount; ci += 1 ) {
					ModelEntry exportFactory = importGroup.getEntry( ci );
					// Newer entries are appended with position -1, after the entries already in
					// the design group.
					if( exportFactory.getUpdateLevel() > designUpdate ) {
						ModelGroup designGroup = designModel.findGroup( importGroup.getId() );
						if( designGroup == null ) {
							// The group does not exist - add it.
							designGroup = new ModelGroup(importGroup.getId(),
									importGroup.getName(),
									importGroup.getIcon(),
									importGroup.getDescription());
							int position = findInsertIndex( designModel, exportModel, importGroup.getId() );
							designModel.addGroup(designGroup, position);
						}
						designGroup.addEntry( new ModelEntry(exportFactory), -1 );
						designUpdated = true;
					}
				}
			}
		}

		// Update the model with the export's version value.
		designModel.setUpdateLevel( exportUpdate );
		
		// The update level has already been raised even when this returns false, so the same
		// export is not merged again.
		return designUpdated;
	}
	
	/**
	 * Find the position for the given group in the design model: just after
	 * the group that precedes it in the export model.
	 * 
	 * @param designModel Model being updated
	 * @param exportModel Model being exported
	 * @param groupName Name of the group to be added
	 * @return The index in the model for the group, or -1 if it is unknown.
	 */
	private int findInsertIndex(GroupModel designModel, GroupModel exportModel, String groupName) {
		// Get the position of the group name in the export model.
		int index = exportModel.indexOfGroup( groupName );
		// -1 is passed on as the position when no place can be found.
		if( index < 0 ) {
			return -1;
		}

		if( index == 0 ) {
			// The group is the first group of the exported model.
			return 0;
		}

		// Place the group just after its predecessor from the export model.
		int previous = designModel.indexOfGroup( exportModel.getGroup( index - 1 ).getId() );
		// For example, with export order A, B, C and B at design index 4, C goes to 5. If the
		// predecessor is not in the design, the result is -1.
		if( previous >= 0 ) {
			return previous + 1;
		}
		return -1;
	}
}
