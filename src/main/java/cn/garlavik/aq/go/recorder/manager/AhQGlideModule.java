/*
 * Registers two Glide model loaders so an SgfGame or a Game can be passed straight to Glide, which
 * resolves each to an InputStream of a rendered board image.
 */
package cn.garlavik.aq.go.recorder.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import app.go.Game;
import app.sgf.SgfGame;

public final class AhQGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(SgfGame.class, InputStream.class, new SgfModelLoader.SgfModelLoaderFactory());
        registry.append(Game.class, InputStream.class, new GameModelLoader.GameModelLoaderFactory());
    }
}
