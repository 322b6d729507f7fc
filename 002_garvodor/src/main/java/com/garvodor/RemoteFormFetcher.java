package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class RemoteFormFetcher {
	public static final String KEY_0 = Messages2.get(0);
	public static final String KEY_1 = Messages2.get(1);
	public static final String KEY_2 = Messages2.get(2);
	public static final String KEY_3 = Messages2.get(3);
	public static final String KEY_4 = Messages2.get(4);
	public static final String KEY_5 = Messages2.get(5);
	public static final String KEY_6 = Messages2.get(6);
	public static final String KEY_7 = Messages2.get(7);
	public static final String KEY_8 = Messages2.get(8);

	BackgroundTask<PreferenceTree> activeRequest;

	/**
	 * Determines whether the expiry period since the last update has passed.
	 *
	 * @param useCache if {@code false}, always returns {@code false}
	 * @param cacheExpiryMode 1 = weekly, 2 = monthly, otherwise daily
	 * @param lastUpdateMillis last update time in milliseconds after 01/01/1970, or 0 if there was none
	 * @return {@code true} if there was no update yet or the expiry period has passed
	 */
	public static boolean isCacheFresh( boolean useCache, int cacheExpiryMode, long lastUpdateMillis ) {
		if( !useCache )
			return false;

		// no update yet?
		if( lastUpdateMillis == 0 )
			return true;

		// determine expiry threshold from mode
		int expiryDays;
		switch( cacheExpiryMode ) {
			case 1: expiryDays = 7; break;
			case 2: expiryDays = 30; break;
			case 0:
			default: expiryDays = 1; break;
		}

		long updateDayMillis = lastUpdateMillis / MILLIS_PER_DAY;
		long todayMillis = System.currentTimeMillis() / MILLIS_PER_DAY;
		return (updateDayMillis + expiryDays) <= todayMillis;
	}

	/**
	 * Starts a form request.
	 *
	 * @param host host name
	 * @param path path
	 * @param parameters parameters
	 */
	public void startRequest( String host, String path, Map<String, String> parameters ) {
		assert (activeRequest == null);

		ObjectHolder<long[]> holder = new ObjectHolder<>();
		ObjectHolder<BackgroundTask<?>> holder2 = new ObjectHolder<>();
		activeRequest = new FormLoadTask( this, host, path, parameters, holder, holder2 );
		activeRequest.start();
	}

	protected abstract void onStarted();

	protected abstract void onSuccess( PreferenceTree result, long[] lastUpdate );

	protected abstract void onFailure( Throwable ex );

	/**
	 * Cancels the active request if any.
	 */
	public void cancel() {
		if( activeRequest != null )
			activeRequest.cancel();
	}

	/**
	 * Fetches the form.
	 *
	 * @param host host name
	 * @param path path
	 * @param parameters parameters
	 * @param lastUpdateHolder receives the last updates
	 * @return the form or {@code null}
	 * @throws IOException on IO error
	 */
	public static PreferenceTree fetchForm( String host, String path,
		Map<String, String> parameters, ObjectHolder<long[]> lastUpdateHolder )
		throws IOException
	{
		// remove parameters that are sent as request headers instead of query parameters
		Map<String, String> passthroughParameters = new LinkedHashMap<>();
		for( String key : PASSTHROUGH_KEYS ) {
			String s = parameters.remove( key );
			if( s != null )
				passthroughParameters.put( key, s );
		}

		// build URL
		URL url = buildQueryUrl( host, path, parameters );

		// send request
		try {
			return parseResponse( url, passthroughParameters, lastUpdateHolder );
		} catch( UnknownHostException ex ) {
			throw new UnknownHostException( Messages2.get( 26, new Object[] {} ) );
		} catch( FileNotFoundException ex ) {
			String s = ex.getMessage();
			String uri = s.substring( 0, s.indexOf( '?' ) );
			throw new FileNotFoundException( Messages2.get( 25, new Object[] {} ) );
		} catch( ParserConfigurationException | SAXException ex ) {
			throw new IOException( ex.toString() );
		}
	}

	private static URL buildQueryUrl( String host, String path, Map<String, String> parameters ) {
		StringBuilder buf = new StringBuilder();
		for( Map.Entry<String, String> e : parameters.entrySet() ) {
			String value = e.getValue();
			if( value == null )
				continue;

			if( buf.length() > 0 )
				buf.append( '&' );
			buf.append( e.getKey() ).append( '=' ).append( value );
		}
		return buildUrl( (boolean) true, host, path, buf.toString() );
	}

	private static URL buildUrl( boolean primary, String host, String path, String query ) {
		String scheme = (primary) ? (String) Messages2.get( 24 ) : (String) Messages2.get( 23 );
		URI uri;
		try {
			uri = new URI( scheme, host, path, query, null );
			return uri.toURL();
		} catch( MalformedURLException | URISyntaxException ex ) {
			return null;
		}
	}

	private static PreferenceTree parseResponse( URL url, Map<String, String> passthroughParameters,
		ObjectHolder<long[]> lastUpdateHolder )
		throws IOException, ParserConfigurationException, SAXException
	{
		// download form XML
		byte[] b;
		try {
			b = download( url, passthroughParameters );
		} catch( IOException ex ) {
			// retry with the alternative scheme on certain communication errors
			try {
				if( !Class.forName( Messages2.get( 27 ) ).isInstance( ex ) )
					throw ex;
			} catch( ClassNotFoundException ex2 ) {}

			b = download( buildUrl( (boolean) false, url.getHost(), url.getPath(), url.getQuery() ), passthroughParameters );
		}

		// empty response means that there is no result
		if( b.length == 0 )
			return null;

		// parse response (without resolving external entities)
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		SAXParser sp = factory.newSAXParser();
		XMLReader reader = sp.getXMLReader();
		FormResponseHandler handler = new FormResponseHandler();
		reader.setContentHandler( handler );
		reader.parse( new InputSource( new ByteArrayInputStream( b ) ) );

		// set last updates
		lastUpdateHolder.value = handler.getLastModified();

		return handler.getResult();
	}

	private static byte[] download( URL url, Map<String, String> passthroughParameters )
		throws IOException
	{
		// open connection
		URLConnection conn = url.openConnection();
		conn.setConnectTimeout( 30000 );
		conn.setReadTimeout( 30000 );

		// set pass-through request headers
		if( passthroughParameters != null ) {
			for( Map.Entry<String, String> e : passthroughParameters.entrySet() )
				conn.setRequestProperty( e.getKey(), e.getValue() );
		}

		// read response
		return StreamUtils.readResource( conn.getInputStream() );
	}

	public static String getSystemInfo() {
		return System.getProperty( Messages2.get( 20 ) ) +
			';' + System.getProperty( Messages2.get( 21 ) ) +
			';' + System.getProperty( Messages2.get( 22 ) );
	}

	public static final String[] PASSTHROUGH_KEYS = { KEY_2, KEY_3, KEY_8 };

	private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
}
