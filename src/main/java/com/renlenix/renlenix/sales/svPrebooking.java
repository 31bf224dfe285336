/*
 * Sales form with the book prebooking, three fields and no duplicate check.
 */
package com.renlenix.renlenix.sales;

/**
 * Prebooking: a customer's booking of a model.
 */
public class svPrebooking extends svSalesForm {

	public svPrebooking() {
		super("prebooking", "Customer Name", "Mobile", "Model");
	}

}
