// Stand-in for Facebook SDK 3.x GraphObject: a graph answer over org.json.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
    final JSONObject json;

    public GraphObject(JSONObject json) {
        this.json = json;
    }

    public Object getProperty(String name) {
        return json.opt(name);
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
