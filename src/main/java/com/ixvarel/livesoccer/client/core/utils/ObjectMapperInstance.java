package com.ixvarel.livesoccer.client.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * Lazily built shared Gson with a Date adapter that reads epoch milliseconds.
 */
public class ObjectMapperInstance
{
	private static Gson mapper;

	private ObjectMapperInstance()
	{

	}

	/**
	 * Call getInstance object mapper.
	 *
	 * @return ObjectMapper instance
	 */
	public static Gson getObjectMapperInstance()
	{
		// The null check is not synchronized, so concurrent first calls may each build a Gson; the
		// last one assigned wins.
		if ( mapper == null )
		{
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter( Date.class, new JsonDeserializer<Date>()
			{
				@Override
				public Date deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
						throws JsonParseException
				{
					try
					{
						// Expects a numeric timestamp, for example 0 becomes the epoch start.
						return new Date( json.getAsLong() );
					}
					catch ( ClassCastException cce )
					{
						cce.printStackTrace();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					// A non-numeric or non-primitive date is logged and deserialized as null
					// instead of failing the whole parse.
					return null; // Fallthrough
				}
			} );
			mapper = gsonBuilder.create();
		}

		return mapper;
	}

	/**
	 * Using gson to parse json data from String.
	 * @param valueType value type
	 * @param data data string
	 * @param <T> generic
	 * @return parsed object
	 * @throws IOException
	 */
	public static <T> T getParsedObject( Class<T> valueType, String data ) throws IOException
	{
		return getObjectMapperInstance().fromJson( data, valueType );
	}
}
