package com.km.photoreflection.beans;

/**
 * Side of the photo at which the reflection is drawn.
 */
public enum MirrorEffect {
	/**
	 * Order must follow the mirror spinner's entries, since positions index values().
	 */
	LEFT, RIGHT, TOP, BOTTOM
}
