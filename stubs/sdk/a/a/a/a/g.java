// Stand-in for json-smart's parser under its shaded name: hands on to net.minidev's JSONParser.
package a.a.a.a;

import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

public class g extends JSONParser {
	public g(int mode) {
		super(mode);
	}

	public Object a(String text) throws l {
		try {
			return parse(text);
		} catch (ParseException e) {
			throw new l(e);
		}
	}
}
