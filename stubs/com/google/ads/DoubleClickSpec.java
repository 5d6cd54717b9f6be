// Stand-in for the ad SDK's DoubleClickSpec, not the real SDK: its own parameters carry the key
// name it was made with.
package com.google.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DoubleClickSpec implements AdSpec {
	private final String keyname;

	public DoubleClickSpec(String keyname) {
		this.keyname = keyname;
	}

	public List<Parameter> generateParameters(Context context) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("keyname", keyname));
		return parameters;
	}
}
