/*
 * Declares an empty class in this package with no fields or methods.
 */
package com.landelin.ygtool.activity.material;

public class material {
}
