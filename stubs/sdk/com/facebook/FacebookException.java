// Stand-in for Facebook SDK 3.x FacebookException: the SDK's unchecked error.
package com.facebook;

public class FacebookException extends RuntimeException {
}
