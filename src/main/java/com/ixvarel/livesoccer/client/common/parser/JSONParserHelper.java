/*
 * Builds Gson instances that read Date fields from numeric JSON values, and parses JSON strings
 * into a requested class.
 */
package com.ixvarel.livesoccer.client.common.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

public class JSONParserHelper {
	
	private static Gson mapper;
	
	private JSONParserHelper(){
	}
	
	/**
	 * Builds a new Gson on every call and stores it in the static field, replacing the previous
	 * one. A Date written as 1000 becomes new Date(1000).
	 */
	static public Gson getObjectMapperInstance(){
		
		Gson gson = new GsonBuilder()
						.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
							@Override
							public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
								// If reading a long throws either caught exception, the trace is
								// printed and the field gets null instead of failing the parse.
								try {
									return new Date(json.getAsLong());
								} catch (ClassCastException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								}
								return null;
							}
						})
						.create();
		
		
		mapper = gson;
		return mapper;
	}
	
	/**
	 * Gets a fresh Gson, then lets fromJson fill a new instance of clazz from src.
	 */
	public static <T> T getParsedObject(Class<T> clazz, String src) throws IOException {
		mapper = getObjectMapperInstance();
		return mapper.fromJson(src, clazz);
	}

}
