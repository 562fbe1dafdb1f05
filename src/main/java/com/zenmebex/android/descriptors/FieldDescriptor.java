package com.zenmebex.android.descriptors;

/**
 * Describes one field of the profile screen.
 */
public class FieldDescriptor {
}
