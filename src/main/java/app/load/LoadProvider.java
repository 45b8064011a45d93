package app.load;

import java.io.File;

import w0.l_2;

public final class LoadProvider<A, T, Z, R> implements FullProviderSet<A, T, Z, R>
{
    public final ProviderSet<T, Z> providers;
    public final l_2<A, T> modelLoader;
    public final f1.c<Z, R> transcoder;
    
    public LoadProvider(final l_2<A, T> modelLoader, final f1.c<Z, R> transcoder, final ProviderSet<T, Z> factory) {
        if (modelLoader == null) {
            throw new NullPointerException("ModelLoader must not be null");
        }
        this.modelLoader = modelLoader;
        this.transcoder = transcoder;
        this.providers = factory;
    }
    
    @Override
    public final q0.b_2<T> getSourceEncoder() {
        return this.providers.getSourceEncoder();
    }
    
    @Override
    public final f1.c<Z, R> getTranscoder() {
        return this.transcoder;
    }
    
    @Override
    public final q0.f_2<Z> getEncoder() {
        return this.providers.getEncoder();
    }
    
    @Override
    public final q0.e_2<T, Z> getDecoder() {
        return this.providers.getDecoder();
    }
    
    @Override
    public final q0.e_2<File, Z> getFileDecoder() {
        return this.providers.getFileDecoder();
    }
    
    @Override
    public final l_2<A, T> getModelLoader() {
        return this.modelLoader;
    }
}
