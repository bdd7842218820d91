/*
 * Shows a Markdown text passed in by intent. IntentLauncher.start puts the title and content under
 * KEY_TITLE and KEY_CONTENT and starts the activity. onCreate reads them back, sets the title, and
 * renders the content into markdown_view with Markwon, loading images through Glide. A missing
 * title keeps the default label, and missing content leaves the view as laid out.
 */
package cn.garlavik.go.recorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import app.recorder.ui.BaseActivity;
import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import kotlin.jvm.internal.Intrinsics;


public final class MarkdownActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Null when the matching extra is absent.
     */
    public String title;
    public String content;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_markdown);
        Intent intent = this.getIntent();
        if (intent != null) {
            // These keys must match the ones written in IntentLauncher.start.
            this.title = intent.getStringExtra("KEY_TITLE");
            this.content = intent.getStringExtra("KEY_CONTENT");
        }

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String title = this.title;
        // Without a title extra, the activity keeps its default label.
        if (title != null) {
            this.setTitle(title);
        }

        String content = this.content;
        // Without content, no Markwon instance is built at all.
        if (content != null) {
            TextView markdownView = (TextView) this.findViewById(R.id.markdown_view);

            // The core plugin renders the text; images in the content are loaded by Glide.
            Markwon markwon = Markwon.builder(this)
                    .usePlugin(CorePlugin.create())
                    .usePlugin(GlideImagesPlugin.create(Glide.with(this)))
                    .build();
            // Parses the content and sets the rendered text on the view.
            markwon.setMarkdown(markdownView, content);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The home arrow enabled above finishes the screen like back.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static final class IntentLauncher {
        /**
         * A null title or content is accepted; it arrives as an absent extra and is skipped in
         * onCreate.
         */
        public static void start(Context context, String title, String content) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, MarkdownActivity.class);
            intent.putExtra("KEY_TITLE", title);
            intent.putExtra("KEY_CONTENT", content);
            context.startActivity(intent);
        }

    }
}
