/*
 * Holds a permission name constant in a nested class laid out like the platform's generated
 * Manifest.
 */
package com.cyvavia.petian;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.pushapp.allskinbeauty.permission.C2D_MESSAGE";
	}
}
