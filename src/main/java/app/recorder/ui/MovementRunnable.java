/*
 * Reacts to a board Movement for the third-party play activity, with two behaviors chosen by mode.
 * Mode 0 finds the first played stone that is not of the stored current color, turns it into a
 * coordinate and speaks it, adding an atari or capture reminder. Any other mode finds the first
 * stone of the current color and hands the move to the core helper. A movement of type 1, or a
 * first play, takes neither path: it snapshots a board onto the activity and calls
 * checkBoardState.
 */
package app.recorder.ui;

import android.util.Log;

import app.analysis.AnalysisMove;
import app.core.PreferenceUtil;
import app.go.Chain;
import app.go.Game;
import app.go.Stone;
import app.recorder.Movement;
import app.storage.AppStorage;
import app.storage.GoNotation;
import app.ui.TtsSpeaker;
import cn.garlavik.go.recorder.CoordsLogCallback;
import cn.garlavik.go.recorder.IgnoreCoordsCallback;
import cn.garlavik.go.recorder.PlayOnThirdPartyActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.go.recorder.SpeechRepeatAction;

import java.util.HashSet;

import util.StoneColors;
import java.util.Iterator;

import kotlin.jvm.internal.Ref;

public final class MovementRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 for the spoken-move path, any other value for the core-helper
     * path.
     */
    public final int mode;

    public final Movement movement;
    public final PlayOnThirdPartyActivity activity;

    public MovementRunnable(Movement movement, PlayOnThirdPartyActivity activity, int mode) {
        this.mode = mode;
        this.movement = movement;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayOnThirdPartyActivity activity = this.activity;
        Movement movement = this.movement;
        switch (this.mode) {
            case 0: {
                int type = movement.type;
                // Type 1 movements and the first play skip move handling; the else branch stores
                // the board and re-validates instead.
                if (type != 1 && !movement.isFirstPlay) {
                    Stone stone = null;
                    if (type == 0) {
                        Iterator<Stone> iterator = movement.playStones.iterator();
                        while (iterator.hasNext()) {
                            Stone candidate = iterator.next();
                            // Only type 0 searches, taking the first stone whose color differs
                            // from AppStorage's current color; if none differs, stone stays null
                            // and nothing is spoken.
                            if (AppStorage.getCurrentColor() != candidate.color) {
                                stone = candidate;
                                break;
                            }
                        }
                    }

                    if (stone != null) {
                        // The presenter's level serves as board size for both the coordinate
                        // conversion and the speech call.
                        int boardSize = activity.getPresenter().state.level;
                        AnalysisMove analysisMove = new AnalysisMove();
                        analysisMove.coordinate = GoNotation.toCoordinate(stone.point, boardSize);
                        analysisMove.color = stone.color;
                        // Wrapped in a Ref so SpeechRepeatAction gets the same holder that the
                        // checks below fill in.
                        Ref.ObjectRef<String> reminder = new Ref.ObjectRef<>();
                        reminder.element = "";
                        // The reminder check is on unless the preference has been stored as false.
                        if (PreferenceUtil.getBoolean("KEY_ATARI_AND_CAPTURE_REMINDER", true)) {
                            Game game = activity.getPresenter().state.overlay.gameController.board;
                            Iterable<Chain> chains;
                            if (game != null) {
                                // Only opponent chains touching the new stone are examined; with a
                                // null board there is nothing to check.
                                chains = game.adjacentChains(stone.point, StoneColors.opposite(stone.color));
                            } else {
                                chains = null;
                            }
                            // A chain left with a single liberty is in atari.
                            Chain atariChain = null;
                            if (chains != null) {
                                for (Chain chain : chains) {
                                    if (chain.liberties.size() == 1) {
                                        atariChain = chain;
                                        break;
                                    }
                                }
                            }

                            // Atari takes priority; a capture is announced only when no adjacent
                            // chain is in atari and the controller's changedPoints set is
                            // non-empty.
                            if (atariChain != null) {
                                reminder.element = activity.getString(R.string.atari);
                                Log.e("PlayOnThirdParty", "打吃");
                            } else {
                                HashSet captured = activity.getPresenter().state.overlay.gameController.changedPoints;
                                if (!captured.isEmpty()) {
                                    reminder.element = activity.getString(R.string.capture);
                                    Log.e("PlayOnThirdParty", "提子");
                                }
                            }
                        }

                        // An empty reminder leaves plain move speech.
                        TtsSpeaker.speakMove(analysisMove, boardSize, reminder.element, new SpeechRepeatAction(analysisMove, boardSize, reminder));
                    }
                } else {
                    // Stores the presenter's board as the activity's current board before
                    // checkBoardState runs.
                    activity.currentBoard = activity.getPresenter().state.overlay.gameController.board;
                    activity.checkBoardState();
                }

                // Runs after both the spoken and the snapshot paths of mode 0, so the turn text
                // refreshes after every movement.
                activity.getSceneController().updateTurnText();
                return;
            }
            default: {
                int type = movement.type;
                if (type != 1 && !movement.isFirstPlay) {
                    Stone stone = null;
                    if (type == 0) {
                        Iterator<Stone> iterator = movement.playStones.iterator();
                        while (iterator.hasNext()) {
                            Stone candidate = iterator.next();
                            // The opposite color test from mode 0: the first stone matching the
                            // current color is taken.
                            if (AppStorage.getCurrentColor() == candidate.color) {
                                stone = candidate;
                                break;
                            }
                        }
                    } else if (type == 1) {
                        Iterator<Stone> iterator = movement.placeStones.iterator();
                        while (iterator.hasNext()) {
                            Stone candidate = iterator.next();
                            if (AppStorage.getCurrentColor() == candidate.color) {
                                stone = candidate;
                                break;
                            }
                        }
                    }

                    if (stone != null) {
                        // Board size here comes from the engine state, while the points and level
                        // passed to accept come from the presenter.
                        int boardSize = activity.getEngine().engineState.level;
                        AnalysisMove analysisMove = new AnalysisMove();
                        analysisMove.coordinate = GoNotation.toCoordinate(stone.point, boardSize);
                        analysisMove.color = stone.color;
                        activity.getCoreHelper().accept(activity.getPresenter().state.points, activity.getPresenter().state.level, analysisMove, CoordsLogCallback.INSTANCE, IgnoreCoordsCallback.INSTANCE);
                    }
                } else {
                    // Stores the engine's recording board into savedBoard, not currentBoard; this
                    // mode never refreshes the turn text.
                    activity.savedBoard = activity.getEngine().engineState.recordingState.gameController.board;
                    activity.checkBoardState();
                }
                return;
            }
        }
    }
}
