/*
 * Restores saved splitter sizes onto a DesignerPanel when run, doing nothing until the panel's
 * splitters exist and skipping any size of zero or below, so those keep their scaled defaults.
 */
package com.garvodor;

class ApplyStateTask
	implements Runnable

{
	ApplyStateTask(DesignerPanel panel, FormEditorState formEditorState)
	{
		this.panel = panel;
		state = formEditorState;
	}

	@Override
	public void run() {
		if( panel.mainSplitter != null ) {
			if( state.paletteWidth > 0 )
				panel.mainSplitter.setFirstSize( state.paletteWidth );
			if( state.propertiesWidth > 0 )
				panel.mainSplitter.setLastSize( state.propertiesWidth );
			if( state.structureHeight > 0 ) {
				panel.propertiesSplitter.setFirstSize( state.structureHeight );
				panel.savedStructureSize = state.structureHeight;
			}
		}
	}

	final FormEditorState state;
	final DesignerPanel panel;
}
