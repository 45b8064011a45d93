package app.load;

import java.io.File;

import w0.l_2;

public final class LoadProviderWrapper<A, T, Z, R> implements FullProviderSet<A, T, Z, R>,
		Cloneable {
	public final FullProviderSet<A, T, Z, R> parent;
	public q0.b_2<T> sourceEncoder;
	public q0.e_2<T, Z> decoder;

	public LoadProviderWrapper(LoadProvider loadProvider) {
		this.parent = loadProvider;
	}

	@Override
	public final q0.b_2<T> getSourceEncoder() {
		return this.sourceEncoder != null ? this.sourceEncoder : this.parent.getSourceEncoder();
	}

	@Override
	public final f1.c<Z, R> getTranscoder() {
		return this.parent.getTranscoder();
	}

	@Override
	public final q0.f_2<Z> getEncoder() {
		return this.parent.getEncoder();
	}

	@Override
	public final q0.e_2<T, Z> getDecoder() {
		return this.decoder != null ? this.decoder : this.parent.getDecoder();
	}

	@Override
	public final q0.e_2<File, Z> getFileDecoder() {
		return this.parent.getFileDecoder();
	}

	@Override
	public final l_2<A, T> getModelLoader() {
		return this.parent.getModelLoader();
	}

	@Override
	public final LoadProviderWrapper<A, T, Z, R> clone() {
		try {
			return (LoadProviderWrapper) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
