package com.garvodor.runtime;

/**
 * Constraints of a component in a {@link NullLayout} container: the location
 * and the size. A width or height of -1 means the preferred width or height of
 * the component.
 */
public class NullConstraints
	implements Cloneable
{
	public int x;
	public int y;
	public int width = -1;
	public int height = -1;

	public NullConstraints() {
	}

	public NullConstraints( int x, int y, int width, int height ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setX( int x ) {
		this.x = x;
	}

	public void setY( int y ) {
		this.y = y;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch( CloneNotSupportedException ex ) {
			throw new InternalError( ex );
		}
	}
}
