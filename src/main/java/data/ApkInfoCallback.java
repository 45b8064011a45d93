/*
 * Parses an app detail reply by handing the body to the given ApkInfoModel. JsonCallback then
 * delivers the ApkInfoItem, or any error, to the view.
 */
package data;

import callback.PresenterView;

/**
 * Reply of GET /app/detail/get?package=...: one ApkInfoItem.
 */
public final class ApkInfoCallback extends JsonCallback {
    public final ApkInfoModel model;

    public ApkInfoCallback(ApkInfoModel model, PresenterView view) {
        super(view);
        this.model = model;
    }

    @Override
    public Object parse(String json) {
        return model.parse(json);
    }
}
