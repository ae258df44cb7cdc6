/*
 * A Gson adapter for Boolean fields that writes real JSON booleans but reads booleans, nulls,
 * numbers and numeric or boolean strings. Any other token type makes it throw
 * IllegalStateException.
 */
package com.garnonex.android.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanAsIntAdapter extends TypeAdapter<Boolean>
{
	@Override
	public void write(JsonWriter out, Boolean value) throws IOException
	{
		if (value == null)
		{
			out.nullValue();
		} else
		{
			out.value(value.booleanValue());
		}
	}

	@Override
	public Boolean read(JsonReader in) throws IOException
	{
		JsonToken peek = in.peek();
		switch (peek)
		{
			case BOOLEAN:
				return in.nextBoolean();
			case NULL:
				in.nextNull();
				return null;
			case NUMBER:
				// Any non-zero integer is true; for example, 2 gives true and 0 gives false.
				return in.nextInt() != 0;
			case STRING:
				String stringValue = in.nextString();
				if(stringValue==null)
					return false;

				// "TRUE" or "false" are parsed case-insensitively, and "0" gives false. Any other
				// text goes through Integer.valueOf, so "yes" throws NumberFormatException.
				return (!stringValue.equalsIgnoreCase("true") && !stringValue.equalsIgnoreCase("false"))?Integer.valueOf(stringValue) != 0:Boolean.parseBoolean(stringValue);
			default:
				throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
		}
	}
}
