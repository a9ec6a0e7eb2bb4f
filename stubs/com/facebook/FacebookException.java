// Stand-in for the Facebook SDK's FacebookException: a failed Facebook operation.
package com.facebook;

public class FacebookException extends RuntimeException {
}
