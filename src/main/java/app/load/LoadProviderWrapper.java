/*
 * Lays two optional overrides, a source encoder and a decoder, over a parent FullProviderSet. Each
 * of those getters returns its override when set and otherwise asks the parent, and every other
 * getter always delegates. clone gives a shallow copy whose overrides can be set without touching
 * the original.
 */
package app.load;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class LoadProviderWrapper<A, T, Z, R> implements FullProviderSet<A, T, Z, R>,
		Cloneable {
	public final FullProviderSet<A, T, Z, R> parent;
	public Encoder<T> sourceEncoder;
	public ResourceDecoder<T, Z> decoder;

	/**
	 * Takes a raw LoadProvider, so its type parameters are not checked against this wrapper's.
	 */
	public LoadProviderWrapper(LoadProvider loadProvider) {
		this.parent = loadProvider;
	}

	@Override
	public final Encoder<T> getSourceEncoder() {
		return this.sourceEncoder != null ? this.sourceEncoder : this.parent.getSourceEncoder();
	}

	@Override
	public final ResourceTranscoder<Z, R> getTranscoder() {
		return this.parent.getTranscoder();
	}

	@Override
	public final ResourceEncoder<Z> getEncoder() {
		return this.parent.getEncoder();
	}

	@Override
	public final ResourceDecoder<T, Z> getDecoder() {
		return this.decoder != null ? this.decoder : this.parent.getDecoder();
	}

	@Override
	public final ResourceDecoder<File, Z> getFileDecoder() {
		return this.parent.getFileDecoder();
	}

	@Override
	public final ModelLoader<A, T> getModelLoader() {
		return this.parent.getModelLoader();
	}

	@Override
	public final LoadProviderWrapper<A, T, Z, R> clone() {
		try {
			// The copy shares the same parent and starts with the same override objects.
			return (LoadProviderWrapper) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
