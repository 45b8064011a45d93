/*
 * Maps a MultiClassKey of data class and resource class to the ProviderSet registered for that
 * pair; a later register for the same pair replaces the earlier one.
 */
package app.load;

import java.util.HashMap;

import com.bumptech.glide.util.MultiClassKey;

/**
 * Registers {@link app.load.ProviderSet ProviderSets} for (data class, resource class) pairs.
 */
public final class ProviderRegistry {
	public final static MultiClassKey GET_KEY = new MultiClassKey();

	public final HashMap providers = new HashMap();

	public final <T, Z> void register(Class<T> dataClass, Class<Z> resourceClass, ProviderSet<T, Z> provider) {
		this.providers.put(new MultiClassKey(dataClass, resourceClass), provider);
	}
}
