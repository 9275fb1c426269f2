/*
 * Declares the package's C2D_MESSAGE permission name as a string constant.
 */
package com.zalsaria.bikerush;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.zalsaria.bikerush.permission.C2D_MESSAGE";
	}
}
