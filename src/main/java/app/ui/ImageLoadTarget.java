/*
 * Glide target that shows a loaded drawable in an ImageView only while the view's R.id.image_tag
 * tag still equals this target's tag, so a view whose tag has changed keeps its current content. A
 * null tag skips the image and only resets the background.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.dorravik.live.R;

/**
 * 图片加载完成监听
 *
 */
public final class ImageLoadTarget extends SimpleTarget<GlideDrawable> {

  public final int emptyColor; // 图片清除时显示的背景颜色
  public final ImageView imageView;
  public final String tag;

  public ImageLoadTarget(String tag, ImageView imageView) {
    this.tag = tag;
    this.imageView = imageView;
    // Holds a color resource id, not a color value, because it is passed to setBackgroundResource.
    this.emptyColor = R.color.transparent;
  }


  @Override
  public final void onLoadCleared(Drawable placeholder) {
    // 仅在Tag匹配或没有Tag时才设置背景
    if ((null != tag && tag.equals(imageView.getTag(R.id.image_tag))) || null == tag) {
      imageView.setBackgroundResource(emptyColor);
    }
  }


  @Override
  public final void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

    // A matching tag sets the drawable. A null tag drops the resource and only resets the
    // background. A mismatched tag leaves the view untouched.
    if (null != tag && tag.equals(imageView.getTag(R.id.image_tag))) {
      imageView.setImageDrawable(resource);
    } else if (null == tag) {
      imageView.setBackgroundResource(emptyColor);
    }
  }
}
