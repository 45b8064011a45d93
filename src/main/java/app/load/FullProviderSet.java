/*
 * Adds the model loader and transcoder to ProviderSet, giving every part of a load path.
 */
package app.load;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public interface FullProviderSet<A, T, Z, R> extends ProviderSet<T, Z> {
	ResourceTranscoder<Z, R> getTranscoder();

	ModelLoader<A, T> getModelLoader();
}
