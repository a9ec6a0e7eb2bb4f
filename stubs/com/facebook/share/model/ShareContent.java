// Stand-in for the Facebook SDK's ShareContent: the base type of what a ShareDialog shares.
package com.facebook.share.model;

public abstract class ShareContent {
}
