/*
 * Shows HTML tips one at a time, loaded from a class-path folder listed in its index.txt.
 * setResourcePath reloads the list of file names, and the Back and Next buttons step through it
 * with wrap-around, loading each tip page into an HTML pane. currentIndex stays -1 until the first
 * tip is shown, and an empty list always shows a fixed no-tips text. showOnStartupBox exists only
 * after the button bar is built, which the constructors do through buildDialog.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Tip of the Day dialog.
 * <p>
 * Tips are loaded from the resource folder given by {@link #setResourcePath(String)};
 * its file "index.txt" lists one tip file name per line.
 */
public class TipOfTheDayDialog
	extends BasicDialog
{
	private static final String NO_TIPS_TEXT = "No tips available.";

	private CheckBox showOnStartupBox;

	private String resourcePath;
	private final ArrayList<String> tips = new ArrayList<>();
	/**
	 * -1 means no tip has been shown yet.
	 */
	private int currentIndex = -1;

	private JPanel panel;
	private JScrollPane scrollPane;
	private HtmlEditorPane tipPane;

	public static TipOfTheDayDialog createForComponent( Component c ) {
		Window owner = BasicDialog.windowOf( c );
		return (owner instanceof Dialog)
			? new TipOfTheDayDialog( (Dialog) owner )
			: new TipOfTheDayDialog( (Frame) owner );
	}

	public TipOfTheDayDialog( Frame owner ) {
		super( owner, false );
		initialize();
	}

	public TipOfTheDayDialog( Dialog owner ) {
		super( owner, false );
		initialize();
	}

	private void initialize() {
		setTitle( "Tip of the Day" );
		buildDialog();

		// Runs after buildDialog because tipPane is only assigned by buildContent through
		// createMainContent.
		tipPane.setText( NO_TIPS_TEXT );
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath( String resourcePath ) {
		this.resourcePath = resourcePath;

		loadTips();
	}

	/**
	 * Returns null until a tip has been shown; after the last tip it wraps to the first, for
	 * example index 4 of 5 tips peeks index 0.
	 */
	public String peekNextTip() {
		if( currentIndex < 0 || tips.size() == 0 )
			return null;

		int nextIndex = currentIndex + 1;
		if( nextIndex >= tips.size() )
			nextIndex = 0;

		return tips.get( nextIndex );
	}

	public void showTip( String fileName ) {
		// An unknown file name falls back to the first tip.
		int index = tips.indexOf( fileName );
		if( index < 0 )
			index = 0;

		confirmClose( index );
	}

	public boolean isShowOnStartup() {
		return showOnStartupBox.isSelected();
	}

	public void setShowOnStartup( boolean showOnStartup ) {
		showOnStartupBox.setSelected( showOnStartup );
	}

	private void loadTips() {
		tips.clear();

		// A missing index.txt leaves the list empty, because it was cleared just above.
		InputStream in = TipOfTheDayDialog.class.getClassLoader().getResourceAsStream( resourcePath	+ "/index.txt" );
		if( in == null )
			return;

		BufferedReader reader = null;
		try {
			reader = new BufferedReader( new InputStreamReader( in ) );

			// read one file name per line
			String fileName;
			while( (fileName = reader.readLine()) != null )
				tips.add( fileName );

			// Nulling the reader after a successful close keeps the finally block from closing it
			// again; an IOException midway keeps the names read so far.
			reader.close();
			reader = null;
		} catch( IOException ex ) {
			// ignore
		} finally {
			IoUtils.closeQuietly( reader );
		}
	}

	private void showPreviousTip() {
		// From -1 (nothing shown yet) this gives -2, which wraps to the last tip.
		int index = currentIndex - 1;
		if( index < 0 )
			index = tips.size() - 1;

		confirmClose( index );
	}

	private void showNextTip() {
		int index = currentIndex + 1;
		if( index >= tips.size() )
			index = 0;

		confirmClose( index );
	}

	/**
	 * Shows the tip at index; with an empty list it shows the no-tips text and leaves currentIndex
	 * unchanged.
	 */
	private void confirmClose(int index) {
		if( tips.size() == 0 ) {
			tipPane.setText( NO_TIPS_TEXT );
			return;
		}

		// currentIndex is updated before loading, so stepping continues from this tip even when
		// its page cannot be loaded.
		currentIndex = index;
		String fileName = resourcePath + "/" + tips.get( index );
		URL resource = TipOfTheDayDialog.class.getClassLoader().getResource( fileName );
		if( resource != null ) {
			try {
				tipPane.setPage( resource );
				return;
			} catch( IOException ex ) {
				// ignore
			}
		}

		// Reached when the resource is missing or setPage throws; the pane shows the full path
		// that failed.
		tipPane.setText( "\"" + fileName + "\" not found." );
	}

	@Override
	protected JComponent createMainContent() {
		buildContent();

		return panel;
	}

	@Override
	protected void fillButtonBar( ButtonBar buttonBar ) {
		showOnStartupBox = new CheckBox();
		showOnStartupBox.setTextWithMnemonic( "&Show tips on startup" );
		buttonBar.addGroup( showOnStartupBox );

		buttonBar.addSpacer();
		buttonBar.addGlue();

		// IDs 5 and 6 are intercepted by dispatchButton for stepping; 2 goes to the base class.
		buttonBar.addButton( createButton( 5, BACK_TEXT ) );
		buttonBar.addButton( createButton( 6, NEXT_TEXT ) );
		buttonBar.addSpacer();
		buttonBar.addButton( createButton( 2, CLOSE_TEXT ) );
	}

	@Override
	protected void dispatchButton( int buttonID ) {
		// 5 is the back button, 6 the next button
		if( buttonID == 5 )
			showPreviousTip();
		else if( buttonID == 6 )
			showNextTip();
		else
			super.dispatchButton( buttonID );
	}

	private void buildContent() {
		panel = new JPanel();
		scrollPane = new JScrollPane();
		tipPane = new HtmlEditorPane();

		// The single cell starts at 408 by 293 and grows with the dialog.
		panel.setLayout( new MigLayout( "insets 0", "[408,grow,fill]", "[293,grow,fill]") );

		//---- tipPane ----
		tipPane.setEditable( false );
		scrollPane.setViewportView( tipPane );

		panel.add( scrollPane, "cell 0 0" );
	}
}
