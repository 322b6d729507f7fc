/*
 * Fills a BindingFlagTable from each visited binding: the source object gets the source flag and
 * the target object gets the target flag. It marks both the object as a whole and single-segment
 * property paths.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;

class PathFlagVisitor
	implements FormBindingVisitor
{
	final BindingFlagTable owner;

	PathFlagVisitor( BindingFlagTable owner ) {
		this.owner = owner;
	}

	@Override
	public boolean visit( FormBinding binding ) {
		String sourceName = binding.getSource();
		String targetName = binding.getTarget();
		String sourcePath = binding.getSourcePath();
		String targetPath = binding.getTargetPath();

		// mark components
		owner.findEntry( sourceName, null, true ).flags |= BindingFlagTable.SOURCE_FLAG;
		owner.findEntry( targetName, null, true ).flags |= BindingFlagTable.TARGET_FLAG;

		markPath( sourceName, sourcePath, BindingFlagTable.SOURCE_FLAG );
		markPath( targetName, targetPath, BindingFlagTable.TARGET_FLAG );

		return true;
	}

	private void markPath( String objectName, String propertyPath, int flag ) {
		// Only single-segment paths are recorded: "text" is marked, while "address.city" or a null
		// path is not.
		if( propertyPath != null && propertyPath.indexOf( '.' ) < 0 ) {
			propertyPath = BindingUtils.normalizePropertyPath( propertyPath );
			owner.findEntry( objectName, propertyPath, true ).flags |= flag;
		}
	}
}
