/*
 * Parses JSON into objects through one Gson that is shared across threads. Date fields in the JSON
 * must match DATE_FORMAT.
 */
package com.mellatra.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Reads the API's JSON; its dates are written as DATE_FORMAT.
 */
public class JsonUtils {
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	public static <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	/**
	 * Use this overload for generic types such as lists, built with a Gson TypeToken; both
	 * overloads give null for a null json.
	 */
	public static <T> T fromJson(String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}
}
