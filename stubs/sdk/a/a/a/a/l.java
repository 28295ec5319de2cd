// Stand-in for json-smart's parse exception under its shaded name: carries net.minidev's ParseException.
package a.a.a.a;

public class l extends Exception {
	private static final long serialVersionUID = 1L;

	public l(Throwable cause) {
		super(cause);
	}
}
