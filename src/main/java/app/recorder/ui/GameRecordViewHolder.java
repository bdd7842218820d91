/*
 * Holds the child views of one game-record row for a RecyclerView adapter: text views for file
 * name, rule, komi and the white and black names, a thumbnail image, and open, share, edit and
 * delete buttons. Each view is looked up once, when the holder is created.
 */
package app.recorder.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.go.recorder.R;

public final class GameRecordViewHolder extends RecyclerView.ViewHolder {
    public final ImageView deleteButton;
    public final ImageView editButton;
    public final TextView fileNameView;
    public final TextView komiView;
    public final ImageView openButton;
    public final TextView ruleView;
    public final ImageView shareButton;
    public final ImageView thumbnailView;
    public final TextView whiteNameView;
    public final TextView blackNameView;

    /**
     * itemView must contain every id below with the matching widget type. A missing id fails the
     * not-null check with a NullPointerException and a wrong type fails the cast, so no
     * half-filled holder is returned.
     */
    public GameRecordViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        // Looking views up here lets each bind set text and listeners without searching the row's
        // hierarchy again.
        View findViewById = view.findViewById(R.id.file_name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.fileNameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.thumbnail);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.thumbnailView = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.rule);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.ruleView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.komi);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.komiView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.white_name);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.whiteNameView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.black_name);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.blackNameView = (TextView) findViewById6;
        // The four action controls are held as ImageViews, so the open, share, edit and delete
        // entries in the layout must be ImageView or a subclass.
        View findViewById7 = view.findViewById(R.id.open);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.openButton = (ImageView) findViewById7;
        View findViewById8 = view.findViewById(R.id.share);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.shareButton = (ImageView) findViewById8;
        View findViewById9 = view.findViewById(R.id.edit);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.editButton = (ImageView) findViewById9;
        View findViewById10 = view.findViewById(R.id.delete);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
        this.deleteButton = (ImageView) findViewById10;
    }
}
