package app.load;

import java.io.File;

public interface ProviderSet<T, Z> {
	q0.b_2<T> getSourceEncoder();

	q0.f_2<Z> getEncoder();

	q0.e_2<T, Z> getDecoder();

	q0.e_2<File, Z> getFileDecoder();
}
