/*
 * Declares the encoders and decoders of one data-to-resource pair: a source encoder, a resource
 * encoder, a decoder from the data and a decoder from a File.
 */
package app.load;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

public interface ProviderSet<T, Z> {
	Encoder<T> getSourceEncoder();

	ResourceEncoder<Z> getEncoder();

	ResourceDecoder<T, Z> getDecoder();

	ResourceDecoder<File, Z> getFileDecoder();
}
