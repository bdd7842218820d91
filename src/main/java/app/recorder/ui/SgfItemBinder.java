/*
 * Fills one SGF list row from its file. It shows the name without extension, reads and parses the
 * whole file as UTF-8, and hands the parsed game to Glide as the thumbnail source. It then sets
 * ruleset, komi and player names from the game. Open, share, edit and delete buttons each get a
 * throttled action that captures this row's file; the edit action also gets the parsed game.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.codec.CodecUtil;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import app.core.ViewUtilsKt;
import app.parser.SgfParser;
import app.sgf.SgfGame;
import cn.garlavik.go.recorder.R;
import com.bumptech.glide.Glide;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class SgfItemBinder extends Lambda implements Function3 {
    public final View itemView;
    public final SgfListFragment owner;

    public SgfItemBinder(View view, SgfListFragment sgfListFragment) {
        super(3);
        this.itemView = view;
        this.owner = sgfListFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        GameRecordViewHolder onBind = (GameRecordViewHolder) obj;
        ((Number) obj2).intValue();
        final File file = (File) obj3;
        String name = file.getName();
        // strip the file extension for display
        int dotIndex = name.lastIndexOf(".");
        // Only the last dot is cut: "game.v2.sgf" shows as "game.v2", and a name with no dot shows
        // in full.
        if (dotIndex != -1) {
            name = name.substring(0, dotIndex);
        }
        TextView textView = onBind.fileNameView;
        textView.setText(name);
        // The file is read and parsed on every bind, in the calling thread, so large files slow
        // scrolling; a read or parse failure propagates out of the bind.
        SgfParser sgfParser = new SgfParser(FilesKt.readText(file, Charsets.UTF_8));
        SgfGame sgfGame = (SgfGame) sgfParser.game;
        ImageView imageView = onBind.thumbnailView;
        // Glide receives the parsed game object as its model and ties the load to the item view.
        Glide.with(this.itemView).load(sgfGame).into(imageView);
        SgfListFragment sgfListFragment = this.owner;
        CharSequence[] textArray = sgfListFragment.getResources().getTextArray(R.array.rule);
        String rule = sgfGame.getRulesetName();
        // getRuleIndex turns the ruleset name into a position in R.array.rule; the result must
        // fall inside that array or the lookup throws.
        onBind.ruleView.setText(textArray[CodecUtil.getRuleIndex(rule)]);
        String komi = String.valueOf(sgfGame.getKomi());
        TextView komiView = onBind.komiView;
        komiView.setText(komi);
        // PW and PB are the SGF properties for the White and Black player names.
        String whiteName = sgfGame.getProperty("PW");
        TextView whiteNameView = onBind.whiteNameView;
        whiteNameView.setText(whiteName);
        String blackName = sgfGame.getProperty("PB");
        TextView blackNameView = onBind.blackNameView;
        blackNameView.setText(blackName);
        // New action objects are made on each bind, so a recycled row acts on the file it now
        // shows, not the file it showed before.
        OpenSgfAction openSgfAction = new OpenSgfAction(sgfListFragment, file);
        ImageView openButton = onBind.openButton;
        ViewUtilsKt.setThrottledClickListener(openButton, openSgfAction);
        ShareSgfAction shareSgfAction = new ShareSgfAction(sgfListFragment, file);
        ImageView shareButton = onBind.shareButton;
        ViewUtilsKt.setThrottledClickListener(shareButton, shareSgfAction);
        ShowEditDialogAction showEditDialogAction = new ShowEditDialogAction(sgfListFragment, file, sgfGame);
        ImageView editButton = onBind.editButton;
        ViewUtilsKt.setThrottledClickListener(editButton, showEditDialogAction);
        DeleteFileClickListener deleteFileClickListener = new DeleteFileClickListener(sgfListFragment, file);
        ImageView deleteButton = onBind.deleteButton;
        ViewUtilsKt.setThrottledClickListener(deleteButton, deleteFileClickListener);
        return Unit.INSTANCE;
    }
}
