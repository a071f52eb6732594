/*
 * Parser for tracking replies that returns the received object's toString() as the result.
 */
package com.altavel.adsdk;

public class ClickParser extends JsonParser<String> {
	@Override
	public Object parseInBackgroud(Object obj) {
		return obj.toString();
	}

}
