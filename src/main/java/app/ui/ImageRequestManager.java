/*
 * Glide RequestManager subclass that makes the builders it hands out TypedRequestBuilder instances
 * and the options it stores ConfigRequestOptions instances. The as method creates the builders
 * here, and the other builder methods cast what the superclass returns to TypedRequestBuilder.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.sgf.SgfGame;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestManager extends RequestManager {
    @Override
    public final void setRequestOptions(RequestOptions options) {
        // An options object that is already a ConfigRequestOptions is stored as is; any other is
        // copied into a fresh ConfigRequestOptions first.
        RequestOptions requestOptions = options instanceof ConfigRequestOptions ? options : null;
        if (requestOptions == null) {
            requestOptions = new ConfigRequestOptions().applyOptions(options);
        }
        super.setRequestOptions(requestOptions);
    }

    @Override
    public final RequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder) as(Drawable.class);
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        return new TypedRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        // This cast holds only if the superclass builds the bitmap builder through the overridden
        // as.
        return (TypedRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder load(Object sgfGame) {
        return (TypedRequestBuilder) super.load(sgfGame);
    }

    @Override
    public final RequestBuilder load(String gamePath) {
        return (TypedRequestBuilder) super.load(gamePath);
    }

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
