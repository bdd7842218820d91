/*
 * OK handler for the player-names dialog. It writes the black and white names typed into the two
 * inputs into the SGF game, then saves through updateSgfItem in a coroutine launched on the owning
 * list fragment. The texts are read at click time, not when the listener is built.
 */
package app.recorder.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.sgf.SgfGame;
import app.util.AppUtils;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

/**
 * 保存对局双方姓名的点击监听器
 */
public final class SaveSgfClickListener implements DialogInterface.OnClickListener {
    public final File sgfFile;
    public final EditText blackNameInput;
    public final EditText whiteNameInput;
    public final SgfListFragment owner;
    public final SgfGame sgfGame;

    public SaveSgfClickListener(SgfGame sgfGame, EditText blackNameInput, EditText whiteNameInput,
                                SgfListFragment owner, File sgfFile) {
        this.sgfGame = sgfGame;
        this.blackNameInput = blackNameInput;
        this.whiteNameInput = whiteNameInput;
        this.owner = owner;
        this.sgfFile = sgfFile;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SgfGame sgfGame = this.sgfGame;
        Intrinsics.checkNotNullParameter(sgfGame, "$sgfGame");
        SgfListFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        File sgfFile = this.sgfFile;
        Intrinsics.checkNotNullParameter(sgfFile, "$file");
        // PB and PW are the standard SGF properties for the black and white player names.
        sgfGame.addProperty("PB", blackNameInput.getText().toString());
        sgfGame.addProperty("PW", whiteNameInput.getText().toString());
        // The properties are set before the launch so the update coroutine sees the new names; it
        // runs in the owner's scope with an empty context.
        AppUtils.launchCoroutine(owner, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> SgfItemUpdaterKt.updateSgfItem(owner, sgfFile, sgfGame, continuation));
    }
}
