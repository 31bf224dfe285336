package com.renlenix.renlenix;

import com.renlenix.renlenix.svActivity.svUITemplate;

public class svLoginScreen extends svUITemplate {
}
