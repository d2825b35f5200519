package com.ixvarel.livesoccer.client.core.utils;

import com.ixvarel.livesoccer.client.common.enums.data.Language;
import com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Class to define commons utils methods.
 *
 */
public class Utils
{

	/**
	 * Get current language from local settings.<br />
	 * If not supported return by default English
	 * @return <code>Language</code> enum
	 */
	public static Language getCurrentLanguage()
	{
		// The language chosen depends on the manifest override first and the device locale second.
		Locale locale = Locale.getDefault();
		Language defaultLanguage = Language.EN;

		if ( locale == null )
		{
			return defaultLanguage;
		}

		String manifestData =
				ConfigManifestHelper.getManifestData( "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.LANGUAGE_DYNAMIC_DEFAULT_KEY" );
		// An empty or missing manifest value falls back to the locale's language code in upper
		// case, for example "es" becomes "ES".
		if ( manifestData == null || manifestData.length() == 0 )
		{
			manifestData = locale.getLanguage().toUpperCase();
		}

		if ( manifestData != null && !manifestData.equals( "" ) )
		{
			if ( manifestData.equals( Language.ES.name() ) )
			{
				return Language.ES;
			}
			else if ( manifestData.equals( Language.PT.name() ) )
			{
				// Portuguese splits on country: locale country BRA gives BR, any other country
				// gives PT.
				return ( locale.getISO3Country().equals( "BRA" ) ) ? Language.BR : Language.PT;
			}
			else if ( locale.equals( Locale.CHINA ) || locale.equals( Locale.CHINESE ) )
			{
			    return Language.CN;
			}
			else if ( locale.equals( Locale.ITALIAN ) || locale.equals( Locale.ITALY ) )
			{
				return Language.IT;
			}
			else
			{
				return Language.EN; // default
			}

		}
		else
		{
			return defaultLanguage;
		}

	}

	/**
	 * Call get default language.
	 * @return language default
	 */
	public static Language getDefaultLanguage()
	{
		// Only EN and PT are recognised, case-insensitively; any other value or null gives EN.
		String language_default =
				ConfigManifestHelper.getManifestData( "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.LANGUAGE_DEFAULT_KEY" );

		Language defaultLanguage = Language.EN;

		if ( language_default != null )
		{
			if ( language_default.equalsIgnoreCase( Language.EN.name() ) )
			{
				return Language.EN;
			}
			else if ( language_default.equalsIgnoreCase( Language.PT.name() ) )
			{
				return Language.PT;
			}
		}

		return defaultLanguage;
	}

	/**
	 * Utils method to create url with query parameters. Add a paramter and value to
	 * current builder qparams.
	 *
	 * @param builder current
	 * @param param key, a parameter prefix
	 * @param value value, parameter value
	 * @return url builder with added param
	 */
	public static StringBuilder appendQparam( StringBuilder builder, String param, String value )
	{
		// Nothing is appended when the builder, param or value is null or empty; the builder is
		// returned unchanged.
		if ( builder != null && param != null && !param.isEmpty() && value != null && !value.isEmpty() )
		{
			// Appends "&" only when the builder already starts with "?", otherwise it starts the
			// query with "?".
			if ( builder.toString().startsWith( "?" ) )//ha gia parametri
			{
				builder.append( "&" );
			}
			else
			{
				builder.append( "?" );
			}
			// Names and values are appended without URL encoding.
			builder.append( param ).append( "=" ).append( value );
		}

		return builder;
	}

	/**
	 * Convert byte to InputStream.
	 *
	 * @param bytes
	 *            bytes to convert
	 * @return InputStream
	 */
	public static InputStream convertByteToInputStream( byte[] bytes )
	{
		return new ByteArrayInputStream( bytes );
	}

	/**
	 * Convert inputstream to byte array.
	 *
	 * @param inputStream inputstream
	 * @return byte[] array
	 * @throws IOException
	 */
	public static byte[] convertInputStreamToByte( InputStream inputStream ) throws IOException
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		// The buffer is 1024 plus available(), for example 1024 + 500 = 1524 bytes; reading
		// continues until end of stream whatever that size is.
		int bufferSize = 1024;
		int bufferSizeFromStream = inputStream.available();
		bufferSize += bufferSizeFromStream;
		byte[] buffer = new byte[bufferSize];
		int len;
		while ( ( len = inputStream.read( buffer, 0, bufferSize ) ) != -1 )
		{
			byteArrayOutputStream.write( buffer, 0, len );
		}
		byteArrayOutputStream.flush();
		return byteArrayOutputStream.toByteArray();
	}
}
