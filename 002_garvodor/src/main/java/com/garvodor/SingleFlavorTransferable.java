/*
 * Wraps one object for data transfer under exactly one flavor. Flavor checks use
 * DataFlavor.equals, so only an equal flavor reaches the wrapped value.
 */
package com.garvodor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Holds any Java object as {@link Transferable} with a single {@link DataFlavor}
 */
public class SingleFlavorTransferable
	implements Transferable
{
	private final Object value;
	private final DataFlavor dataFlavor;

	public SingleFlavorTransferable( Object value, DataFlavor dataFlavor ) {
		this.value = value;
		this.dataFlavor = dataFlavor;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// A new array on each call, so callers cannot change the stored flavor through it.
		return new DataFlavor[] { dataFlavor };
	}

	@Override
	public boolean isDataFlavorSupported( DataFlavor flavor ) {
		return dataFlavor.equals( flavor );
	}

	@Override
	public Object getTransferData( DataFlavor flavor )
		throws UnsupportedFlavorException
	{
		if( dataFlavor.equals( flavor ) )
			return value;

		// Any other flavor, null included, throws instead of returning null.
		throw new UnsupportedFlavorException( flavor );
	}
}
