/*
 * Adds nothing of its own; it inherits all behavior from UnityPlayerNativeActivity under another
 * class name.
 */
package com.zalsaria.bikerush;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
