package com.garvodor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

/**
 * A drop on a drop target: the transferred data and the drop action. The component tree's
 * binding mode makes one for a click; it copies (the tree is not the source of the drag).
 */
public class DropEventInfo
{
	private final Transferable transferable;
	private final int dropAction;

	public DropEventInfo( Transferable transferable ) {
		this.transferable = transferable;
		this.dropAction = DnDConstants.ACTION_COPY;
	}

	public Transferable getTransferable() {
		return transferable;
	}

	public boolean isDataFlavorSupported( DataFlavor flavor ) {
		return transferable.isDataFlavorSupported( flavor );
	}

	public int getDropAction() {
		return dropAction;
	}
}
