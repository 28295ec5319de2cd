package com.b.a.b.a;

import net.minidev.json.JSONArray;
import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

import com.b.a.InvalidJsonException;
import com.b.a.b.Mode;

import java.util.List;

public class JsonSmartProvider extends AbstractJsonProvider {

    private Mode mode;
    private JSONParser parser;

    /**
     * Creates a new instance of the JsonSmartProvider class with the default
     * parsing mode ({@link Mode#SLACK}).
     */
    public JsonSmartProvider() {
        this( Mode.SLACK );
    }
    
    /**
     * Creates a new instance of the JsonSmartProvider class, setting the JSON
     * parsing mode to the argument value.
     * @param mode
     * 		The mode to parse JSON with.
     */
    public JsonSmartProvider(Mode mode) {
    	this.mode = mode;
    	// The parser takes its setting from the mode once, here, and every parse call on this
    	// instance then reuses it.
    	this.parser = new JSONParser(this.mode.parserMode());
    }
    
	@Override
	public Object parse(String message) {
		try {
			return this.parser.parse(message);
		} catch (ParseException ex) {
			// rethrow wrapped in an unchecked exception
			throw new InvalidJsonException(ex);
		}
	}

	@Override
	public List<Object> newArray() {
		return new JSONArray();
	}

}
