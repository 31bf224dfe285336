/*
 * Gives svEntryForm the book "shuffling" and the From Outlet and To Outlet fields.
 */
package com.renlenix.renlenix.hr;

/** The employee in the Emp Id box moved from one outlet to another: a row of shuffling/data. */
public class svShuffling extends svEntryForm {

	public svShuffling() {
		super("shuffling", "From Outlet", "To Outlet");
	}
}
