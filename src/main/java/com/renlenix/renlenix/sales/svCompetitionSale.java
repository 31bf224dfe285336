/*
 * Sales form with the book competitionsales, three fields and no duplicate check.
 */
package com.renlenix.renlenix.sales;

/**
 * Competition: a sale of another brand's model at the outlet.
 */
public class svCompetitionSale extends svSalesForm {

	public svCompetitionSale() {
		super("competitionsales", "Brand", "Model", "Quantity");
	}

}
