/*
 * Toggles the lock flag of a category in LockFragment.categories when its row is clicked, using
 * the view tag as the list index. Each toggle saves the bean through vodDao, shows or hides the
 * row's lock icon, then posts message 53 on unlock or 54 on lock to the application handler,
 * carrying the bean.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.CatagoryBean;
import com.dorravik.live.ui.LockFragment;

import java.util.List;

//栏目加锁监听
public final class CategoryLockClickListener implements View.OnClickListener  {
    public final LockFragment fragment;
    public CategoryLockClickListener(LockFragment fragment) { this.fragment = fragment;  }

    @Override
    public final void onClick(View v) {
        // The tag is unboxed to int, so it must hold an Integer; a position outside the list, such
        // as -1, makes the click do nothing.
        int pos = (int)v.getTag();
        final List categories =  this.fragment.categories;
        if(pos>=0 && pos<categories.size()) {
            if(((CatagoryBean)this.fragment.categories.get(pos)).isLock())
            {
                ((CatagoryBean)this.fragment.categories.get(pos)).setLock(false);
                // In both branches the bean is written back through vodDao right after its flag
                // flips, before the icon changes.
                this.fragment.vodDao.addCategoryBean(((CatagoryBean)this.fragment.categories.get(pos)));


                ImageView img = v.findViewById(R.id.category_lock_icon);
                if(img !=null)
                    img.setVisibility(View.GONE);

                // With a null handler only the saved flag and the icon change; no message goes
                // out.
                Handler handler = StartApplication.getInstance().handler;
                if(handler !=null) {
                    Message message = handler.obtainMessage();
                    message.what = 53;
                    message.obj = this.fragment.categories.get(pos);
                    handler.sendMessage(message);
                }
            }else{
                ((CatagoryBean)this.fragment.categories.get(pos)).setLock(true);
                this.fragment.vodDao.addCategoryBean(((CatagoryBean)this.fragment.categories.get(pos)));

                ImageView img = v.findViewById(R.id.category_lock_icon);
                if(img !=null)
                    img.setVisibility(View.VISIBLE);

                Handler handler = StartApplication.getInstance().handler;
                if(handler !=null) {
                    Message message = handler.obtainMessage();
                    message.what = 54;
                    message.obj = this.fragment.categories.get(pos);
                    handler.sendMessage(message);
                }
            }
        }
    }
}
