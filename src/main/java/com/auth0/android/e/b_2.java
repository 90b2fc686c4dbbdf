/*
 * Declares a public class with no fields or methods.
 */
package com.auth0.android.e;

public class b_2 {
}
