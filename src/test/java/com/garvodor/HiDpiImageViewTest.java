package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Dictionary;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On a scaled screen the HTML pane of the designer's tips (HtmlEditorPane with its scaled HTML
 * kit) shows images through HiDpiImageView: a still image is cached enlarged, an animated GIF
 * is cached as it is (scaling would keep only its first frame).
 */
class HiDpiImageViewTest
{
	// 1x1 GIF, global colours white and black, two frames each behind a graphic control extension
	private static final int[] FRAME = {
		0x21, 0xF9, 0x04, 0x00, 0x0A, 0x00, 0x00, 0x00,
		0x2C, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00,
		0x02, 0x02, 0x44, 0x01, 0x00 };

	@TempDir
	Path dir;

	@Test
	void animatedGifStaysUnscaled() throws Exception {
		File still = gif( "still.gif", 1 );
		File animated = gif( "animated.gif", 2 );

		Field scaleField = UIScaler.class.getDeclaredField( "scaleFactor" );
		scaleField.setAccessible( true );
		float oldScale = scaleField.getFloat( null );
		scaleField.setFloat( null, 2f );
		try {
			Image[] images = new Image[2];
			SwingUtilities.invokeAndWait( () -> {
				HtmlEditorPane pane = new HtmlEditorPane();
				pane.setContentType( "text/html" );
				pane.setText( "<html><body><p><img src=\"" + url( still ) + "\"><img src=\"" + url( animated ) + "\"></p></body></html>" );

				Dictionary<?, ?> cache = (Dictionary<?, ?>) pane.getDocument().getProperty( "imageCache" );
				assertNotNull( cache );
				images[0] = (Image) cache.get( url( still ) );
				images[1] = (Image) cache.get( url( animated ) );
			} );
			assertEquals( 2, images[0].getWidth( null ) );
			assertEquals( 1, images[1].getWidth( null ) );
		} finally {
			scaleField.setFloat( null, oldScale );
		}
	}

	private File gif( String name, int frames ) throws Exception {
		int[] head = {
			'G', 'I', 'F', '8', '9', 'a', 0x01, 0x00, 0x01, 0x00, 0x80, 0x00, 0x00,
			0xFF, 0xFF, 0xFF, 0x00, 0x00, 0x00 };
		byte[] data = new byte[head.length + frames * FRAME.length + 1];
		int i = 0;
		for( int b : head )
			data[i++] = (byte) b;
		for( int f = 0; f < frames; f++ ) {
			for( int b : FRAME )
				data[i++] = (byte) b;
		}
		data[i] = 0x3B;
		File file = dir.resolve( name ).toFile();
		Files.write( file.toPath(), data );
		return file;
	}

	private static URL url( File file ) {
		try {
			return file.toURI().toURL();
		} catch( Exception ex ) {
			throw new IllegalStateException( ex );
		}
	}
}
