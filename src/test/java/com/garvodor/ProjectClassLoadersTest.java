package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The designer loads the classes of a project from the project's class path, and notices when
 * a class file it has read changes (so that a new loader is made).
 */
class ProjectClassLoadersTest
{
	@TempDir
	Path dir;

	@Test
	void loadsProjectClassesAndNoticesChanges() throws Exception {
		File classes = compile( "public class Bean { public String getText() { return \"one\"; } }" );
		// the designer's platform is installed before any project loader (its global class path has no folders here)
		FormEnvironment oldPlatform = AppContext.getPlatform();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getPaletteNames" ) ? new String[0] : null ) );
		try {
			ClassPathClassLoader loader = new ClassPathClassLoader( new String[] { classes.getPath() },
				null, null, getClass().getClassLoader() );
			Class<?> beanClass = loader.loadClass( "p.Bean" );
			assertSame( loader, beanClass.getClassLoader() );
			assertEquals( "one", beanClass.getMethod( "getText" ).invoke( beanClass.getDeclaredConstructor().newInstance() ) );
			assertTrue( ProjectClassLoaders.isProjectLoader( loader ) );
			assertFalse( loader.isModified() );

			// a class that is not on the class path
			assertThrows( ClassNotFoundException.class, () -> loader.loadClass( "p.Missing" ) );

			// the class file changes: the loader is out of date from now on
			File classFile = new File( classes, "p/Bean.class" );
			compile( "public class Bean { public String getText() { return \"two, changed\"; } }" );
			classFile.setLastModified( classFile.lastModified() + 2000 );
			assertTrue( loader.isModified() );
			assertTrue( loader.isModified() );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	private File compile( String source ) throws Exception {
		Path src = dir.resolve( "src/p/Bean.java" );
		Files.createDirectories( src.getParent() );
		Files.writeString( src, "package p; " + source );
		File out = dir.resolve( "classes" ).toFile();
		out.mkdirs();
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		assertEquals( 0, compiler.run( null, null, null, "-d", out.getPath(), src.toString() ) );
		return out;
	}
}
