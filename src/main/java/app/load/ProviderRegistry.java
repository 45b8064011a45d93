package app.load;

import java.util.HashMap;

import n1.g_2;

/**
 * Registers {@link app.load.ProviderSet ProviderSets} for (data class, resource class) pairs.
 */
public final class ProviderRegistry {
	public final static g_2 keyFactory = new g_2();

	public final HashMap providers = new HashMap();

	public final <T, Z> void register(Class<T> dataClass, Class<Z> resourceClass, ProviderSet<T, Z> factory) {
		this.providers.put(new g_2(dataClass, resourceClass), factory);
	}
}
