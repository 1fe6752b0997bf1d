/*
 * Declares an empty class with no fields or methods.
 */
package com.landelin.ygtool.sdk.amountroom;

public class IDrawStruct
{
	
	
	
}
