/*
 * Hands Glide's setup to the one AhQGlideModule created with this object: its builder options, its
 * registry entries and its answer on manifest modules. The request-manager factory here makes each
 * request manager an ImageRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import app.ui.ImageRequestManager;

import cn.garlavik.aq.go.recorder.manager.AhQGlideModule;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module in the form Glide loads it by name (what Glide's annotation processor
 * writes for an AppGlideModule): AhQGlideModule's options and loaders, and request managers that
 * are the app's ImageRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AhQGlideModule appGlideModule;

    /**
     * The context is not kept; the module is given one again on each later call.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new AhQGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set leaves no library module out.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                // Each call yields a new ImageRequestManager, tied to the lifecycle and tree node
                // Glide passes in.
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
