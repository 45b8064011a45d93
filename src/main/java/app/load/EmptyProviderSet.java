/*
 * A ProviderSet that supplies no encoders or decoders: every getter always returns null.
 */
package app.load;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

public final class EmptyProviderSet<T, Z> implements ProviderSet<T, Z>
{
    /**
     * Raw-typed and stateless, so this one instance can serve every T and Z pair.
     */
    public static final EmptyProviderSet EMPTY = new EmptyProviderSet();
    
    @Override
    public final Encoder<T> getSourceEncoder() {
        return null;
    }
    
    @Override
    public final ResourceEncoder<Z> getEncoder() {
        return null;
    }
    
    @Override
    public final ResourceDecoder<T, Z> getDecoder() {
        return null;
    }
    
    @Override
    public final ResourceDecoder<File, Z> getFileDecoder() {
        return null;
    }
}
