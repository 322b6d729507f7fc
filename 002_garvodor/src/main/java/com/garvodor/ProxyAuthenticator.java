/*
 * Answers authentication requests with the owner's current username and the stored password; a
 * null password becomes an empty character array.
 */
package com.garvodor;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class ProxyAuthenticator extends Authenticator
{
	final UpdateSettings owner;
	final String password;

	ProxyAuthenticator( UpdateSettings owner, String password ) {
		this.owner    = owner;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication( owner.username,
			password != null ? password.toCharArray() : new char[0] );
	}
}
