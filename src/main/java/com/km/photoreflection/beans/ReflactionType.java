package com.km.photoreflection.beans;

/**
 * Texture laid over the reflection. PLAIN leaves the reflection as it is.
 */
public enum ReflactionType {
	/**
	 * Order must follow the reflection spinner's entries, since positions index values().
	 */
	PLAIN, WATER, GLASS
}
