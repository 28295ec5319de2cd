// Stand-in for json-smart's array under its shaded name: net.minidev's JSONArray.
package a.a.a;

public class a_2 extends net.minidev.json.JSONArray {
	private static final long serialVersionUID = 1L;
}
