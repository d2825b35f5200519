package com.ixvarel.livesoccer.client.core.utils;

import android.util.Log;

/**
 * Helper logging class. Logging will be enabled if <code>DEBUG</code> parameter is true,
 * or <code>FORCE_DEBUG</code> is defined true.
 *
 */
public class LogUtils
{

	/** forced debug  parameter */
	public static boolean FORCE_DEBUG;

	/**
	 * Helper method, does the same as Log.d. But will be disabled in production
	 * environment.
	 *
	 * @param DEBUG debug parameter
	 * @param tag   log tag parameter
	 * @param msg   msg to log
	 * @param e     exception
	 */
	public static void d( final boolean DEBUG, final String tag, final String msg, final Throwable e )
	{
		// A message is logged when either the call's flag or the global FORCE_DEBUG is true.
		if ( DEBUG || FORCE_DEBUG )
		{
			if ( e != null )
			{
				Log.d( tag, msg, e );
			}
			else
			{
				Log.d( tag, msg );
			}
		}
	}

	/**
	 * Helper method, does the same as Log.d. But will be disabled in production
	 * environment.
	 *
	 * @param tag log tag parameter
	 * @param msg msg to log
	 * @param e   exception
	 */
	public static void d( final String tag, final String msg, final Throwable e )
	{
		// Overloads without a flag log only when FORCE_DEBUG is set.
		d( false, tag, msg, e );
	}

	/**
	 * Helper method, does the same as Log.d. But will be disabled in production
	 * environment.
	 *
	 * @param tag log tag parameter
	 * @param msg msg to log
	 */
	public static void d( final String tag, final String msg )
	{
		d( tag, msg, null );
	}

	/**
	 * Helper method, does the same as Log.d. But will be disabled in production
	 * environment.
	 *
	 * @param DEBUG debug param
	 * @param tag   tag param
	 * @param msg   msg param
	 */
	public static void d( final boolean DEBUG, final String tag, final String msg )
	{
		d( DEBUG, tag, msg, null );
	}

}
