package com.renlenix.renlenix.sales;

import com.renlenix.renlenix.svUITemplateBlank;

public class svCompetitionSale extends svUITemplateBlank {
}
