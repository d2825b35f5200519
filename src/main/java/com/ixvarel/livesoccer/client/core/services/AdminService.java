/*
 * Reports exceptions to the server, checks whether the server is reachable, and fetches the
 * branding configuration. Each method is a static call on ConnectionHelper, using URLs from
 * URLCreator and values read through ConfigManifestHelper. postError runs its upload on a pooled
 * worker thread, but the caller still blocks until that task finishes.
 */
package com.ixvarel.livesoccer.client.core.services;

import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.config.ConfigurationDTO;
import com.ixvarel.livesoccer.client.core.enums.ConnectionStatusEnum;
import com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper;
import com.ixvarel.livesoccer.client.core.helper.ConnectionHelper;
import com.ixvarel.livesoccer.client.core.helper.URLCreator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Admin Service used to share information/requests for application
 * configuration in order to experience a proper functioning
 */
public class AdminService {

	
	/**
	 * Tag for log lines written on the calling thread; the worker task logs under the
	 * caller-supplied tag or the class name instead.
	 */
	private static final String TAG = AdminService.class.getSimpleName();
	
	/**
	 * Formats the exception's stack trace, logs it, and POSTs it as the request body with a
	 * version header. The caller waits on the future, so it still pays for the network round trip.
	 */
	public static void postError(final String tag, final Exception exception) 
	{

		// A new cached pool is created on every call. The task returns true whenever it completes
		// normally; anything it throws surfaces as ExecutionException in the get below.
		Future<Boolean> resultFuture = Executors.newCachedThreadPool().submit(new Callable<Boolean>() {
			
				@Override
				public Boolean call() throws Exception {
		
					// A FileNotFoundException is neither logged nor sent; the task just returns
					// true.
					if(!(exception instanceof FileNotFoundException))
					{
						StringWriter errors = new StringWriter();
						PrintWriter pw = new PrintWriter(errors);
						// Printing into a StringWriter yields the full trace text, which is used
						// for both the log line and the request body.
						exception.printStackTrace(pw);
				    

				        Log.e(tag, "Exception found to be sent to server. Stack Trace:" + "\n" + errors.toString());
				        
				        HashMap <String, String> headers = new HashMap <String, String> ();
				        headers.put("version", ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.APPLICATION_VERSION_KEY"));
				        
				        try
				        {
				        	// URL and I/O failures are only logged, so the task still returns true
				        	// and the caller sees no error.
				        	ConnectionHelper.doRequest(URLCreator.postError(), "POST", headers, errors.toString());
				        }
				        catch (MalformedURLException mue)
				        {
				        	Log.e(AdminService.class.getName(),"Error in Post error: "+mue.getMessage());
				        }
				        catch (IOException ioe)
				        {
				        	Log.e(AdminService.class.getName(),"Error in Post error: "+ioe.getMessage());
				        }
					}
					
			        return true;
			    
				}
				});
	        
			 try {
				// Blocks until the upload finishes; interruption or a failure inside the task is
				// logged and swallowed.
				resultFuture.get();
			} catch (InterruptedException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (ExecutionException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		    
	}
	
	/**
	 * Verifies connection with server
	 * @return ConnectionStatusEnum derived from the ping response code
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static ConnectionStatusEnum verifyConnection() throws MalformedURLException, IOException
	{
		// Starts at 404 so that when the ping throws, the switch falls to its default and yields
		// NOT_CONNECTED.
		int result = 404;
		try
		{
			result = ConnectionHelper.getResponsePing(URLCreator.getPingUrl());
		}
		catch(Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
		
		// Uses HTTP status codes: 200 gives CONNECTED and 503 gives SERVER_MAINTENANCE. Any other
		// code, such as 404 or 500, gives NOT_CONNECTED.
		switch(result){
		case 200: return ConnectionStatusEnum.CONNECTED;
		case 503: return ConnectionStatusEnum.SERVER_MAINTENANCE;
		default: return ConnectionStatusEnum.NOT_CONNECTED;
		}
	}
	
	/**
	 * Gets the configuration DTO proper used for the application branding e configuration
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static ConfigurationDTO getConfigurationDTO() throws MalformedURLException, IOException
	{
		
		// The URL combines the store source, the branding key and the fixed platform "ANDROID". It
		// sends a GET with no headers or body and casts the parsed result; request errors
		// propagate to the caller.
		return (ConfigurationDTO) ConnectionHelper.getObject(
				URLCreator.getConfigurationDTO(ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.STORE_SOURCE_KEY"), ConfigManifestHelper.getManifestData("com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.APPLICATION_BRANDING_KEY"), "ANDROID"),
				ConfigurationDTO.class,"GET",null,null);
		
	}
	
	
}
