package com.ixvarel.livesoccer.client.core.sso;

import com.ixvarel.livesoccer.client.core.entities.SSOMe;
import com.ixvarel.livesoccer.client.core.exceptions.RequestException;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that send the SSO token to the SSO endpoints as the SMSSOTOKEN cookie.
 */
public class SSOService
{
	/**
	 * Get SSO me from call SSO me endpoint.
	 * 
	 * @param baseUrl base url
	 * @param token   token
	 * 
	 * @return sso me response
	 * @throws IOException IO exception
	 */
	public static SSOMe getSSOMe( String baseUrl, String token ) throws IOException
	{
		Map<String, String> headers = new HashMap<String, String>();

		// The token goes in a Cookie header, not a query parameter; a null token is sent as the
		// literal text "null".
		headers.put( "Cookie", "SMSSOTOKEN=" + token );

		return ConnectionHelper.getObject( URLCreator.getSSoMeUrl( baseUrl ), SSOMe.class, "GET", headers, null );
	}

	/**
	 * Sso log out.
	 * 
	 * @param baseUrl base url
	 * @param token   token
	 * @return true if response ok, else false
	 * @throws IOException IO exception
	 * @throws RequestException ws exception
	 */
	public static boolean ssoLogout( String baseUrl, String token ) throws IOException, RequestException
	{
		boolean isSuccess = false;

		// A null or empty token skips the network call and returns false.
		if ( token != null && token.length() > 0 )
		{
			Map<String, String> headers = new HashMap<String, String>();
			headers.put( "Cookie", "SMSSOTOKEN=" + token );
			int httpResponse = ConnectionHelper.getResponseCode( URLCreator.getSSoLogoutUrl( baseUrl ), "GET", headers, null );

			// Only 200 counts as success; any other status, redirects included, gives false.
			if ( httpResponse == HttpURLConnection.HTTP_OK )
			{
				isSuccess = true;
			}

		}
		return isSuccess;
	}

}
