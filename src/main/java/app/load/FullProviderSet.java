package app.load;

import w0.l_2;

public interface FullProviderSet<A, T, Z, R> extends ProviderSet<T, Z> {
	f1.c<Z, R> getTranscoder();

	l_2<A, T> getModelLoader();
}
