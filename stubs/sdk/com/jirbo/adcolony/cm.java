// Stand-in for AdColony's ad (obfuscated cm), handed to the ad listener.
package com.jirbo.adcolony;

public class cm {
}
