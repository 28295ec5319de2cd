package com.b.a.b.a;

import net.minidev.json.JSONArray;
import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

import com.b.a.b.c;

import java.util.List;

public class b_2 extends a_2 {

    private c mode;
    private JSONParser parser;

    /**
     * Creates a new instance of the b_2 class with the default
     * parsing mode ({@link c#SLACK}).
     */
    public b_2() {
        this( c.SLACK );
    }
    
    /**
     * Creates a new instance of the b_2 class, setting the JSON
     * parsing mode to the argument value.
     * @param mode
     * 		The mode to parse JSON with.
     */
    public b_2(c mode) {
    	this.mode = mode;
    	// The parser takes its setting from the mode once, here, and every parse call on this
    	// instance then reuses it.
    	this.parser = new JSONParser(this.mode.a());
    }
    
	@Override
	public Object parse(String message) {
		try {
			return this.parser.parse(message);
		} catch (ParseException ex) {
			// rethrow wrapped in an unchecked exception
			throw new com.b.a.b_2(ex);
		}
	}

	@Override
	public List<Object> newArray() {
		return new JSONArray();
	}

}
