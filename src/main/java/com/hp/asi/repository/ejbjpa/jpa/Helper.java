/*
 * Encodes a list of strings into one delimited string and decodes it back, keeping null entries,
 * empty strings and an empty list apart. Each item has the escape character doubled, then the
 * delimiter escaped, and is followed by the delimiter; toList splits on the delimiter and undoes
 * the escapes in the opposite order.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.util.ArrayList;
import java.util.List;

class Helper
{
	private static final String DELIMITER = "<>";
	private static final String UNESCAPED_ESCAPE = "/";
	private static final String UNESCAPED_DELIMITER = "<>";
	private static final String ESCAPED_ESCAPE = "//";
	private static final String ESCAPED_DELIMITER = "/</>";
	private static final String ESCAPED_NULL = "/0";
	private static final String ESCAPED_EMPTY_LIST = "/-";
	private static final String ESCAPED_EMPTY_STRING = "/^";

	/**
	 * A null list gives null. Example: ["a<>b", null, ""] encodes as "a/</>b<>/0<>/^<>".
	 */
	public static String fromList(List<String> param_value_set)
	{
		if (param_value_set == null)
			return null;
		if (param_value_set.size() == 0)
			return ESCAPED_EMPTY_LIST;
		StringBuilder builder = new StringBuilder();
		for (String part : param_value_set)
		{
			String escapedPart;
			if (part == null)
			{
				escapedPart = ESCAPED_NULL;
			}
			else if (part.length() == 0)
			{
				escapedPart = ESCAPED_EMPTY_STRING;
			}
			else
			{
				// The escape character is escaped first so the escaped
				// delimiter is not escaped again.
				escapedPart = part.replaceAll(UNESCAPED_ESCAPE, ESCAPED_ESCAPE);
				escapedPart = escapedPart.replaceAll(UNESCAPED_DELIMITER, ESCAPED_DELIMITER);
			}
			builder.append(escapedPart);
			builder.append(DELIMITER);
		}
		return builder.toString();
	}

	public static List<String> toList(String param_value_set)
	{
		if (param_value_set == null)
			return null;
		// The empty-list marker is checked before splitting because it holds no delimiter.
		if (param_value_set.equals(ESCAPED_EMPTY_LIST))
			return new ArrayList<String>();
		List<String> list = new ArrayList<String>();
		// String.split drops the trailing empty piece left by the final delimiter.
		String items[] = param_value_set.split(DELIMITER);
		for (int i = 0; i < items.length; ++i)
		{
			String item = items[i];
			String originalItem;
			if (item.equals(ESCAPED_NULL))
			{
				originalItem = null;
			}
			else if (item.equals(ESCAPED_EMPTY_STRING))
			{
				originalItem = "";
			}
			else
			{
				// Unescape in the reverse order of fromList.
				originalItem = item.replaceAll(ESCAPED_DELIMITER, UNESCAPED_DELIMITER);
				originalItem = originalItem.replaceAll(ESCAPED_ESCAPE, UNESCAPED_ESCAPE);
			}
			list.add(originalItem);
		}
		return list;
	}
}
