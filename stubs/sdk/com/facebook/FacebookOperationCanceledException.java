// Stand-in for Facebook SDK 3.x FacebookOperationCanceledException: the user cancelled a screen.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
}
