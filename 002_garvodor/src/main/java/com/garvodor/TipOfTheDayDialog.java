package com.garvodor;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Tip of the day dialog.
 */
public class TipOfTheDayDialog
extends StandardDialog
{
	private static final String NO_TIPS_TEXT = "No tips available.";

	private String tipsFolder;
	private final ArrayList<String> tips = new ArrayList<>();
	/**
	 * -1 means no tip has been shown yet. peekNextTip returns null until one has.
	 */
	private int currentIndex = -1;

	private MnemonicCheckBox showOnStartup;

	private JPanel contentPanel;
	private JScrollPane scrollPane;
	private HtmlEditorPane tipTextPane;

	/**
	 * Creates a new dialog instance.
	 * 
	 * @param owner the parent window
	 */
	public TipOfTheDayDialog(Window owner)
	{
		super(owner, false);

		setTitle("Tip of the Day");

		// build content pane and button bar
		initDialog();

		tipTextPane.setText(NO_TIPS_TEXT);
	}

	/**
	 * Getter for {@link #tipsFolder}.
	 */
	public String getTipsFolder() {
		return tipsFolder;
	}

	/**
	 * Setup tips folder.
	 */
	public void setTipsFolder(String folder) {
		tipsFolder = folder;

		// load tips
		loadTips();
	}

	public String peekNextTip() {
		// if currently no tip is selected then return null
		if( currentIndex < 0 )
			return null;

		// if there are no tips then return null
		if( tips.size() == 0 )
			return null;

		// After the last tip, wrap to the first.
		int next = currentIndex + 1;
		if( next >= tips.size() )
			next = 0;
		return tips.get( next );
	}

	public void selectTip( String tip ) {
		int index = tips.indexOf( tip );
		// An unknown tip falls back to the first one.
		if( index < 0 )
			index = 0;
		showTip( index );
	}

	/**
	 * Determines whether tips are shown on startup.
	 *
	 * @return whether tips are shown on startup
	 */
	public boolean isShowOnStartup() {
		return showOnStartup.isSelected();
	}

	/**
	 * Set whether tips are shown on startup.
	 */
	public void setShowOnStartup( boolean show ) {
		showOnStartup.setSelected( show );
	}

	//---- private methods ------------------------------------------

	/**
	 * Load tip file names from index file.
	 */
	private void loadTips() {
		// Clearing first means that setting a new folder replaces the list instead of appending to
		// it.
		tips.clear();

		// open index file
		InputStream in = TipOfTheDayDialog.class.getClassLoader().getResourceAsStream( tipsFolder + "/index.txt" );
		// Without an index file the list stays empty, and showTip then displays NO_TIPS_TEXT.
		if( in == null )
			return;

		// read tip file names
		try( in; BufferedReader br = new BufferedReader( new InputStreamReader( in, StandardCharsets.UTF_8 ) ) ) {
			String inputLine;
			while( (inputLine = br.readLine()) != null )
				tips.add( inputLine );
		} catch( IOException ex ) {
			// ignore
		}
	}

	private void showPreviousTip() {
		int prev = currentIndex - 1;
		// Before the first tip, wrap to the last. On an empty list showTip returns early.
		if( prev < 0 )
			prev = tips.size() - 1;
		showTip( prev );
	}

	private void showNextTip() {
		int next = currentIndex + 1;
		if( next >= tips.size() )
			next = 0;
		showTip( next );
	}

	private void showTip( int index ) {
		// if there are no tips then show "no tips available." text
		if( tips.size() == 0 ) {
			tipTextPane.setText( NO_TIPS_TEXT );
			return;
		}

		// The index advances even if the file fails to load, so navigation can move past a missing
		// tip.
		currentIndex = index;

		// open tip file
		String fileName = tipsFolder + '/' + tips.get( index );
		URL url = TipOfTheDayDialog.class.getClassLoader().getResource( fileName );
		if( url != null ) {
			try {
				tipTextPane.setPage( url );
				return;
			} catch( IOException ex ) {
				// ignore
			}
		}

		// file does not exists
		tipTextPane.setText( "\"" + fileName + "\" not found." );
	}

	//---- StandardDialog -------------------------------------------

	@Override
	protected JComponent createContentPanel() {
		initComponents();
		return contentPanel;
	}

	@Override
	protected void addButtons( MigButtonBar buttonBar ) {
		showOnStartup = new MnemonicCheckBox();
		showOnStartup.setTextWithMnemonic( "&Show tips on startup" );
		buttonBar.addNoGrow( showOnStartup );

		buttonBar.gapRelated();
		buttonBar.pushXAlignRight();
		// Ids 5 and 6 are handled in handleButton. Id 2 goes to the superclass.
		buttonBar.addComponent( createButton( 5, PREVIOUS_TEXT ) );
		buttonBar.addComponent( createButton( 6, NEXT_TEXT ) );
		buttonBar.gapRelated();
		buttonBar.addComponent( createButton( 2, CLOSE_TEXT ) );
	}

	@Override
	protected void handleButton( int key ) {
		switch( key ) {
			case 5:		showPreviousTip(); break;
			case 6:		showNextTip(); break;
			default:	super.handleButton( key );
		}
	}

	private void initComponents() {
		contentPanel = new JPanel();
		scrollPane = new JScrollPane();
		tipTextPane = new HtmlEditorPane();

		//======== contentPanel ========
		{
			contentPanel.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[408,grow,fill]",
				// rows
				"[293,grow,fill]"));

			//======== scrollPane ========
			{

				//---- tipTextPane ----
				tipTextPane.setEditable(false);
				scrollPane.setViewportView(tipTextPane);
			}
			contentPanel.add(scrollPane, "cell 0 0");
		}
	}
}
