// Stand-in for the ad SDK's AdSpec, not the real SDK: a request spec whose parameters an ad view
// sends with its request. Only the members this app calls.
package com.google.ads;

import android.content.Context;

import java.util.List;

public interface AdSpec {

	List<Parameter> generateParameters(Context context);

	/** One name and value of an ad request. */
	class Parameter {
		public final String name;
		public final String value;

		public Parameter(String name, String value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public String toString() {
			return name + "=" + value;
		}
	}
}
