// Stand-in for AdColony's V4VC reward (obfuscated db): success and amount.
package com.jirbo.adcolony;

public class db {
	private final boolean success;
	private final int amount;

	db(boolean success, int amount) {
		this.success = success;
		this.amount = amount;
	}

	public boolean a() {
		return success;
	}

	public int b() {
		return amount;
	}
}
