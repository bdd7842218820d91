/*
 * Holds the views of one engine-weight row. They are looked up once by id when the holder is
 * created, so each bind reuses them. WeightItemBinder fills these fields, and DownloadWeightClick
 * changes the state button text.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.go.recorder.R;
import kotlin.jvm.internal.Intrinsics;

public final class WeightViewHolder extends RecyclerView.ViewHolder {
    public final ImageView deleteIcon;
    public final TextView nameView;
    public final TextView authorView;
    public final TextView blockView;
    public final Button stateButton;
    public final TextView descriptionView;

    public WeightViewHolder(View view) {
        super(view);
        // A null item view throws before any lookup.
        Intrinsics.checkNotNullParameter(view, "itemView");
        // Each lookup is checked non-null, so a layout that lacks one of these ids throws here
        // rather than during binding.
        View findViewById = view.findViewById(R.id.delete);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.deleteIcon = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.name);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.nameView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.author);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.authorView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.block);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.blockView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.state);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        // The state view is cast to Button, so R.id.state in the layout must be a Button or a
        // subclass of it; a plain TextView fails with ClassCastException here.
        this.stateButton = (Button) findViewById5;
        View findViewById6 = view.findViewById(R.id.description);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.descriptionView = (TextView) findViewById6;
    }
}
