package app.load;

import java.io.File;

public final class EmptyProviderSet<T, Z> implements ProviderSet<T, Z>
{
    public static final EmptyProviderSet EMPTY = new EmptyProviderSet();
    
    @Override
    public final q0.b_2<T> getSourceEncoder() {
        return null;
    }
    
    @Override
    public final q0.f_2<Z> getEncoder() {
        return null;
    }
    
    @Override
    public final q0.e_2<T, Z> getDecoder() {
        return null;
    }
    
    @Override
    public final q0.e_2<File, Z> getFileDecoder() {
        return null;
    }
}
