/*
 * Opens an SGF file in another app when the row's image is tapped. It builds a URI for the file,
 * wraps it in a VIEW intent typed application/x-go-sgf, and shows a chooser titled with the app
 * label.
 */
package app.recorder.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.core.AppInfoKt;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenSgfAction extends Lambda implements Function1 {
    public final SgfListFragment owner;
    public final File file;

    public OpenSgfAction(SgfListFragment sgfFragment, File file) {
        super(1);
        this.owner = sgfFragment;
        this.file = file;
    }

    @Override
    public final Object invoke(Object obj) {
        // The tapped ImageView must be non-null; its value is not otherwise used.
        Intrinsics.checkNotNullParameter((ImageView) obj, "it");
        SgfListFragment sgfFragment = owner;
        File file = this.file;
        try {
            // From API 24, exposing a file URI to another app throws, so a FileProvider content
            // URI is built, with getPackageName2 as authority. Older versions use a plain file
            // URI.
            Uri fromFile = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(sgfFragment.requireContext(), AppInfoKt.getPackageName2(), file) : Uri.fromFile(file);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving app read the content URI without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fromFile, "application/x-go-sgf");
            sgfFragment.startActivity(Intent.createChooser(intent, AppInfoKt.getAppLabel()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
