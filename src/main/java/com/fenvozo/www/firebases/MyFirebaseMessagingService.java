/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.fenvozo.www.firebases;

public class MyFirebaseMessagingService
{
}
