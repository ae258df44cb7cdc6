/*
 * A Gson deserializer for Double that also accepts numbers written as strings with comma group
 * separators.
 */
package com.garnonex.android.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class  DoubleTypeDeserializer implements JsonDeserializer<Double>
{

	@Override
	public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException
	{
		Double dReturn;

		try
		{
			dReturn = json.getAsDouble();
		} catch (NumberFormatException e)
		{
			// Only reached when the plain parse fails; for example, "1,234.5" has its commas
			// stripped and becomes 1234.5.
			dReturn = Double.parseDouble(json.getAsString().replace(",",""));
		}

		return dReturn;

	}
}
