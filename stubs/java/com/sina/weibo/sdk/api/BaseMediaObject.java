// Stand-in for the common type of Weibo message contents.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
