/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.landelin.ygtool.activity.foreman;

public class Foreman {
}
