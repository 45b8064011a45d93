// Stand-in for the data-binding runtime's DataBindingUtil (android.databinding, not served): holds the mapper.
package android.databinding;

/**
 * Only the mapper is kept here, whereas the library's DataBindingUtil also offers bind, inflate
 * and setContentView.
 */
public class DataBindingUtil {
    public static DataBinderMapperImpl sMapper = new DataBinderMapperImpl();
}
