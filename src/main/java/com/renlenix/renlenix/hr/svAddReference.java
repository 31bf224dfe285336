/*
 * Gives svEntryForm the book "reference" and three field labels; all behaviour is inherited.
 */
package com.renlenix.renlenix.hr;

/** A reference given by the employee in the Emp Id box: a row of reference/data. */
public class svAddReference extends svEntryForm {

	public svAddReference() {
		super("reference", "Name", "Mobile", "Location");
	}
}
