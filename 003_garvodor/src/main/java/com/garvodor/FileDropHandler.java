/*
 * Installs one shared drop listener across a component tree and opens files dropped on a designer
 * window. Drags and drops are accepted only for copy or move actions that carry a file list. On
 * drop, the component's window must be a DesignerFrame. The drop is then accepted as a copy, the
 * file list is read, and each regular file is routed by its lowercased name to project opening,
 * form opening or import through the frame's FileOpener. The first form opened or imported is
 * passed true, so it is the one activated.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Drop target listener that opens files dropped onto the main window.
 */
class FileDropHandler implements DropTargetListener {
	/**
	 * One stateless listener instance is shared by every drop target it installs.
	 */
	private static final FileDropHandler listener = new FileDropHandler();

	static void install(Component c) {
		installRecursive(c, true);
	}

	static void installRecursive(Component c, boolean deep) {
		// A component that already has a drop target keeps it, and its children are still visited
		// when deep is true.
		if (c.getDropTarget() == null)
			new DropTarget(c, listener);
		if (deep && c instanceof Container)
			for (Component child : ((Container)c).getComponents())
				installRecursive(child, true);
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		if (!isAcceptableDrag(dtde)) {
			dtde.rejectDrag();
			return;
		}
	}

	@Override public void dragExit(DropTargetEvent dte) {
	}

	@Override public void dragOver(DropTargetDragEvent dtde) {
		if (!isAcceptableDrag(dtde)) {
			dtde.rejectDrag();
			return;
		}
	}

	@Override public void dropActionChanged(DropTargetDragEvent dtde) {
		if (!isAcceptableDrag(dtde)) {
			dtde.rejectDrag();
			return;
		}
	}


	@Override public void drop(DropTargetDropEvent event) {
		if (!isAcceptableDrop(event)) {
			event.rejectDrop();
			return;
		}

		if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			handleDrop(event);
		else
			event.rejectDrop();
	}

	private static void handleDrop(DropTargetDropEvent event) {
		Component c = event.getDropTargetContext().getComponent();
		// The drop target may be the window itself or any component inside it; drops outside a
		// DesignerFrame are rejected before anything is accepted.
		Window w = (c instanceof Window) ? (Window) c : SwingUtilities.windowForComponent(c);
		if (!(w instanceof DesignerFrame)) {
			event.rejectDrop();
			return;
		}
		DesignerFrame designer = (DesignerFrame)w;
		FileOpener opener = designer.getFileOpener();

		// accept drop
		event.acceptDrop(DnDConstants.ACTION_COPY);

		// open or import the dropped files
		try {
			@SuppressWarnings("unchecked")
			Object[] data = ((List<File>)event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)).toArray();
			// Completion is signalled as soon as the list is read, before any file is opened.
			event.dropComplete(true);

			// Stays true until the first form is opened or imported; project files do not clear
			// it.
			boolean first = true;
			String openSuffix = Strings.get(768);
			String importSuffix = Strings.get(1024);

			for (Object o : data) {
				File file = (File) o;
				// Directories and missing paths are skipped without notice.
				if (!file.isFile() || !file.exists())
					continue;

				// Matching is against the lowercased name, so a suffix string containing capital
				// letters would never match.
				String nameLow = file.getName ().toLowerCase ();

				// project files are opened as project
				if (nameLow.endsWith(openSuffix))
					opener.openProjectFile(file);

				// form files are opened, the first one is activated
				else if (nameLow.endsWith (importSuffix)) {
					opener.openFormFile (file, first);
					first = false;
				}

				// handle convertible file
				else if (FormConversions.isConvertible (new LocalFileEntry (file))) {
					opener.importForm (file, first);
					first = false;
				}
			}
		} catch (IOException | UnsupportedFlavorException e) {
			// Reached for read or flavor errors after acceptDrop has already been called; any
			// other exception, including one raised while opening a file, is only printed.
			event.rejectDrop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Allows only copy or move with a file list; isAcceptableDrop applies the same two checks to
	 * drop events.
	 */
	public static boolean isAcceptableDrag(DropTargetDragEvent e) {
		// check drop action
		int da = e.getDropAction();
		if (da != DnDConstants.ACTION_COPY && da != DnDConstants.ACTION_MOVE)
			return false;

		// check flavor
		return e.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	public static boolean isAcceptableDrop(DropTargetDropEvent e) {
		// check drop action
		int da = e.getDropAction();
		if (da != DnDConstants.ACTION_COPY && da != DnDConstants.ACTION_MOVE)
			return false;

		// check flavor
		return e.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}
}
