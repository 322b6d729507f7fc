package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.intellij.standin.StandInHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IntelliJ plug-in as the stand-in host runs it: the editor provider of the descriptor makes
 * the form editor for a .jfd, whose panel loads the designer behind the licence gate (002
 * DesignerRuntime, which refuses); New Form, performed by its id, stops at the code generator,
 * which the licence state has not enabled.
 */
class IdeaFormEditorTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void formEditorOpensBehindLicenceGate( @TempDir Path dir ) throws Exception {
		File project = dir.resolve( "project" ).toFile();
		File form = new File( project, "Sample.jfd" );
		writeForm( form );

		StandInHost host = IdeaTestHost.startHost( dir, project, form );
		// the panel loads in a task it posts
		SwingUtilities.invokeAndWait( () -> {} );

		FormStructureEditor editor = IdeaTestHost.formEditor( host );
		DesignerPanel panel = editor.getDesignerPanel();
		assertSame( panel, editor.getComponent() );
		// the licence gate refuses: no designer, the panel shows the refusal
		assertNull( panel.getDesigner() );
		assertFalse( editor.isModified() );

		// behind the gate: the panel's own load
		SwingUtilities.invokeAndWait( () -> IdeaTestHost.loadDesigner( panel ) );
		DesignContext designer = panel.getDesigner();
		assertNotNull( designer.getFormModel().getFormComponent( "button1" ) );
		// palette | designer | structure over properties
		Component palette = panel.mainSplitter.getFirstComponent();
		assertTrue( ((JScrollPane) palette).getViewport().getView() instanceof ItemListOwner );
		assertTrue( SwingUtilities.isDescendingFrom( designer, panel.mainSplitter ) );
		assertTrue( StructureInEditorAction.getInstance().isSelected( null ) );
		assertNotNull( panel.propertiesSplitter.getFirstComponent() );

		// an action of the plug-in by its id: the structure leaves the editor for the structure view
		SwingUtilities.invokeAndWait( () -> assertTrue( host.performAction( "JFormDesigner.ShowStructureInEditorAction" ) ) );
		assertFalse( StructureInEditorAction.getInstance().isSelected( null ) );
		assertNull( panel.propertiesSplitter.getFirstComponent() );
		SwingUtilities.invokeAndWait( () -> assertTrue( editor.getOrCreatePanel().getComponent( 0 ) instanceof FormStructureView ) );

		SwingUtilities.invokeAndWait( () -> assertTrue( host.performAction( "JFormDesigner.ShowStructureInEditorAction" ) ) );
		assertNotNull( panel.propertiesSplitter.getFirstComponent() );

		// a designer action by its id: the properties view sorts by defining type
		BaseAction definingType = (BaseAction) panel.getData( "JFormDesigner.GroupByDefiningTypeAction" );
		assertFalse( definingType.isSelected() );
		SwingUtilities.invokeAndWait( () -> assertTrue( host.performAction( "JFormDesigner.GroupByDefiningTypeAction" ) ) );
		assertTrue( definingType.isSelected() );
		SwingUtilities.invokeAndWait( () -> assertTrue( host.performAction( "JFormDesigner.RunAutoCloseAction" ) ) );
		assertTrue( ((BaseAction) panel.getData( "JFormDesigner.RunAutoCloseAction" )).isSelected() );

		// the host saves the form's document on exit: the code writer refuses (licence), which the
		// editor reports
		ArrayList<String> messages = new ArrayList<>();
		IdeaTestHost.acceptingDialogs( messages, () -> SwingUtilities.invokeAndWait( host::exit ) );
		assertEquals( List.of( "JFormDesigner Code Generation Failed" ), messages );
	}

	/** In the host's window the editor shows the licence refusal (laid out, not the "Loading..." it replaced). */
	@Test
	void refusalShowsInHostWindow( @TempDir Path dir ) throws Exception {
		File form = dir.resolve( "Sample.jfd" ).toFile();
		writeForm( form );
		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		StandInHost host = new StandInHost();
		SwingUtilities.invokeAndWait( () -> {
			host.start();
			host.openProject( dir.toFile(), true );
			host.openFile( form );
		} );
		// the panel loads in a task it posts, then is laid out
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {} );
		Component refusal = IdeaTestHost.formEditor( host ).getDesignerPanel().getComponent( 0 );
		assertTrue( refusal.getWidth() > 0 && refusal.getHeight() > 0, refusal.getBounds().toString() );
		SwingUtilities.invokeAndWait( host::exit );
	}

	@Test
	void newFormStopsAtLicensedCodeGenerator( @TempDir Path dir ) throws Exception {
		File project = dir.resolve( "project" ).toFile();
		assertTrue( project.mkdirs() );
		// the designer's start registers the MigLayout unit of its panels (the plug-in's start stops
		// before, at the hidden strings)
		FocusWidthUnitConverter.ensureLoaded();

		StandInHost host = IdeaTestHost.startHost( dir, project );

		// the New Form dialog (its name typed in, OK pressed) and the message dialogs (answered)
		ArrayList<String> messages = new ArrayList<>();
		IdeaTestHost.withDialogs( dialog -> {
			messages.add( texts( dialog.getContentPane() ) );
			IdeaTestHost.acceptLater( dialog );
		}, () -> SwingUtilities.invokeAndWait( () -> {
			answerNewFormDialog( "Login" );
			assertTrue( host.performAction( "JFormDesigner.NewFormAction" ) );
		} ) );
		// code generation is on: the generator refuses (licence) before any file is written
		assertEquals( 1, messages.size() );
		assertTrue( messages.get( 0 ).contains( "Failed to generate Java code." ), messages.get( 0 ) );
		assertFalse( new File( project, "Login.jfd" ).exists() );
		SwingUtilities.invokeAndWait( host::exit );
	}

	/** Types the class name into the New Form dialog once it shows, then presses OK. */
	private static void answerNewFormDialog( String className ) {
		SwingUtilities.invokeLater( () -> {
			for( Window window : Window.getWindows() ) {
				if( window instanceof NewFormDialog && window.isShowing() ) {
					NewFormDialog dialog = (NewFormDialog) window;
					find( dialog, ValidatingTextField.class ).setText( className );
					dialog.okPressed();
					return;
				}
			}
			answerNewFormDialog( className );
		} );
	}

	/** The texts of the labels and text components in the container. */
	private static String texts( Container container ) {
		StringBuilder buf = new StringBuilder();
		for( Component c : container.getComponents() ) {
			if( c instanceof JLabel )
				buf.append( ((JLabel) c).getText() ).append( '\n' );
			else if( c instanceof JTextComponent )
				buf.append( ((JTextComponent) c).getText() ).append( '\n' );
			else if( c instanceof Container )
				buf.append( texts( (Container) c ) );
		}
		return buf.toString();
	}

	private static <T> T find( Container container, Class<T> type ) {
		for( Component c : container.getComponents() ) {
			if( type.isInstance( c ) )
				return type.cast( c );
			if( c instanceof Container ) {
				T found = find( (Container) c, type );
				if( found != null )
					return found;
			}
		}
		return null;
	}

	private static void writeForm( File form ) throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button1" );
		panel.add( button );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );
		form.getParentFile().mkdirs();
		IdeaTestHost.saveForm( model, form );
	}

	/** After New Locale on a form without a bundle (a locale with no bundle file), the host's save
	 * writes the form and reports no save failure. */
	@Test
	void newLocaleWithoutBundleSaves( @TempDir Path dir ) throws Exception {
		File form = dir.resolve( "Sample.jfd" ).toFile();
		IdeaTestHost.saveForm( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "this", FlowLayout.class ) ), form );
		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile(), form );
		DesignerPanel designerPanel = IdeaTestHost.formEditor( host ).getDesignerPanel();
		SwingUtilities.invokeAndWait( () -> IdeaTestHost.loadDesigner( designerPanel ) );
		I18nManager i18n = designerPanel.getDesigner().getI18nManager();

		// New Locale by its id, the dialog answered with OK
		List<String> titles = new ArrayList<>();
		IdeaTestHost.acceptingDialogs( titles, () -> SwingUtilities.invokeAndWait(
			() -> assertTrue( host.performAction( "JFormDesigner.NewLocaleAction" ) ) ) );
		SwingUtilities.invokeAndWait( () -> {} );
		// the new locale's bundle has no file (the form names no bundle)
		assertTrue( i18n.hasUnsavedBundles() );

		// the form edited
		SwingUtilities.invokeAndWait( () -> designerPanel.getDesigner().setModified( true ) );

		// the host's exit saves: the code writer refuses (licence), the form itself is saved
		titles.clear();
		IdeaTestHost.acceptingDialogs( titles, () -> {
			SwingUtilities.invokeAndWait( host::exit );
			SwingUtilities.invokeAndWait( () -> {} );
		} );
		assertFalse( titles.contains( "Save Failed" ), titles.toString() );
		assertFalse( designerPanel.getDesigner().isModified() );
	}
}
