/*
 * Opens a dialog for editing the player names of an SGF game listed in the fragment. The two
 * fields are prefilled from the game's PB and PW properties. The OK button hands the game, both
 * fields, the fragment and the file to SaveSgfClickListener.
 */
package app.recorder.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.sgf.SgfGame;
import cn.garlavik.go.recorder.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class ShowEditDialogAction extends Lambda implements Function1 {
    public final SgfListFragment owner;
    public final File file;
    public final SgfGame sgfGame;

    public ShowEditDialogAction(SgfListFragment sgfFragment, File file, SgfGame sgfGame) {
        super(1);
        this.owner = sgfFragment;
        this.file = file;
        this.sgfGame = sgfGame;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((ImageView) obj, "it");
        File file = this.file;
        SgfGame sgfGame = this.sgfGame;
        // The game captured at construction must be non-null; the check throws before any view is
        // inflated.
        Intrinsics.checkNotNullExpressionValue(sgfGame, "$sgfGame");
        SgfListFragment sgfFragment = this.owner;
        // Inflated with no parent because the view is handed to the dialog builder, which attaches
        // it.
        View view = LayoutInflater.from(sgfFragment.getActivity()).inflate(R.layout.dialog_edit, null);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        EditText blackNameEdit = (EditText) view.findViewById(R.id.black_name);
        EditText whiteNameEdit = (EditText) view.findViewById(R.id.white_name);
        // The fields show the names stored when the dialog opens; edits stay in the fields until
        // OK is pressed.
        blackNameEdit.setText(sgfGame.getProperty("PB"));
        whiteNameEdit.setText(sgfGame.getProperty("PW"));
        AlertDialog.Builder builder = new AlertDialog.Builder(sgfFragment.getActivity());
        builder.setTitle(R.string.dialog_settings_title);
        builder.setView(view);
        // Only OK saves, through SaveSgfClickListener together with the file. Cancel closes the
        // dialog without changes.
        builder.setPositiveButton(R.string.dialog_ok, new SaveSgfClickListener(sgfGame, blackNameEdit, whiteNameEdit, sgfFragment, file));
        builder.setNeutralButton(R.string.dialog_cancel, null);
        builder.show();
        return Unit.INSTANCE;
    }
}
