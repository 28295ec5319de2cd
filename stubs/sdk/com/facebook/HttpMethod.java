// Stand-in for Facebook SDK 3.x HttpMethod: a graph request's method.
package com.facebook;

public enum HttpMethod {
    GET, POST
}
