/*
 * Shares an SGF file with another app when the row's image is tapped. It builds a URI for the
 * file, puts it in a SEND intent as the stream extra, and shows a chooser titled with the app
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

public final class ShareSgfAction extends Lambda implements Function1 {
    public final SgfListFragment owner;
    public final File file;

    public ShareSgfAction(SgfListFragment sgfFragment, File file) {
        super(1);
        this.owner = sgfFragment;
        this.file = file;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((ImageView) obj, "it");
        SgfListFragment sgfFragment = owner;
        File file = this.file;
        try {
            // From API 24, exposing a file URI to another app throws, so a FileProvider content
            // URI is built, with getPackageName2 as authority. Older versions use a plain file
            // URI.
            Uri fromFile = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(sgfFragment.requireContext(), AppInfoKt.getPackageName2(), file) : Uri.fromFile(file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving app read the shared content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.STREAM", fromFile);
            sgfFragment.startActivity(Intent.createChooser(intent, AppInfoKt.getAppLabel()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
