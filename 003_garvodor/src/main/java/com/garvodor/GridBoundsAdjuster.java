/*
 * Keeps components that shared a top-left grid cell together after one of them gets new grid
 * bounds. adjustGridBounds visits each constraint flagged "gridBoundsChanged" and groups every
 * constraint by the top-left cell of its previous bounds. If all group members share one corner
 * with the new bounds, the others receive those same bounds. The change flag and "gridBoundsOld"
 * are cleared along the way.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.util.HashMap;
import java.util.Map;

class GridBoundsAdjuster
{
	static void adjustGridBounds( FormContainer formContainer ) {
		HashMap<GridBoundsGroup, GridBoundsGroup> map = null;

		for( Map.Entry<?, ?> e : formContainer.getLayout() ) {
			FormLayoutConstraints constraints = (FormLayoutConstraints) e.getValue();

			// The flag is cleared before handling, so each constraint is processed once; group
			// members updated below lose their flag too and are skipped later.
			if( constraints.getClientProperty( "gridBoundsChanged" ) == null )
				continue;
			constraints.putClientProperty( "gridBoundsChanged", null );

			GridBounds newGBounds = (GridBounds) constraints.getClientProperty( "gridBounds" );
			GridBounds oldGBounds = (GridBounds) constraints.getClientProperty( "gridBoundsOld" );
			// Without stored old bounds the current cell is used. The map is built lazily at the
			// first changed constraint and reflects all old bounds at that moment.
			if( oldGBounds == null )
				oldGBounds = newGBounds;

			// build map
			if( map == null )
				map = buildBoundsMap( formContainer );

			// look up group
			GridBoundsGroup loc = map.get( new GridBoundsGroup( oldGBounds.x, oldGBounds.y, constraints ) );
			// members is non-null only when at least two constraints shared this top-left cell.
			if( loc != null && loc.members != null ) {
				// test whether all components of the group share a corner
				// (top-left, bottom-left, top-right or bottom-right) with the new grid bounds;
				// in this case, resize the other components of the group too
				boolean fits_top_left = true;
				boolean fits_bottom_left = true;
				boolean fits_top_right = true;
				boolean fits_bottom_right = true;
				// Example: old cell (1,1) shared by A at (1,1,1,1) and B at (1,1,2,1); A becomes
				// (1,1,1,2). Both start at (1,1), so fits_top_left holds and B gets (1,1,1,2).
				for( FormLayoutConstraints mc : loc.members ) {
					GridBounds mg = (GridBounds) mc.getClientProperty( "gridBounds" );
					fits_top_left = fits_top_left && mg.x == newGBounds.x && mg.y == newGBounds.y;
					fits_bottom_left = fits_bottom_left && mg.x == newGBounds.x
						&& mg.y + mg.height == newGBounds.y + newGBounds.height;
					fits_top_right = fits_top_right && mg.x + mg.width == newGBounds.x + newGBounds.width
						&& mg.y == newGBounds.y;
					fits_bottom_right = fits_bottom_right && mg.x + mg.width == newGBounds.x + newGBounds.width
						&& mg.y + mg.height == newGBounds.y + newGBounds.height;
				}
				if( fits_top_left || fits_bottom_left || fits_top_right || fits_bottom_right ) {
					// adjust grid bounds of other components in the group
					for( FormLayoutConstraints mc : loc.members ) {
						if( mc == constraints )
							continue;

						FormLayoutConstraintUtils.setCellBounds( mc, newGBounds );
						mc.putClientProperty( "gridBoundsChanged", null );
					}
				}
			}

			// clear old grid bounds
			constraints.putClientProperty( "gridBoundsOld", null );
		}
	}

	private static HashMap<GridBoundsGroup, GridBoundsGroup> buildBoundsMap( FormContainer formContainer ) {
		HashMap<GridBoundsGroup, GridBoundsGroup> map = new HashMap<GridBoundsGroup, GridBoundsGroup>( formContainer.getComponentCount() + 5 );

		for( Map.Entry<?, ?> e : formContainer.getLayout() ) {
			FormLayoutConstraints constraints = (FormLayoutConstraints) e.getValue();

			GridBounds gbounds = (GridBounds) constraints.getClientProperty( "gridBoundsOld" );
			if( gbounds == null )
				gbounds = (GridBounds) constraints.getClientProperty( "gridBounds" );
			if( gbounds == null )
				continue;

			GridBoundsGroup bounds = new GridBoundsGroup( gbounds.x, gbounds.y, constraints );
			GridBoundsGroup loc = map.get( bounds );
			if( loc != null )
				loc.addMember( constraints );
			else
				map.put( bounds, bounds );
		}

		return map;
	}
}
