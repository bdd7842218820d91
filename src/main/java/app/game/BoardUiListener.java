/*
 * Turns board events into BoardView changes by posting each one to the main looper. Each update is
 * either an inline Runnable or a StoneAddTask, StoneRemoveTask or MarkUpdateTask that reads this
 * listener's boardView and sound flag. Every update goes through the same Handler, so updates
 * reach the view in the order the events arrived, whatever thread raised them. The static
 * playSound plays a theme sound through SoundManager, loading it into the SoundPool on first use
 * and caching its id by URI.
 */
package app.game;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.garlavik.lib.go.board.Scheme;

import cn.garlavik.lib.go.board.BoardView;

import app.go.Chain;
import app.go.Stone;
import app.sound.SoundLoadListener;
import app.sound.SoundManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 棋盘事件监听接口实现类
 *
 */
public final class BoardUiListener implements app.game.BoardListener {

    /** 主线程消息处理器 */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 声音控制 */
    public boolean soundEnabled = true;
    /** 棋盘控件绑定 */
    public final BoardView boardView;

    /**
     * 构造函数
     *
     * @param boardView 棋盘控件
     */
    public BoardUiListener(BoardView boardView) {
        this.boardView = boardView;
    }

    /** 播放音效，音效尚未加载时先加载 */
    public static void playSound(BoardUiListener boardUiListener, String uri) {
        // Does nothing when sound is off or the uri is empty. A cached non-zero id is played at
        // once. A missing or zero id triggers a load instead, so a load that stored 0 is tried
        // again on the next call.
        if (boardUiListener.soundEnabled) {
            SoundManager soundManager = SoundManager.INSTANCE;
            Context applicationContext = boardUiListener.boardView.getContext().getApplicationContext();
            if (!TextUtils.isEmpty(uri)) {
                HashMap soundIds = soundManager.soundIds;
                Integer soundId = (Integer) soundIds.get(uri);
                if (soundId != null && soundId.intValue() != 0) {
                    soundManager.play(applicationContext, uri);
                } else {
                    SoundPool soundPool = soundManager.soundPool;
                    int loadedId;
                    // 按资源类型选择加载方式
                    if (Scheme.ASSETS.belongsTo(uri)) {
                        try {
                            // Assets are opened as a file descriptor; an IOException stores id 0
                            // for this uri.
                            loadedId = soundPool.load(applicationContext.getAssets().openFd(Scheme.ASSETS.crop(uri)), 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            loadedId = 0;
                        }
                    } else if (Scheme.FILE.belongsTo(uri)) {
                        loadedId = soundPool.load(Scheme.FILE.crop(uri), 1);
                    } else if (Scheme.RAW.belongsTo(uri)) {
                        // The value from Scheme.RAW.crop is parsed as an int resource id; non-numeric text
                        // throws NumberFormatException, which is not caught here.
                        loadedId = soundPool.load(applicationContext, Integer.parseInt(Scheme.RAW.crop(uri)), 1);
                    } else {
                        loadedId = soundPool.load(uri, 1);
                    }
                    // The id is cached before loading completes, so a second call in the meantime
                    // sees a non-zero id and calls play instead of loading again.
                    soundIds.put(uri, loadedId);
                    // SoundPool holds a single completion listener, so this replaces any listener
                    // an earlier load registered; the new one is bound to this uri.
                    soundPool.setOnLoadCompleteListener(new SoundLoadListener(soundManager, applicationContext, uri));
                }
            }
        }
    }

    @Override
    public void onClear() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BoardUiListener.this.boardView.reset();
            }
        });
    }

    @Override
    public void onAddStones(ArrayList<Stone> moves) {
        // The task keeps this list itself rather than a copy and reads it later on the main
        // thread.
        mainHandler.post(new StoneAddTask(this, moves));
    }

    @Override
    public void onMarks(HashSet<Chain> markedChains, boolean playSound) {
        // MarkUpdateTask keeps this set instance; GameController passes its changedPoints set,
        // which its next playMove clears.
        mainHandler.post(new MarkUpdateTask(this, markedChains, playSound));
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        // Read only inside playSound when it runs, so tasks already posted but not yet run also
        // see the new value.
        this.soundEnabled = enabled;
    }

    @Override
    public void onMove(final Stone move, final boolean silent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BoardUiListener.this.boardView.addStone(move);
                // GameController passes its z2 flag as silent, so moves replayed by showNode are
                // drawn without the move sound.
                if (!silent) {
                    BoardUiListener.playSound(BoardUiListener.this, BoardUiListener.this.boardView.getGoTheme().sounds.moveSound);
                }
            }
        });
    }

    @Override
    public void onRemoveStones(ArrayList<Stone> moves) {
        mainHandler.post(new StoneRemoveTask(this, moves));
    }

    @Override
    public void onHighlight(final Stone move) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BoardUiListener.this.boardView.setHighlightStone(move);
            }
        });
    }
}
