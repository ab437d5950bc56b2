/*
 * Declares an empty public class with no fields or methods.
 */
package it.belvilia.girl.bikini;

public class setting {
}
