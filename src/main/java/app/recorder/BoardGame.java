/*
 * Turns each frame of recognised stones from a camera board into game records. processMove
 * compares the detected stones with chainStones, the stones on the tracker's board, and then does
 * one of three things: it plays new stones through mergeStones and placeAll, removes vanished
 * stones through applyRemoval, or waits. Timestamps in warmPool and coldPool make a new stone
 * count only after it has been seen for 250 ms, and stones that stay long enough move into
 * frozenStones, which detection can no longer delete. A large sudden change sets locked and
 * records lastKey. Any later board change clears the lock, and so does a return to the lastKey
 * position for 250 ms. Every path that changes the board rebuilds chainStones from the board's
 * chains, so the next frame is compared against the current board.
 */
package app.recorder;

import android.content.Context;

import app.core.PreferenceUtil;
import app.game.BoardListener;
import app.game.GameController;
import app.game.MoveListener;
import app.go.Chain;
import app.go.Game;
import app.go.HistoryList;
import app.go.MoveRecord;
import app.go.Point;
import app.go.Stone;
import app.sgf.SgfGame;
import app.sgf.SgfNode;
import app.sgf.SgfPropertyHolder;
import camera.CollectVisit;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import util.StoneColors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BoardGame {

    /**
     * Holds the SGF game and the board; its history cursor gives the last move and its chains are
     * the source of chainStones.
     */
    public final GameController tracker;
    public final boolean lockStonesEnabled;
    /**
     * True until the first processMove call, which reads that frame as the starting position
     * instead of as a move.
     */
    public boolean firstMove;
    /**
     * Maps a detected stone not yet on the board to the time it was first seen; an entry at least
     * 250 ms old makes the stone ready to play. Locking clears it.
     */
    public HashMap<Stone, Long> warmPool;
    /**
     * Maps a starting or ready stone to the time it entered; with locking enabled, an entry 15 s
     * old moves the stone into frozenStones.
     */
    public HashMap<Stone, Long> coldPool;
    /**
     * Stones that detection can no longer delete; only a capture seen in placeAll, or reset, takes
     * a stone out again.
     */
    public HashSet<Stone> frozenStones;
    /**
     * Position key from IndexFormatKt.formatIndices, recorded when locking; it stays empty until
     * the first lock.
     */
    public String lastKey;
    /**
     * Flat copy of every stone in the board's chains, rebuilt after each board change; processMove
     * compares the detected stones with it.
     */
    public ArrayList<Stone> chainStones;
    public boolean locked;
    /**
     * Time at which detection first matched lastKey while locked; 0 means no unlock timer is
     * running.
     */
    public long lockTimeMillis;

    /**
     * Interleaves ready black and white stones into one play order, starting with the colour to
     * move, plays them through placeAll and reports a type 0 Movement through onSuccess. extra is
     * the dead-point list. When the side to move has no ready stone and extra is not empty, onFail
     * runs and nothing is played. onFail also runs when placeAll rejects every stone.
     */
    public static final void mergeStones(ArrayList blackList, ArrayList whiteList, Stone lastStone, BoardGame game, ArrayList extra, Function0 onFail, Function2 onSuccess, String statusMsg) {
        ArrayList mergedList;
        ArrayList longerList;
        int size;
        int blackCount = blackList.size();
        if (blackCount > 1) {
            CollectionsKt.sortWith(blackList, new FrequencyComparator(game));
        }
        int whiteCount = whiteList.size();
        if (whiteCount > 1) {
            CollectionsKt.sortWith(whiteList, new FrequencyOrderComparator(game));
        }
        int blackSize = blackList.size();
        int whiteSize = whiteList.size();
        mergedList = new ArrayList();
        size = Math.min(whiteSize, blackSize);
        // longerList is fixed before lastStone is moved; on equal sizes it is the black list,
        // whose tail from size onwards is then empty.
        if (whiteSize > blackSize) {
            longerList = whiteList;
        } else {
            longerList = blackList;
        }
        // The last placed stone is moved to the end of its colour's list
        if (lastStone != null) {
            // Colour -1 is white throughout this class; putting the marked stone last makes it the
            // final move of its colour.
            if ((byte) -1 == lastStone.color) {
                if (whiteList.contains(lastStone)) {
                    whiteList.remove(lastStone);
                    whiteList.add(lastStone);
                }
            } else if (blackList.contains(lastStone)) {
                blackList.remove(lastStone);
                blackList.add(lastStone);
            }
        }
        Game board = game.tracker.board;
        HistoryList history = board.history;
        // The history cursor may sit before the first move or past the end, and then move stays
        // null.
        int cursor = history.cursor;
        MoveRecord move = null;
        if (cursor >= 0 && cursor < history.size()) {
            move = (MoveRecord) history.get(history.cursor);
        }
        int i;
        // Alternate the colours, starting with the side whose turn it is
        if (StoneColors.opposite(move != null ? move.stone.color : board.handicap == 0 ? (byte) -1 : (byte) 1) == -1) {
            if (whiteList.isEmpty() && !extra.isEmpty()) {
                onFail.invoke();
                return;
            }
            for (i = 0; i < size; i++) {
                mergedList.add(whiteList.get(i));
                mergedList.add(blackList.get(i));
            }
        } else {
            if (blackList.isEmpty() && !extra.isEmpty()) {
                onFail.invoke();
                return;
            }
            for (i = 0; i < size; i++) {
                mergedList.add(blackList.get(i));
                mergedList.add(whiteList.get(i));
            }
        }
        // Appends the unmatched tail of the longer list; with black b1, b2, b3, white w1 and black
        // to move, the order is b1, w1, b2, b3.
        mergedList.addAll(CollectionsKt.slice(longerList, RangesKt.until(size, longerList.size())));
        // placeAll removes rejected stones from mergedList itself, so the check and the Movement
        // below see only stones that were really played.
        game.placeAll(mergedList);
        if (!mergedList.isEmpty()) {
            Iterator it = mergedList.iterator();
            while (it.hasNext()) {
                Stone stone = (Stone) it.next();
                // A played stone needs no warm-up timestamp any more.
                game.warmPool.remove(stone);
            }
            Movement movement = new Movement();
            movement.type = 0;
            movement.isFirstPlay = false;
            movement.playStones.addAll(mergedList);
            onSuccess.invoke(movement, statusMsg);
        } else {
            onFail.invoke();
        }
    }

    /**
     * Deletes the given stones from the board as setup stones through the tracker, then rebuilds
     * chainStones so the next frame is compared against the board without them. It then clears any
     * lock and reports a type 2 Movement listing deleteList.
     */
    public static final void applyRemoval(ArrayList<Stone> deleteList, BoardGame game, Function2<? super Movement, ? super String, Unit> onSuccess, String statusMsg) {
        ArrayList removePoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(deleteList, 10));
        Iterator it = deleteList.iterator();
        while (it.hasNext()) {
            Stone stone = (Stone) it.next();
            removePoints.add(stone.point);
        }
        GameController tracker = game.tracker;
        tracker.removeSetupStones(removePoints);
        game.chainStones.clear();
        Iterable chains = tracker.board.chains;
        Intrinsics.checkNotNullExpressionValue(chains, "getChains(...)");
        Iterator chainIterator = chains.iterator();
        while (chainIterator.hasNext()) {
            Chain chain = (Chain) chainIterator.next();
            game.chainStones.addAll(chain.stones);
        }
        if (game.locked) {
            game.locked = false;
            game.lockTimeMillis = 0L;
        }
        Movement movement = new Movement();
        movement.type = 2;
        movement.deleteStones.addAll(deleteList);
        onSuccess.invoke(movement, statusMsg);
    }

    /**
     * Starts from an SGF game with a bare root node and no stones, so the first processMove always
     * takes the firstMove path.
     */
    public BoardGame(boolean lockStonesEnabled) {
        this.lockStonesEnabled = lockStonesEnabled;
        this.chainStones = new ArrayList();
        SgfGame game = new SgfGame();
        game.root = new SgfNode();
        this.tracker = new GameController(game);
        this.firstMove = true;
        this.warmPool = new HashMap();
        this.coldPool = new HashMap();
        this.frozenStones = new HashSet();
        this.lastKey = "";
    }

    /**
     * Locking rules apply only when both the KEY_LOCK_STONES_V2 preference (default true) and the
     * constructor flag are on. Otherwise every threshold becomes Integer.MAX_VALUE and the jump
     * checks in processMove can never fire.
     */
    public final boolean isLockEnabled() {
        return PreferenceUtil.getBoolean("KEY_LOCK_STONES_V2", true) && this.lockStonesEnabled;
    }

    /**
     * Largest number of stones one frame may add or remove before processMove treats the frame as
     * a jump.
     */
    public final int lockLimit() {
        int limit = isLockEnabled() ? 9 : Integer.MAX_VALUE;
        return limit;
    }

    /**
     * Loads an empty game into the tracker and clears the pools, the chain copy, the lock and the
     * first-move flag, so the next frame is read again as a starting position.
     */
    public final void reset() {
        SgfGame game = new SgfGame();
        game.root = new SgfNode();
        GameController tracker = this.tracker;
        tracker.game = game;
        tracker.loadGameInfo();
        tracker.resetBoard();
        this.chainStones = new ArrayList();
        this.warmPool = new HashMap();
        this.coldPool = new HashMap();
        this.frozenStones = new HashSet();
        this.firstMove = true;
        this.locked = false;
        this.lockTimeMillis = 0L;
        this.lastKey = "";
    }

    /**
     * Locks on the current board. Clearing warmPool makes pending new stones start their 250 ms
     * again. Does nothing if already locked and leaves lockTimeMillis as it is.
     */
    public final void enterLock(int size, Function0<Unit> onSuccess) {
        if (this.locked) {
            return;
        }
        this.warmPool.clear();
        String key = IndexFormatKt.formatIndices(size, this.chainStones);
        this.locked = true;
        this.lastKey = key;
        onSuccess.invoke();
    }

    /**
     * Handles one recognition frame. stones are the detected stones, boardMap holds one value per
     * point in index order, and size is the board width. onMove gets a Movement and the status
     * line when the board changes. onFail gets the status line when the frame locks and an empty
     * string when a lock clears. onSuccess runs for frames that change neither. stones itself is
     * filtered in place.
     */
    public final void processMove(Context context, ArrayList<Stone> stones, int[] boardMap, int size, Function1<? super String, Unit> onFail, Function0<Unit> onSuccess, Function2<? super Movement, ? super String, Unit> onMove) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(stones, "stones");
        Intrinsics.checkNotNullParameter(boardMap, "boardMap");
        long nowTime = System.currentTimeMillis();
        ArrayList deadList = new ArrayList();
        int i = 0;
        int i2 = 0;
        int length = boardMap.length;
        while (i2 < length) {
            i = i2;
            i2++;
            int index = i;
            int value = boardMap[index];
            // x is index % size and y is index / size; with size 19, index 40 gives Point(2, 2)
            // and index 21 gives Point(2, 1).
            int r = index % size;
            int c = index / size;
            Point p = new Point(r, c);
            // For each -1 point in boardMap, the two neighbour visits add nearby points to
            // deadList. A point may be added more than once, which is harmless because deadList is
            // used only through contains and isEmpty.
            if (value == -1) {
                Game.NeighborFinder.visitOrthogonal(new CollectVisit(deadList), p, null, size, 2);
                Game.NeighborFinder.visitSurrounding(new CollectVisit(deadList), p, size);
            }
        }
        // Detected stones on dead points are dropped, so they count neither as added nor as
        // removed.
        CollectionsKt.removeAll(stones, new ContainsFilter(deadList));
        ArrayList<Stone> chainStones = this.chainStones;
        ArrayList oldBlack = new ArrayList();
        Iterator oldBlackIterator = chainStones.iterator();
        while (oldBlackIterator.hasNext()) {
            Object element = oldBlackIterator.next();
            Stone stone = (Stone) element;
            // Board stones on dead points are left out as well, so a stone hidden there is never
            // taken as removed.
            if (stone.isBlack() && !deadList.contains(stone.point)) {
                oldBlack.add(element);
            }
        }
        ArrayList<Stone> chainStones2 = this.chainStones;
        ArrayList oldWhite = new ArrayList();
        Iterator oldWhiteIterator = chainStones2.iterator();
        while (oldWhiteIterator.hasNext()) {
            Object element = oldWhiteIterator.next();
            Stone stone = (Stone) element;
            if ((byte) -1 == stone.color && !deadList.contains(stone.point)) {
                oldWhite.add(element);
            }
        }
        int oldBlackCount = oldBlack.size();
        // oldMap counts board stones outside dead points; when it is 0 the insert-count jump check
        // below does not apply, so a first large batch onto an empty board can be played.
        int oldMap = oldWhite.size() + oldBlackCount;
        ArrayList newBlack = new ArrayList();
        Iterator newBlackIterator = stones.iterator();
        while (newBlackIterator.hasNext()) {
            Object element = newBlackIterator.next();
            Stone stone = (Stone) element;
            if (stone.isBlack()) {
                newBlack.add(element);
            }
        }
        ArrayList newWhite = new ArrayList();
        Iterator newWhiteIterator = stones.iterator();
        while (newWhiteIterator.hasNext()) {
            Object element = newWhiteIterator.next();
            Stone stone = (Stone) element;
            if ((byte) -1 == stone.color) {
                newWhite.add(element);
            }
        }
        ArrayList newBlack2 = new ArrayList();
        // newBlack2 and newWhite2 are detected stones missing from the board (insertions);
        // delBlack and delWhite are board stones missing from detection (removals). Both compare
        // by Stone equality.
        newBlack2.addAll(CollectionsKt.minus(newBlack, CollectionsKt.toSet(oldBlack)));
        int insertBlackCount = newBlack2.size();
        ArrayList delBlack = new ArrayList();
        delBlack.addAll(CollectionsKt.minus(oldBlack, CollectionsKt.toSet(newBlack)));
        int removeBlackCount = delBlack.size();
        ArrayList newWhite2 = new ArrayList();
        newWhite2.addAll(CollectionsKt.minus(newWhite, CollectionsKt.toSet(oldWhite)));
        int insertWhiteCount = newWhite2.size();
        ArrayList delWhite = new ArrayList();
        delWhite.addAll(CollectionsKt.minus(oldWhite, CollectionsKt.toSet(newWhite)));
        int removeWhiteCount = delWhite.size();
        // Points where a removed stone of one colour came back as the other colour
        ArrayList blackSwapWhite = new ArrayList();
        Set delWhiteSet = CollectionsKt.toSet(delWhite);
        Collection blackSwapped = new LinkedHashSet(newBlack2);
        blackSwapped.retainAll(delWhiteSet);
        blackSwapWhite.addAll(blackSwapped);
        // The two swap counts feed isMultiStone and decide further down whether a frame plays
        // stones or deletes them.
        int blackSwapWhiteCount = blackSwapWhite.size();
        ArrayList whiteSwapBlack = new ArrayList();
        Set delBlackSet = CollectionsKt.toSet(delBlack);
        Collection whiteSwapped = new LinkedHashSet(newWhite2);
        whiteSwapped.retainAll(delBlackSet);
        whiteSwapBlack.addAll(whiteSwapped);
        int whiteSwapBlackCount = whiteSwapBlack.size();
        Stone lastStone = null;
        ArrayList centers = new ArrayList();
        Iterator centerIterator = stones.iterator();
        while (centerIterator.hasNext()) {
            Object element = centerIterator.next();
            Stone stone = (Stone) element;
            // Unmarked stones become setup stones on the first frame; the first marked stone, if
            // any, becomes lastStone.
            boolean hasElement = !stone.mark;
            if (hasElement) {
                centers.add(element);
            }
        }
        Iterator markIterator = stones.iterator();
        while (true) {
            if (markIterator.hasNext()) {
                Object element = markIterator.next();
                Stone stone = (Stone) element;
                boolean hasElement = stone.mark;
                if (hasElement) {
                    lastStone = stone;
                    break;
                }
            } else {
                break;
            }
        }
        // The status line lists the six counts above and the three pool sizes. It is taken before
        // this frame changes the pools.
        String queueMsg = "黑添子:" + insertBlackCount + " " + "白添子:" + insertWhiteCount + " " + "黑删子:" + removeBlackCount + " " + "白删子:" + removeWhiteCount + " " + "黑换子:" + blackSwapWhiteCount + " " + "白换子:" + whiteSwapBlackCount + " " + "温水池:" + this.warmPool.size() + " " + "冷水池:" + this.coldPool.size() + " " + "冻结列表:" + this.frozenStones.size() + " ";
        Intrinsics.checkNotNullExpressionValue(queueMsg, "toString(...)");
        if (this.firstMove) {
            this.firstMove = false;
            Iterator poolIterator = stones.iterator();
            while (poolIterator.hasNext()) {
                Stone stone = (Stone) poolIterator.next();
                // Every stone of the first frame starts the freeze clock now, without a warm-up.
                this.warmPool.put(stone, Long.valueOf(nowTime));
                this.coldPool.put(stone, Long.valueOf(nowTime));
            }
            // More than one stone is read as a set-up position; a single stone, or none, is played
            // below as the first move.
            if (stones.size() > 1) {
                // Start a new game with the recognised stones as setup stones
                SgfNode child = new SgfNode();
                SgfGame game = new SgfGame();
                // The new game has SZ on the game, a root node, and one child node holding AB or
                // AW for each unmarked stone; loadGameInfo loads it before stepBack.
                game.addProperty("SZ", String.valueOf(size));
                game.root = child;
                SgfNode node = new SgfNode(child);
                Iterator setupIterator = centers.iterator();
                while (setupIterator.hasNext()) {
                    Stone stone = (Stone) setupIterator.next();
                    boolean black = stone.isBlack();
                    Point point = stone.point;
                    if (black) {
                        node.addProperty("AB", SgfNode.formatCoordinates(new int[]{point.x, point.y}));
                    } else {
                        node.addProperty("AW", SgfNode.formatCoordinates(new int[]{point.x, point.y}));
                    }
                }
                child.addChild(node);
                GameController tracker = this.tracker;
                tracker.game = game;
                tracker.loadGameInfo();
                tracker.stepBack();
                if (lastStone != null) {
                    Point point = lastStone.point;
                    boolean black = lastStone.isBlack();
                    // The marked stone is added only if no chain already covers its point. At a
                    // root node it goes on that node as AB or AW; otherwise a new child node holds
                    // it and becomes the current node after normalizeTree.
                    if (!tracker.board.stoneToChain.containsKey(point)) {
                        if (tracker.currentNode.parent == null) {
                            SgfPropertyHolder node2 = tracker.currentNode;
                            int[] pointValue = {point.x, point.y};
                            if (black) {
                                node2.addProperty("AB", SgfNode.formatCoordinates(pointValue));
                            } else {
                                node2.addProperty("AW", SgfNode.formatCoordinates(pointValue));
                            }
                        } else {
                            SgfNode child3 = new SgfNode(tracker.currentNode);
                            int[] pointValue = {point.x, point.y};
                            if (black) {
                                child3.addProperty("AB", SgfNode.formatCoordinates(pointValue));
                            } else {
                                child3.addProperty("AW", SgfNode.formatCoordinates(pointValue));
                            }
                            tracker.currentNode.addChild(child3);
                            tracker.game.normalizeTree();
                            tracker.currentNode = child3;
                        }
                        // moveListener is told first, with false as its second argument; then the
                        // board adds the stone and boardListener gets it as a one-element list.
                        ArrayList changedList = new ArrayList();
                        Stone stone = new Stone();
                        stone.color = black ? (byte) 1 : (byte) -1;
                        stone.point = point;
                        changedList.add(stone);
                        MoveListener moveListener = tracker.moveListener;
                        if (moveListener != null) {
                            moveListener.onMove(stone, false);
                        }
                        tracker.board.addStone(stone);
                        BoardListener boardListener = tracker.boardListener;
                        if (boardListener != null) {
                            boardListener.onAddStones(changedList);
                        }
                    }
                }
                this.chainStones.clear();
                Iterable chains = tracker.board.chains;
                Intrinsics.checkNotNullExpressionValue(chains, "getChains(...)");
                Iterator chainIterator = chains.iterator();
                while (chainIterator.hasNext()) {
                    Chain chain = (Chain) chainIterator.next();
                    this.chainStones.addAll(chain.stones);
                }
                if (this.locked) {
                    this.locked = false;
                    this.lockTimeMillis = 0L;
                }
                // A type 1 Movement: placeStones holds the setup stones and highlightStone the
                // marked stone, which may be null.
                Movement movement = new Movement();
                movement.type = 1;
                movement.placeStones.addAll(centers);
                movement.highlightStone = lastStone;
                onMove.invoke(movement, queueMsg);
            } else {
                // placeAll may drop the stone if the tracker rejects it, in which case playStones
                // is empty.
                placeAll(stones);
                Movement movement = new Movement();
                movement.type = 0;
                movement.isFirstPlay = true;
                movement.playStones.addAll(stones);
                onMove.invoke(movement, queueMsg);
            }
        } else {
            // Drop pooled stones that are gone from the board and not on a dead point
            HashMap<Stone, Long> coldPool = this.coldPool;
            Set stoneSet = CollectionsKt.toSet(stones);
            Intrinsics.checkNotNullParameter(coldPool, "<this>");
            // The copy keeps only the cold entries whose stone was not detected in this frame.
            // Stones of those entries that sit on dead points keep their timestamps; the rest are
            // removed from coldPool below.
            LinkedHashMap oldFilter = (LinkedHashMap) MapsKt.toMutableMap(coldPool);
            Map remaining = oldFilter;
            Collection coldKeys = oldFilter.keySet();
            Intrinsics.checkNotNullParameter(coldKeys, "<this>");
            coldKeys.removeAll(stoneSet);
            int remainingSize = remaining.size();
            Map emptyMap = MapsKt.emptyMap();
            if (remainingSize != 0) {
                if (remainingSize == 1) {
                    remaining = MapsKt.toSingletonMap(oldFilter);
                }
            } else {
                remaining = emptyMap;
            }
            LinkedHashMap pairs = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) remaining.entrySet()) {
                if (!deadList.contains(((Stone) entry.getKey()).point)) {
                    pairs.put(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) pairs.entrySet()) {
                this.coldPool.remove(entry.getKey());
            }
            // The same filtering for warmPool means a new stone must stay detected, or sit on a
            // dead point, for its 250 ms to add up.
            HashMap<Stone, Long> warmPool = this.warmPool;
            Set stoneSet2 = CollectionsKt.toSet(stones);
            Intrinsics.checkNotNullParameter(warmPool, "<this>");
            LinkedHashMap oldFilter2 = (LinkedHashMap) MapsKt.toMutableMap(warmPool);
            Collection warmKeys = oldFilter2.keySet();
            Intrinsics.checkNotNullParameter(warmKeys, "<this>");
            warmKeys.removeAll(stoneSet2);
            int remainingSize2 = oldFilter2.size();
            Map remaining2 = remainingSize2 != 0 ? remainingSize2 != 1 ? oldFilter2 : MapsKt.toSingletonMap(oldFilter2) : emptyMap;
            LinkedHashMap pairs2 = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) remaining2.entrySet()) {
                if (!deadList.contains(((Stone) entry.getKey()).point)) {
                    pairs2.put(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) pairs2.entrySet()) {
                this.warmPool.remove(entry.getKey());
            }
            // Stones that stayed in the cold pool long enough are frozen, except the last move
            ArrayList craterList = new ArrayList();
            for (Map.Entry<Stone, Long> entry : this.coldPool.entrySet()) {
                Stone key = entry.getKey();
                if (!this.frozenStones.contains(key)) {
                    long duration = nowTime - ((Number) entry.getValue()).longValue();
                    // 15000 ms with locking enabled; otherwise Integer.MAX_VALUE ms, about 24.8
                    // days.
                    int threshold = isLockEnabled() ? 15000 : Integer.MAX_VALUE;
                    if (duration >= threshold) {
                        HistoryList historyList = this.tracker.board.history;
                        int index2 = historyList.cursor;
                        MoveRecord lastMove = (MoveRecord) (index2 >= 0 && index2 < historyList.size() ? historyList.get(historyList.cursor) : null);
                        if (!Intrinsics.areEqual(key, lastMove != null ? lastMove.stone : null)) {
                            craterList.add(key);
                        }
                    }
                }
            }
            // deleteList later drops frozen stones, so detection alone can no longer remove them;
            // a capture in placeAll unfreezes them.
            for (Stone stone : (ArrayList<Stone>) craterList) {
                this.frozenStones.add(stone);
                this.coldPool.remove(stone);
            }
            // With locking on, more than 9 stones appearing in one frame on a non-empty board
            // counts as a jump; for example, 10 new stones at once.
            boolean isConflictStone = oldMap != 0 && insertBlackCount + insertWhiteCount > (isLockEnabled() ? 9 : Integer.MAX_VALUE);
            // A removal jump is any of these: more than lockLimit white removals with no black
            // insertion, the same with the colours swapped, more than lockLimit removals in total
            // with no insertion, or more than lockLimit removals of each colour. For example, 6
            // white and 4 black removed with no insertions gives 10 > 9.
            boolean isUselessPos = insertBlackCount == 0 && removeWhiteCount > lockLimit() || insertWhiteCount == 0 && removeBlackCount > lockLimit()
                    || insertBlackCount == 0 && insertWhiteCount == 0 && removeBlackCount + removeWhiteCount > lockLimit() || removeBlackCount > lockLimit() && removeWhiteCount > lockLimit();
            // With locking on, more than 4 swaps towards either colour in one frame is also a
            // jump.
            boolean isMultiStone = blackSwapWhiteCount > (isLockEnabled() ? 4 : Integer.MAX_VALUE) || whiteSwapBlackCount > (isLockEnabled() ? 4 : Integer.MAX_VALUE);
            boolean shouldJump = isConflictStone || isUselessPos || isMultiStone;
            if (!shouldJump) {
                // New stones count only once they have been seen for a while
                ArrayList readyBlack = new ArrayList();
                ArrayList readyWhite = new ArrayList();
                if (insertWhiteCount > 0 || insertBlackCount > 0) {
                    ArrayList stoneList = new ArrayList();
                    stoneList.addAll(newBlack2);
                    stoneList.addAll(newWhite2);
                    for (Stone stone : (ArrayList<Stone>) stoneList) {
                        Number number = this.warmPool.get(stone);
                        if (number == null) {
                            number = 0L;
                        }
                        Intrinsics.checkNotNull(number);
                        long startTime = number.longValue();
                        // The first sighting only records the time. A later frame at least 250 ms
                        // on makes the stone ready: a stone first seen at 1000 ms becomes ready in
                        // a frame at 1250 ms or later, and never in the frame that first saw it.
                        if (startTime <= 0L) {
                            this.warmPool.put(stone, Long.valueOf(nowTime));
                        } else if (nowTime - startTime >= 250) {
                            if (stone.isBlack()) {
                                readyBlack.add(stone);
                            } else if ((byte) -1 == stone.color) {
                                readyWhite.add(stone);
                            }
                        }
                    }
                }
                for (Stone stone : (List<Stone>) CollectionsKt.plus(readyWhite, readyBlack)) {
                    // Ready stones start the freeze clock unless they already have one.
                    Number number = this.coldPool.get(stone);
                    if (number == null) {
                        number = 0L;
                    }
                    Intrinsics.checkNotNull(number);
                    if (number.longValue() <= 0L) {
                        this.coldPool.put(stone, Long.valueOf(nowTime));
                    }
                }
                ArrayList deleteList = new ArrayList();
                if (removeBlackCount > 0 || removeWhiteCount > 0) {
                    deleteList.addAll(delBlack);
                    deleteList.addAll(delWhite);
                    // Frozen stones never reach applyRemoval.
                    deleteList.removeAll(this.frozenStones);
                }
                int stoneCountNew = CollectionsKt.plus(readyWhite, readyBlack).size();
                int stoneCountOld = deleteList.size();
                // Without swaps, deletions with no insertions are removed, and ready insertions
                // are played. With swaps, a frame without removals plays its stones, and a frame
                // with deletions left removes them first, leaving the insertions to later frames.
                // Every other case ends in onSuccess.
                if (stoneCountNew > 0 || stoneCountOld > 0) {
                    if (blackSwapWhiteCount <= 0 && whiteSwapBlackCount <= 0) {
                        if (insertBlackCount <= 0 && insertWhiteCount <= 0) {
                            applyRemoval(deleteList, this, onMove, queueMsg);
                            return;
                        }
                        if (stoneCountNew > 0) {
                            // mergeStones gets onSuccess as its failure callback and onMove as its
                            // success callback, so a frame where nothing gets played still ends in
                            // onSuccess.
                            mergeStones(readyBlack, readyWhite, lastStone, this, deadList, onSuccess, onMove, queueMsg);
                            return;
                        }
                    } else {
                        if (removeBlackCount <= 0 && removeWhiteCount <= 0) {
                            mergeStones(readyBlack, readyWhite, lastStone, this, deadList, onSuccess, onMove, queueMsg);
                            return;
                        }
                        if (stoneCountOld > 0) {
                            applyRemoval(deleteList, this, onMove, queueMsg);
                            return;
                        }
                    }
                } else {
                    // Unlock once the board has been back at the locked position for a while
                    String key2 = IndexFormatKt.formatIndices(size, stones);
                    // The first frame matching lastKey while locked starts lockTimeMillis; a
                    // matching frame 250 ms or more later clears the lock and calls onFail with an
                    // empty message.
                    if (Intrinsics.areEqual(this.lastKey, key2) && this.locked) {
                        long lockTime = this.lockTimeMillis;
                        if (lockTime <= 0L) {
                            this.lockTimeMillis = nowTime;
                            lockTime = nowTime;
                        }
                        if (nowTime - lockTime >= 250) {
                            this.locked = false;
                            this.lockTimeMillis = 0L;
                            onFail.invoke("");
                            return;
                        }
                    }
                }
            } else if (!this.locked) {
                this.warmPool.clear();
                String key3 = IndexFormatKt.formatIndices(size, this.chainStones);
                this.locked = true;
                this.lastKey = key3;
                onFail.invoke(queueMsg);
                return;
            }
            // Reached by every later frame that changed neither the board nor the lock.
            onSuccess.invoke();
        }
    }

    /**
     * Plays each stone in list order through the tracker, with its colour taken from isBlack.
     * Stones the tracker rejects are removed from the given list, which mergeStones relies on. The
     * method then rebuilds chainStones and clears any lock.
     */
    public final void placeAll(ArrayList<Stone> stones) {
        ArrayList failedMoves = new ArrayList();
        Iterator<Stone> it = stones.iterator();
        while (it.hasNext()) {
            Stone stone = it.next();
            boolean success = this.tracker.placeStone(stone.point, stone.isBlack());
            if (success) {
                // Stones of each chain listed in changedPoints after a successful play lose their
                // warm and cold timestamps and their frozen status, so if the point is filled
                // again, the new stone starts fresh.
                Iterable captured = this.tracker.changedPoints;
                Intrinsics.checkNotNullExpressionValue(captured, "getCaptured(...)");
                Iterator capturedIterator = captured.iterator();
                while (capturedIterator.hasNext()) {
                    Chain chain = (Chain) capturedIterator.next();
                    Iterable chainStones = chain.stones;
                    Intrinsics.checkNotNullExpressionValue(chainStones, "getStones(...)");
                    Iterator stoneIterator = chainStones.iterator();
                    while (stoneIterator.hasNext()) {
                        Stone capturedStone = (Stone) stoneIterator.next();
                        this.warmPool.remove(capturedStone);
                        this.coldPool.remove(capturedStone);
                        this.frozenStones.remove(capturedStone);
                    }
                }
            } else {
                failedMoves.add(stone);
            }
        }
        stones.removeAll(CollectionsKt.toSet(failedMoves));
        this.chainStones.clear();
        Iterable chains = this.tracker.board.chains;
        Intrinsics.checkNotNullExpressionValue(chains, "getChains(...)");
        Iterator chainIterator = chains.iterator();
        while (chainIterator.hasNext()) {
            Chain chain = (Chain) chainIterator.next();
            this.chainStones.addAll(chain.stones);
        }
        if (this.locked) {
            this.locked = false;
            this.lockTimeMillis = 0L;
        }
    }
}
