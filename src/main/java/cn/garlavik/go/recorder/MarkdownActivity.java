package cn.garlavik.go.recorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import app.recorder.ui.BaseActivity;
import z8.j_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarkdownActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public String title;
    public String content;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_markdown);
        Intent intent = this.getIntent();
        // Either extra may be missing. In that case title or content stays null.
        if (intent != null) {
            this.title = intent.getStringExtra("KEY_TITLE");
            this.content = intent.getStringExtra("KEY_CONTENT");
        }

        d.a_2 actionBar = this.v();
        if (actionBar != null) {
            actionBar.a(true);
        }

        String title = this.title;
        if (title != null) {
            this.setTitle(title);
        }

        String content = this.content;
        // Without content nothing is rendered and the view stays empty.
        if (content != null) {
            TextView markdownView = (TextView) this.findViewById(R.id.markdown_view);

            m7.e_2 markwonBuilder = new m7.e_2(this);
            n7.p_2 corePlugin = new n7.p_2();
            ArrayList registeredPlugins = markwonBuilder.b;
            registeredPlugins.add(corePlugin);
            com.bumptech.glide.l_2 requestManager = com.bumptech.glide.c_2.a(this).e.c(this);
            s7.a_2 imageLoader = new s7.a_2(requestManager);
            registeredPlugins.add(new s7.b_2(imageLoader));
            m7.f_2.a_2 configBuilder = new m7.f_2.a_2();
            m7.n_2.a_2 visitorBuilder = new m7.n_2.a_2();
            m7.j_2.a_2 propsBuilder = new m7.j_2.a_2();
            // Two plugins are added just above, so this exception cannot occur on this path.
            if (registeredPlugins.isEmpty()) {
                throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
            } else {
                m7.p_2 pluginRegistry = new m7.p_2(registeredPlugins);
                ArrayList orderedPlugins = pluginRegistry.a;
                // Resolve plugin dependencies, keeping the core plugin first
                for (Object next : registeredPlugins) {
                    m7.h_2 plugin = (m7.h_2) next;
                    if (!orderedPlugins.contains(plugin)) {
                        HashSet pending = pluginRegistry.b;
                        // A plugin met again while still pending means it lies on a dependency
                        // cycle, so the build fails.
                        if (pending.contains(plugin)) {
                            String message = "Cyclic dependency chain found: " + pending;
                            throw new IllegalStateException(message);
                        }
                        pending.add(plugin);
                        // h() runs between add and remove, so any re-entry into this plugin during
                        // it is caught as a cycle.
                        plugin.h();
                        pending.remove(plugin);
                        // This is re-checked after h() so a plugin is never added to the ordered
                        // list twice.
                        if (!orderedPlugins.contains(plugin)) {
                            if (n7.p_2.class.isAssignableFrom(plugin.getClass())) {
                                orderedPlugins.add(0, plugin);
                                continue;
                            }
                            orderedPlugins.add(plugin);
                        }
                    }
                }

                u9.c_2.a_2 parserBuilder = new u9.c_2.a_2();
                float density = markwonBuilder.a.getResources().getDisplayMetrics().density;
                m6.g_2 dips = new m6.g_2(density);
                n7.r_2.a_2 themeBuilder = new n7.r_2.a_2();
                themeBuilder.e = -1;
                themeBuilder.f = -1;
                themeBuilder.d = dips.b(8);
                themeBuilder.a = dips.b(24);
                themeBuilder.b = dips.b(4);
                themeBuilder.c = dips.b(1);
                themeBuilder.e = dips.b(1);
                themeBuilder.f = dips.b(4);

                // The configuration hooks run in resolved order, so a plugin placed at index 0
                // configures before the others.
                for (m7.h_2 plugin : (ArrayList<m7.h_2>) orderedPlugins) {
                    plugin.k();
                    plugin.g();
                    plugin.a(configBuilder);
                    plugin.c(visitorBuilder);
                    plugin.e(propsBuilder);
                }

                n7.r_2 theme = new n7.r_2(themeBuilder);
                Map propsMap = Collections.unmodifiableMap(propsBuilder.a);
                m7.j_2 props = new m7.j_2(propsMap);
                configBuilder.a = theme;
                configBuilder.g = props;
                // Each default below fills only a slot that no plugin set, so plugin choices
                // always win.
                if (configBuilder.b == null) {
                    configBuilder.b = new q7.b_2();
                }
                if (configBuilder.c == null) {
                    configBuilder.c = new kotlinx.coroutines.a0_2();
                }
                if (configBuilder.d == null) {
                    configBuilder.d = new m7.d_2();
                }
                if (configBuilder.e == null) {
                    configBuilder.e = new r7.a_2.a_3();
                }
                if (configBuilder.f == null) {
                    configBuilder.f = new q7.b_2();
                }
                m7.f_2 configuration = new m7.f_2(configBuilder);
                m7.l_2 visitorFactory = new m7.l_2(visitorBuilder, configuration);
                List pluginList = Collections.unmodifiableList(orderedPlugins);
                m7.g_2 markwon = new m7.g_2(markwonBuilder.c, new u9.c_2(parserBuilder), visitorFactory, pluginList, markwonBuilder.d);

                String markdown = content;
                // Each plugin's d() receives the previous plugin's output, so plugin order affects
                // the final text.
                for (m7.h_2 plugin : (List<m7.h_2>) pluginList) {
                    markdown = plugin.d(markdown);
                }

                u9.c_2 parser = markwon.c;
                // A plugin that returns null from d() ends rendering with this exception.
                if (markdown == null) {
                    throw new NullPointerException("input must not be null");
                }
                q9.h_2 documentParser = new q9.h_2(parser.a, parser.c, parser.b);

                // Feed the input to the parser line by line
                int lineStart = 0;
                // The loop feeds one line at a time. A line ends at \n or \r, and \r\n counts as a
                // single break. For "a\r\nb", "a" is fed, lineStart becomes 3, and "b" is left for
                // the tail step.
                while (true) {
                    int length = markdown.length();
                    int lineEnd = lineStart;
                    while (true) {
                        if (lineEnd >= length) {
                            // -1 marks that no further terminator exists, so the rest of the text
                            // is the tail.
                            lineEnd = -1;
                            break;
                        }
                        char ch = markdown.charAt(lineEnd);
                        if (ch == '\n' || ch == '\r') {
                            break;
                        }
                        lineEnd++;
                    }
                    if (lineEnd == -1) {
                        break;
                    }
                    documentParser.i(markdown.substring(lineStart, lineEnd));
                    lineStart = lineEnd + 1;
                    // The bound check keeps charAt(lineStart) in range when \r is the last
                    // character.
                    if (lineStart < markdown.length() && markdown.charAt(lineEnd) == '\r' && markdown.charAt(lineStart) == '\n') {
                        lineEnd += 2;
                        lineStart = lineEnd;
                    }
                }
                // This feeds text after the last terminator. lineStart == 0 covers input with no
                // terminator at all. Input "a\n" ends with lineStart == length, so no empty extra
                // line is fed. Empty input feeds nothing.
                if (markdown.length() > 0 && (lineStart == 0 || lineStart < markdown.length())) {
                    documentParser.i(markdown.substring(lineStart));
                }
                documentParser.f(documentParser.n);

                LinkedHashMap definitions = documentParser.m;
                List<w9.a_2> blocks = documentParser.k;
                // Inline parsing starts only after every line is fed, so it sees the complete
                // definitions map and block list.
                i3.d_2 inlineContext = new i3.d_2(blocks, definitions);
                q9.m_2 inlineParser = new q9.m_2(inlineContext);
                Iterator blockIterator = documentParser.o.iterator();
                while (blockIterator.hasNext()) {
                    ((v9.c_2) blockIterator.next()).b(inlineParser);
                }
                t9.r_2 rootNode = documentParser.l.a;
                for (u9.d_2 postProcessor : (ArrayList<u9.d_2>) parser.d) {
                    // Each post-processor's result replaces the root, so the last one decides the
                    // tree that gets rendered.
                    rootNode = postProcessor.a();
                }

                for (m7.h_2 plugin : (List<m7.h_2>) pluginList) {
                    plugin.f();
                }

                m7.l_2 renderFactory = (m7.l_2) markwon.d;
                m7.f_2 sharedProps = renderFactory.b;
                androidx.lifecycle.o_2 renderProps = new androidx.lifecycle.o_2(1);
                m7.n_2.a_2 renderBuilder = (m7.n_2.a_2) renderFactory.a;
                m7.b_2 blockHandler = new m7.b_2();
                m7.r_2 spannableBuilder = new m7.r_2();
                Map nodeRenderers = Collections.unmodifiableMap(renderBuilder.a);
                m7.n_2 renderer = new m7.n_2(sharedProps, renderProps, spannableBuilder, nodeRenderers, blockHandler);
                // Rendering walks the tree from the root, filling spannableBuilder with text and
                // recorded spans.
                rootNode.a(renderer);

                for (m7.h_2 plugin : (List<m7.h_2>) pluginList) {
                    plugin.b();
                }

                m7.r_2 rendererBuilder = renderer.c;
                rendererBuilder.getClass();
                SpannableStringBuilder text = new m7.r_2.b_2(rendererBuilder.a);
                // Spans are applied only after the full text exists. Each record holds the span,
                // start, end and flags for setSpan.
                for (m7.r_2.a_2 renderSpan : (ArrayDeque<m7.r_2.a_2>) rendererBuilder.b) {
                    text.setSpan(renderSpan.a, renderSpan.b, renderSpan.c, renderSpan.d);
                }

                // When rendering yields no text but the input was not empty, the raw content is
                // shown if markwon.e is true.
                if (TextUtils.isEmpty(text) && markwon.e && !TextUtils.isEmpty(content)) {
                    text = new SpannableStringBuilder(content);
                }

                // Plugins see the finished text before it is set and get the view again after it
                // is set.
                for (m7.h_2 plugin : (List<m7.h_2>) pluginList) {
                    plugin.j(markdownView, text);
                }

                markdownView.setText(text, markwon.b);

                for (m7.h_2 plugin : (List<m7.h_2>) pluginList) {
                    plugin.i(markdownView);
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        j_2.f(item, "item");
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static final class IntentLauncher {
        /**
         * A null title keeps the default title. A null content leaves the screen blank.
         */
        public static void start(Context context, String title, String content) {
            j_2.f(context, "context");
            Intent intent = new Intent(context, MarkdownActivity.class);
            intent.putExtra("KEY_TITLE", title);
            intent.putExtra("KEY_CONTENT", content);
            context.startActivity(intent);
        }

    }
}
