/*
 * Looks up each item once, in the constructor. Callers then use the fields without further
 * searching. An id missing from the inflated layout leaves its field null, as findViewById returns
 * null.
 */
package binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dorravik.live.R;

/**
 * Binding of activity_setting: its root and the four settings items.
 */
public class ActivitySettingBinding extends ViewDataBinding {
    public final View root;
    public final View firstItem;
    public final View secondItem;
    public final View thirdItem;
    public final View fourthItem;

    /**
     * The root must already be the inflated activity_setting layout.
     */
    public ActivitySettingBinding(View root) {
        this.root = root;
        firstItem = root.findViewById(R.id.firstItem);
        secondItem = root.findViewById(R.id.secondItem);
        thirdItem = root.findViewById(R.id.thirdItem);
        fourthItem = root.findViewById(R.id.fourthItem);
    }
}
