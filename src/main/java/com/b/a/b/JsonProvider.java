package com.b.a.b;

import java.util.List;
import java.util.Map;

/**
 * Abstraction over a JSON provider so callers work with plain Object, List and Map values. Callers
 * should test values with isNull rather than comparing them to null, because a provider may use
 * its own null instance. Under the get contract, a property that cannot be resolved yields null.
 * Any exception raised during the lookup counts as a missing property and is not propagated.
 */
public interface JsonProvider {

    /**
     * Parse a JSON messsage, returning the root element of the parsed tree.
     * 
     * @param message
     *            The JSON messsage to parse.
     * 
     * @return The root element of the parsed JSON tree.
     */
    public abstract Object parse( String message );
    
    /**
     * Creates and returns a new array instance.
     * 
     * @return A new empty array.
     */
    public abstract List<Object> newArray();
    
    
    /**
     * Returns true if the given value represents a JSON array, and false
     * otherwise.
     * 
     * @param value
     *            A value to interrogate.
     * 
     * @return True only if the given value represents a JSON array.
     */
    public  abstract boolean isArray( Object value );
    
    /**
     * Returns true if the given value represents a JSON object, and false
     * otherwise.
     * 
     * @param value
     *            A value to interrogate.
     * 
     * @return True only if the given value represents a JSON object.
     */
    public  abstract boolean isObject( Object value );
    
    
    /**
     * Performs required type conversions on the given parameter, and casts it as
     * a list instance.
     * 
     * @param value
     *            The value to be converted.
     * 
     * @return The given value as a list.
     */
    public abstract List<Object> toList( Object value );

    
    /**
     * Interrogates the given value as a JSON object, returning the embedded
     * fields as a list of name/value pairs.
     * 
     * @param object
     *            An object to interrogate.
     * 
     * @return A map representation of the given object instance.
     */
    public abstract Map<String, Object> toMap( Object object );

    
    /**
     * Returns true if the given object is a null value instance, as defined by
     * the JSON provider in use, and false otherwise. This is provided to
     * facilitate unsuitable null value representations used by some JSON
     * providers.
     * 
     * @param value
     *            The object to be interrogated as a null value instance.
     * 
     * @return True only if the given value represents a JSON null instance.
     */
    public abstract boolean isNull( Object value );
    

    /**
     * Extracts the identified property from the given value, returning the
     * property value. This method assumes a certain degree of sanity is
     * maintained in the type hierarchy so that an exception of any kind (such as
     * class cast exception, null pointer exception, no such property, etc.) is
     * guaranteed to indicate a missing or otherwise unresolved property.
     * 
     * @param value
     *            The value to extract the property from.
     * 
     * @param property
     *            The name of the property.
     * 
     * @return The value of the specified property, given the source value, or
     *         null if the source value does not have the given property.
     */
    public  abstract Object get( Object value, String property );




}
