/*
 * Border specification holding separate left and right side specs, on top of the base flag passed
 * to BorderSpec.
 */
package com.garvodor;

public class DualBorderSpec
	extends BorderSpec
{
	private SideSpec left;
	private SideSpec right;

	public DualBorderSpec(boolean os, SideSpec left, SideSpec right )
	{
		super( os );
		this.left = left;
		this.right = right;
	}

	public SideSpec getLeft(){
		return left;
	}
	public SideSpec getRight(){
		return right;
	}
}
