/*
 * An Eclipse text console that lists form conversion problems and puts hyperlinks on the file path
 * and on each component name. createPage keeps the page it creates and customizes it later on the
 * UI thread: the viewer becomes read-only, and close and close-all buttons are added to the
 * toolbar. printProblems appends to the console document in three steps: a header with a link on
 * the file path, one line per problem with a link on the component name, then a blank line.
 * setFocus uses the page stored by createPage, which dispose clears.
 */
package com.garvodor;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsoleConstants;
import org.eclipse.ui.console.IConsoleDocumentPartitioner;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.console.TextConsole;
import org.eclipse.ui.console.TextConsolePage;
import org.eclipse.ui.console.actions.CloseConsoleAction;
import org.eclipse.ui.part.IPageBookViewPage;

class ConverterConsole
	extends TextConsole
{
	private IPageBookViewPage page;
	/**
	 * Installed on the document in the constructor; TextConsole obtains it through getPartitioner.
	 */
	private final IConsoleDocumentPartitioner partitioner = new ConsoleDocumentPartitioner();

	ConverterConsole() {
		// The final false is TextConsole's autoLifecycle flag, so init and dispose are not tied to
		// the console being added to or removed from the console manager.
		super( "JFormDesigner Form Converter","com.garvodor.ConverterConsole",
			ImageDescriptor.createFromURL( ConverterConsole.class.getResource( "/icons/convert_form.png" ) ),
			false );

		getDocument().setDocumentPartitioner( partitioner );
	}

	@Override
	public IPageBookViewPage createPage( IConsoleView view ) {
		page = super.createPage( view );

		// customize page
		//   - set page read-only
		//   - add some actions to toolbar
		ConsolePlugin.getStandardDisplay().asyncExec( () -> {
			((TextConsolePage)page).getViewer().getTextWidget().setEditable( false );

			CloseConsoleAction closeAction = new CloseConsoleAction( this );
			CloseAllConsolesAction closeAllAction = new CloseAllConsolesAction();

			IToolBarManager toolBarManager = page.getSite().getActionBars().getToolBarManager();
			toolBarManager.appendToGroup( IConsoleConstants.LAUNCH_GROUP, closeAction );
			toolBarManager.appendToGroup( IConsoleConstants.LAUNCH_GROUP, closeAllAction );
			toolBarManager.update( false );
		} );

		return page;
	}

	@Override
	protected void dispose() {
		super.dispose();
		page = null;
	}

	/**
	 * Prints problems list with hyperlinks to the console.
	 *
	 * @param page   the current workbench window page (used for opening form editors)
	 * @param file   the form file
	 * @param problems the list with problems
	 */
	void printProblems( IWorkbenchPage page, IFile file, ConversionProblem[] problems ) {
		IDocument document = getDocument();
		try {
			// Each piece is appended at the current end of the document. The length is read after
			// the prefix is written, so the link starts at the first character of the path: if the
			// document held 10 characters, the prefix brings it to 22, and the link spans from 22
			// for the path's length.
			document.replace( document.getLength(), 0, "Problems in " );

			String filePath = file.getFullPath().toString();
			int length = document.getLength();
			document.replace( length, 0, filePath + ":\n" );
			// The file link passes null as the component name, unlike the links made for each
			// problem.
			addHyperlink( new FormHyperlink( page, file, null ), length, filePath.length() );
		} catch( BadLocationException ex ) {
			// ignore
		}

		for( ConversionProblem problem : problems ) {
			String compName = problem.getComponentName();
			try {
				document.replace( document.getLength(), 0, "  Component: " );

				// Line breaks in the detail are followed by a tab so that continuation lines stay
				// indented under their entry; only the component name carries a link.
				String text = compName + ": " + problem.getDetail().replaceAll( "\n", "\n\t" ) + "\n";
				int length = document.getLength();
				document.replace( length, 0, text );
				addHyperlink( new FormHyperlink( page, file, compName ), length, compName.length() );
			} catch( BadLocationException ex ) {
				// ignore
			}
		}

		try {
			document.replace( document.getLength(), 0, "\n" );
		} catch( BadLocationException ex ) {
			// ignore
		}
	}

	void setFocus() {
		// Runs later on the UI thread; page is set only by createPage and is null again after
		// dispose.
		ConsolePlugin.getStandardDisplay().asyncExec( () -> page.setFocus() );
	}

	protected IConsoleDocumentPartitioner getPartitioner() {
		return partitioner;
	}
}
