/*
 * Declares an empty class with no fields or methods.
 */
package com.obvolor.mahindra.ParseUtilities;

public class ParcelabelData {

}
