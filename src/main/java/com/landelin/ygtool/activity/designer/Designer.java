/*
 * Empty public class with no fields, methods or state.
 */
package com.landelin.ygtool.activity.designer;

public class Designer {

}
