/*
 * Joins a required ModelLoader and a ResourceTranscoder with a ProviderSet into one
 * FullProviderSet. Every encoder and decoder getter delegates to the ProviderSet, while the loader
 * and transcoder are returned as stored; LoadProviderWrapper builds on an instance of this class.
 */
package app.load;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class LoadProvider<A, T, Z, R> implements FullProviderSet<A, T, Z, R>
{
    /**
     * The source of all four encoder and decoder getters.
     */
    public final ProviderSet<T, Z> providers;
    public final ModelLoader<A, T> modelLoader;
    public final ResourceTranscoder<Z, R> transcoder;
    
    public LoadProvider(final ModelLoader<A, T> modelLoader, final ResourceTranscoder<Z, R> transcoder, final ProviderSet<T, Z> providers) {
        // Only the loader is checked: a null transcoder is stored as given, and a null providers
        // makes each delegating getter throw NullPointerException.
        if (modelLoader == null) {
            throw new NullPointerException("ModelLoader must not be null");
        }
        this.modelLoader = modelLoader;
        this.transcoder = transcoder;
        this.providers = providers;
    }
    
    @Override
    public final Encoder<T> getSourceEncoder() {
        return this.providers.getSourceEncoder();
    }
    
    @Override
    public final ResourceTranscoder<Z, R> getTranscoder() {
        return this.transcoder;
    }
    
    @Override
    public final ResourceEncoder<Z> getEncoder() {
        return this.providers.getEncoder();
    }
    
    @Override
    public final ResourceDecoder<T, Z> getDecoder() {
        return this.providers.getDecoder();
    }
    
    @Override
    public final ResourceDecoder<File, Z> getFileDecoder() {
        return this.providers.getFileDecoder();
    }
    
    @Override
    public final ModelLoader<A, T> getModelLoader() {
        return this.modelLoader;
    }
}
