/*
 * Base content source: subclasses give a timestamp, config defaults to null and policy defaults to
 * DefaultPolicy.INSTANCE.
 */
package app.content;

import model.Config;
import model.DefaultPolicy;
import model.Policy;

public abstract class Provider {
	public Config getConfig()
	{
		return null;
	}

	public abstract Long getTimestamp();

	public Policy getDefaultPolicy() {
		Policy.Companion.getClass();
		return DefaultPolicy.INSTANCE;
	}
}
