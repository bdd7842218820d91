/*
 * Keeps an SGF game tree and a Game board in step: currentNode marks the shown position, and board
 * holds the stones for the path from the root to it. playMove, goToNode and loadSetupStones apply
 * one node at a time onto the existing board. showNode rebuilds from scratch by resetting and
 * replaying the whole root-to-node path. Each change goes to the optional boardListener for
 * drawing and the optional moveListener for analysis, and either may be null. Tree edits in
 * placeStone and removeSetupStones call normalizeTree on the SgfGame, and removeSetupStones then
 * rebuilds the board through reloadTree.
 */
package app.game;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import app.go.Chain;
import app.go.Game;
import app.go.MoveRecord;
import app.go.Point;
import app.go.Stone;
import app.sgf.SgfGame;
import app.sgf.SgfNode;
import app.sgf.SgfPropertyHolder;

/**
 * 游戏控制器
 *
 * 负责落子、步进、删除节点、设置摆放、状态重建等操作。
 *
 */
public final class GameController {
    /** 当前节点 */
    public SgfNode currentNode;
    /** 当前游戏状态 */
    public Game board;
    /** 本手提掉的棋串 */
    public final HashSet changedPoints = new HashSet();
    /** SGF游戏记录 */
    public SgfGame game;
    /** 棋盘事件监听 */
    public BoardListener boardListener;
    /** 落子事件监听 */
    public MoveListener moveListener;

    /**
     * Both listeners start null, so the board built by loadGameInfo here is created without
     * notifying anyone.
     */
    public GameController(SgfGame game) {
        this.game = game;
        boardListener = null;
        this.moveListener = null;
        loadGameInfo();
    }

    /** 删除节点（静态方法） */
    public static void removeNode(SgfNode sgfNode) {
        // Takes a node out of the tree and splices its children into its parent; a node without a
        // parent is left as it is.
        SgfNode parent = sgfNode.getParent();
        if (parent != null) {
            SgfNode sgfNode2 = parent.mainChild;
            TreeSet<SgfNode> treeSet = parent.variations;
            if (sgfNode2 == sgfNode) {
                sgfNode2.variationIndex = -1;
                sgfNode2.parent = null;
                sgfNode2.setLink(null);
                parent.mainChild = null;
                // 用父节点的第一个变化分支接替主分支
                Iterator<SgfNode> it = treeSet.iterator();
                if (it.hasNext()) {
                    SgfNode next = it.next();
                    SgfNode sgfNode3 = parent.mainChild;
                    if (sgfNode3 != null) {
                        sgfNode3.variationIndex = -1;
                        sgfNode3.parent = null;
                        sgfNode3.setLink(null);
                    }
                    parent.mainChild = next;
                    next.variationIndex = 0;
                    next.parent = parent;
                    next.setLink(parent);
                    it.remove();
                }
            } else {
                // A node that is only a variation is unlinked and removed from the parent's
                // variations.
                sgfNode.variationIndex = -1;
                sgfNode.parent = null;
                sgfNode.setLink(null);
                treeSet.remove(sgfNode);
            }
            // The removed node's main line is handed back to the parent through addChild.
            SgfNode sgfNode4 = sgfNode.mainChild;
            if (sgfNode4 != null) {
                parent.addChild(sgfNode4);
            }
            // Its variations are relinked to the parent and merged into the parent's TreeSet,
            // where they take that set's ordering.
            TreeSet<SgfNode> treeSet2 = sgfNode.variations;
            if (!treeSet2.isEmpty()) {
                Iterator<SgfNode> it2 = treeSet2.iterator();
                while (it2.hasNext()) {
                    SgfNode next2 = it2.next();
                    next2.setLink(parent);
                }
                treeSet.addAll(treeSet2);
            }
        }
    }

    /** 下一手棋 */
    public final Stone playMove(SgfNode sgfNode, Point point, boolean z, boolean z2) {
        // z is the capture-sound flag sent to onMarks and to moveListener.onMove. z2 silences the
        // board's move sound and, when true, holds back moveListener.onMove.
        Stone stone = new Stone();
        // Black is encoded as 1 and white as -1, the same encoding loadSetupStones and the
        // listeners use.
        stone.color = sgfNode.isBlack() ? (byte) 1 : (byte) -1;
        // A node without a positive moveNumber numbers the stone by nodeNumber instead: moveNumber
        // 0 with nodeNumber 5 gives a stone numbered 5.
        int i = sgfNode.moveNumber;
        if (i <= 0) {
            i = sgfNode.nodeNumber;
        }
        stone.moveNumber = i;
        stone.nodeNumber = sgfNode.nodeNumber;
        stone.point = point;
        // board.play fills this shared set with the chains the move captures, so it is emptied
        // first. Listeners receive this same instance, which the next call clears again.
        this.changedPoints.clear();
        String moveValue = sgfNode.getMoveValue();
        // Setup nodes always take the board branch; a move value of "tt", "zz" or empty takes the
        // other branch.
        if (sgfNode.isSetupNode() || (!"tt".equals(moveValue) && !"zz".equals(moveValue) && !"".equals(moveValue))) {
            this.board.play(stone, this.changedPoints);
            BoardListener boardListener = this.boardListener;
            if (boardListener != null) {
                boardListener.onMove(stone, z2);
                // Capture marks are sent only when something was taken and only after the stone is
                // drawn; the highlight goes last.
                if (!this.changedPoints.isEmpty()) {
                    this.boardListener.onMarks(this.changedPoints, z);
                }
                this.boardListener.onHighlight(stone);
            }
        } else {
            // 停一手：只记入历史，不在棋盘上落子
            MoveRecord moveRecord = new MoveRecord(stone, new LinkedHashSet<>());
            // The record carries an empty capture set, so history gains one entry while no stone
            // is placed.
            this.board.history.add(moveRecord);
            BoardListener boardListener2 = this.boardListener;
            if (boardListener2 != null) {
                boardListener2.onHighlight(stone);
            }
        }
        // With z2 true, as in showNode, the move is left out here and reported later in one
        // onMoves batch.
        if (!z2) {
            MoveListener moveListener = this.moveListener;
            if (moveListener != null) {
                moveListener.onMove(stone, z);
            }
        }
        return stone;
    }

    /** 删除指定端点的黑白棋设置 */
    public final void removeSetupStones(ArrayList<Point> arrayList) {
        boolean isMoveNode;
        boolean contains;
        boolean contains2;
        // Walks from currentNode toward the root and removes each listed point from the first node
        // that placed it. Handled points are taken out of the caller's list, so on return it holds
        // only points that were never found.
        SgfNode sgfNode = this.currentNode;
        boolean z = false;
        while (sgfNode != null && !arrayList.isEmpty()) {
            SgfNode parent = sgfNode.getParent();
            // Iterates from the end so that removing a handled point by index does not shift
            // points still to be checked.
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                Point point = arrayList.get(size);
                String format = SgfNode.formatCoordinates(new int[]{point.x, point.y});
                // A setup node matches through its AB or AW list; any other node matches only when
                // its move value equals the point.
                if (sgfNode.isSetupNode()) {
                    contains = sgfNode.getProperty("AB").contains(format);
                    contains2 = sgfNode.getProperty("AW").contains(format);
                    isMoveNode = false;
                } else {
                    isMoveNode = format.equals(sgfNode.getMoveValue());
                    contains = false;
                    contains2 = false;
                }
                boolean z2 = contains2 | isMoveNode;
                if (z2 | contains) {
                    // A matched move node is removed from the tree outright; a matched setup node
                    // only loses this coordinate.
                    if (!sgfNode.isMoveNode()) {
                        if (sgfNode.isSetupNode()) {
                            String property = sgfNode.getProperty("AW");
                            String property2 = sgfNode.getProperty("AB");
                            String format2 = SgfNode.formatCoordinates(new int[]{point.x, point.y});
                            if (property.contains(format2)) {
                                // The comma list is split, the coordinate dropped and the rest
                                // rejoined. For example, AW "dd,pp" without "pp" becomes "dd", and
                                // a lone entry leaves an empty string.
                                ArrayList arrayList2 = new ArrayList(Arrays.asList(property.split(",")));
                                arrayList2.remove(format2);
                                StringBuilder sb = new StringBuilder();
                                Iterator it = arrayList2.iterator();
                                if (it.hasNext()) {
                                    while (true) {
                                        sb.append((String) it.next());
                                        if (!it.hasNext()) {
                                            break;
                                        } else {
                                            sb.append(",");
                                        }
                                    }
                                }
                                sgfNode.properties.put("AW", sb.toString());
                            }
                            if (property2.contains(format2)) {
                                ArrayList arrayList3 = new ArrayList(Arrays.asList(property2.split(",")));
                                arrayList3.remove(format2);
                                StringBuilder sb2 = new StringBuilder();
                                Iterator it2 = arrayList3.iterator();
                                if (it2.hasNext()) {
                                    while (true) {
                                        sb2.append((String) it2.next());
                                        if (!it2.hasNext()) {
                                            break;
                                        } else {
                                            sb2.append(",");
                                        }
                                    }
                                }
                                sgfNode.properties.put("AB", sb2.toString());
                            }
                            // A setup node left with neither white nor black stones is removed
                            // from the tree.
                            if (sgfNode.getProperty("AW").isEmpty() && sgfNode.getProperty("AB").isEmpty()) {
                                removeNode(sgfNode);
                            }
                        }
                    } else {
                        removeNode(sgfNode);
                    }
                    arrayList.remove(size);
                    z = true;
                }
            }
            // Unfound points are looked for in the parent on the next pass. With no parent and
            // nothing left, sgfNode is not advanced and the loop ends through its own condition.
            if (parent != null) {
                sgfNode = parent;
            } else if (arrayList.isEmpty()) {
            } else {
                // 剩余点位从根节点的摆子中删除
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    // At the root, leftover points are removed from the game-level AW and AB, the
                    // initial setup that resetBoard loads; points found in neither stay in the
                    // list.
                    Point point2 = arrayList.get(size2);
                    String property3 = this.game.getProperty("AW");
                    String property4 = this.game.getProperty("AB");
                    String format3 = SgfNode.formatCoordinates(new int[]{point2.x, point2.y});
                    boolean contains3 = property3.contains(format3);
                    if (contains3) {
                        ArrayList arrayList4 = new ArrayList(Arrays.asList(property3.split(",")));
                        arrayList4.remove(format3);
                        StringBuilder sb3 = new StringBuilder();
                        Iterator it3 = arrayList4.iterator();
                        if (it3.hasNext()) {
                            while (true) {
                                sb3.append((String) it3.next());
                                if (!it3.hasNext()) {
                                    break;
                                } else {
                                    sb3.append(",");
                                }
                            }
                        }
                        this.game.properties.put("AW", sb3.toString());
                    }
                    boolean contains4 = property4.contains(format3);
                    if (contains4) {
                        ArrayList arrayList5 = new ArrayList(Arrays.asList(property4.split(",")));
                        arrayList5.remove(format3);
                        StringBuilder sb4 = new StringBuilder();
                        Iterator it4 = arrayList5.iterator();
                        if (it4.hasNext()) {
                            while (true) {
                                sb4.append((String) it4.next());
                                if (!it4.hasNext()) {
                                    break;
                                } else {
                                    sb4.append(",");
                                }
                            }
                        }
                        this.game.properties.put("AB", sb4.toString());
                    }
                    if (contains3 || contains4) {
                        arrayList.remove(size2);
                        z = true;
                    }
                }
                // The method returns here either way, because there is no parent left to visit.
                if (z) {
                    this.game.normalizeTree();
                    reloadTree();
                    return;
                }
                return;
            }
        }
        // Any change rebuilds the board from the root, since a removed stone may sit anywhere on
        // the current path.
        if (z) {
            this.game.normalizeTree();
            reloadTree();
        }
    }

    /** 加载游戏信息并创建游戏维护器 */
    public final void loadGameInfo() {
        // Replaces board with a new Game built from the tree's size, komi and handicap, and puts
        // currentNode back at the root without telling the listeners.
        int boardSize = this.game.getBoardSize();
        float komi = this.game.getKomi();
        String property = this.game.getProperty("HA");
        int i = 0;
        if (!TextUtils.isEmpty(property)) {
            try {
                // A non-numeric HA is logged and treated as no handicap.
                i = Integer.parseInt(property);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Values of 1 or less all become 0: HA "1" gives 0, while HA "3" gives 3.
        if (i <= 1) {
            i = 0;
        }
        Game game = new Game(komi, boardSize, i);
        this.board = game;
        // GN, PB and PW are copied into the board's name, value and comment fields.
        game.properties.name = this.game.getProperty("GN");
        this.board.properties.value = this.game.getProperty("PB");
        this.board.properties.comment = this.game.getProperty("PW");
        this.currentNode = this.game.root;
    }

    /** 重置游戏状态到初始局面 */
    public final void resetBoard() {
        // Empties the existing board's chains, stone lookup, history cursor and move count in
        // place instead of building a new Game.
        this.changedPoints.clear();
        this.board.chains.clear();
        this.board.stoneToChain.clear();
        this.board.history.cursor = -1;
        this.board.moveCount = 0;
        // Listeners are cleared before the setup is loaded, so the stones added next are not wiped
        // by the clear.
        BoardListener boardListener = this.boardListener;
        if (boardListener != null) {
            boardListener.onClear();
        }
        MoveListener moveListener = this.moveListener;
        if (moveListener != null) {
            moveListener.onReset();
        }
        // The game-level setup is loaded with z false, so moveListener receives each setup stone
        // as its own onMove.
        loadSetupStones(this.game, false);
    }

    /** 将当前节点定位到指定节点 */
    public final void goToNode(SgfNode sgfNode) {
        // Applies only this node's move or setup on top of the current board without replaying
        // ancestors, so the board is expected to show the parent's position already; null is
        // ignored.
        if (sgfNode != null) {
            if (sgfNode.isMoveNode()) {
                int[] parseCoordinates = SgfNode.parseCoordinates(sgfNode.getMoveValue());
                // Moves reached this way play capture sounds and are reported to moveListener.
                playMove(sgfNode, new Point(parseCoordinates[0], parseCoordinates[1]), true, false);
            } else if (sgfNode.isSetupNode()) {
                loadSetupStones(sgfNode, false);
            }
            this.currentNode = sgfNode;
        }
    }

    /** 加载摆点 */
    public final ArrayList<Stone> loadSetupStones(SgfPropertyHolder sgfPropertyHolder, boolean z) {
        // Reads AB, AW and AE from any property holder. The returned list holds the AB stones
        // first, then the AW stones, and never the AE ones.
        String property = sgfPropertyHolder.getProperty("AB");
        String property2 = sgfPropertyHolder.getProperty("AW");
        String property3 = sgfPropertyHolder.getProperty("AE");
        ArrayList<Stone> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(property)) {
            for (String str : property.split(",")) {
                // Empty entries left by stray commas are skipped.
                if (!TextUtils.isEmpty(str)) {
                    int[] parseCoordinates = SgfNode.parseCoordinates(str);
                    Point point = new Point(parseCoordinates[0], parseCoordinates[1]);
                    Stone stone = new Stone();
                    stone.color = 1;
                    stone.point = point;
                    arrayList.add(stone);
                }
            }
        }
        if (!TextUtils.isEmpty(property2)) {
            for (String str2 : property2.split(",")) {
                if (!TextUtils.isEmpty(str2)) {
                    int[] parseCoordinates2 = SgfNode.parseCoordinates(str2);
                    Point point2 = new Point(parseCoordinates2[0], parseCoordinates2[1]);
                    Stone stone2 = new Stone();
                    stone2.color = -1;
                    stone2.point = point2;
                    arrayList.add(stone2);
                }
            }
        }
        if (!arrayList.isEmpty()) {
            Iterator<Stone> it = arrayList.iterator();
            while (it.hasNext()) {
                Stone next = it.next();
                // With z true, as during showNode, the per-stone onMove is held back so the caller
                // can report the stones in one batch.
                if (!z) {
                    MoveListener moveListener = this.moveListener;
                    if (moveListener != null) {
                        moveListener.onMove(next, false);
                    }
                }
                this.board.addStone(next);
            }
            BoardListener boardListener = this.boardListener;
            if (boardListener != null) {
                // The added stones are drawn in one batch after all of them are on the board.
                boardListener.onAddStones(arrayList);
            }
        }
        // AE stones carry only a point. Each one goes to onRemoveStones whether or not a stone
        // stood there.
        if (!TextUtils.isEmpty(property3)) {
            ArrayList arrayList2 = new ArrayList();
            for (String str3 : property3.split(",")) {
                if (!TextUtils.isEmpty(str3)) {
                    int[] parseCoordinates3 = SgfNode.parseCoordinates(str3);
                    Point point3 = new Point(parseCoordinates3[0], parseCoordinates3[1]);
                    Stone stone3 = new Stone();
                    stone3.point = point3;
                    arrayList2.add(stone3);
                    Game game = this.board;
                    // An empty point has no chain, and the board is left unchanged.
                    Chain chain = (Chain) game.stoneToChain.get(stone3.point);
                    if (chain != null) {
                        // 拆掉整个棋串后，把其余棋子重新放回
                        game.restoreLiberties(stone3);
                        game.chains.remove(chain);
                        Set<Stone> set = chain.stones;
                        // Every stone of the chain is unmapped first, so addStone regroups the
                        // remaining stones from an empty lookup.
                        for (Stone stone4 : set) {
                            game.stoneToChain.remove(stone4.point);
                        }
                        for (Stone stone5 : set) {
                            if (!stone5.equals(stone3)) {
                                game.addStone(stone5);
                            }
                        }
                    }
                }
            }
            BoardListener boardListener2 = this.boardListener;
            if (boardListener2 != null) {
                boardListener2.onRemoveStones(arrayList2);
            }
        }
        return arrayList;
    }

    /** 向当前节点下子 */
    public final boolean placeStone(Point point, boolean z) {
        // An illegal point returns false and leaves the tree and the board untouched.
        if (!this.board.isLegalMove(point)) {
            return false;
        }
        String str = z ? "B" : "W";
        SgfNode sgfNode = new SgfNode(this.currentNode);
        // Numbering restarts at 1 after a non-move node and otherwise continues from the current
        // node: after node 7 comes node 8.
        if (!this.currentNode.isMoveNode()) {
            sgfNode.nodeNumber = 1;
        } else {
            sgfNode.nodeNumber = this.currentNode.nodeNumber + 1;
        }
        // A point with x of -1 is stored with an empty value, which playMove then handles as a
        // pass without touching the board.
        sgfNode.addProperty(str, point.x == -1 ? "" : SgfNode.formatCoordinates(new int[]{point.x, point.y}));
        SgfNode sgfNode2 = this.currentNode.mainChild;
        // An existing child with the same move is reused and shown, so repeating a move never
        // duplicates a branch.
        if (sgfNode2 != null && sgfNode.getMoveValue().equals(sgfNode2.getMoveValue())) {
            goToNode(this.currentNode.getNextNode());
            return true;
        }
        Iterator<SgfNode> it = this.currentNode.variations.iterator();
        while (it.hasNext()) {
            SgfNode next = it.next();
            if (sgfNode.getMoveValue().equals(next.getMoveValue())) {
                goToNode(next);
                return true;
            }
        }
        // Only a new move creates a node. The tree is normalized, the node becomes current, and it
        // is played with capture sounds.
        this.currentNode.addChild(sgfNode);
        this.game.normalizeTree();
        this.currentNode = sgfNode;
        playMove(sgfNode, point, true, false);
        return true;
    }

    /** 显示一个节点 */
    public final void showNode(SgfNode sgfNode) {
        // Rebuilds the board for a node from scratch: it resets, then replays every node from the
        // root down to this one.
        this.currentNode = sgfNode;
        resetBoard();
        ArrayList arrayList = new ArrayList();
        // The path is collected leaf first, so the loop below walks it backwards to apply the root
        // first.
        while (true) {
            arrayList.add(sgfNode);
            sgfNode = sgfNode.getParent();
            if (sgfNode == null) {
                break;
            }
        }
        ArrayList<Stone> arrayList2 = new ArrayList<>();
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            SgfNode sgfNode2 = (SgfNode) arrayList.get(size);
            if (sgfNode2.isMoveNode()) {
                int[] parseCoordinates = SgfNode.parseCoordinates(sgfNode2.getMoveValue());
                // Replayed moves pass z false and z2 true: no capture sound, no move sound and no
                // per-move moveListener call.
                Stone playMove = playMove(sgfNode2, new Point(parseCoordinates[0], parseCoordinates[1]), false, true);
                arrayList2.add(playMove);
            } else if (sgfNode2.isSetupNode()) {
                arrayList2.addAll(loadSetupStones(sgfNode2, true));
            }
        }
        // moveListener gets one onMoves with the whole replay in root-to-node order; the
        // game-level setup from resetBoard has already gone out as single onMove calls.
        if (!arrayList2.isEmpty()) {
            MoveListener moveListener = this.moveListener;
            if (moveListener != null) {
                moveListener.onMoves(arrayList2);
            }
        }
    }

    /** 跳过空节点后显示局面，没有可跳的节点时重置棋盘 */
    public final void stepBack() {
        // When currentNode is empty, follows getNextNode past every empty node and shows the first
        // non-empty one.
        SgfNode sgfNode = this.currentNode;
        if (sgfNode.isEmptyNode()) {
            do {
                sgfNode = sgfNode.getNextNode();
                if (sgfNode == null) {
                    break;
                }
            } while (sgfNode.isEmptyNode());
        }
        // If no such node exists, or currentNode was not empty to begin with, the board is reset
        // to the initial setup instead.
        if (sgfNode != null && sgfNode != this.currentNode) {
            showNode(sgfNode);
        } else {
            resetBoard();
        }
    }

    /** 从根节点重新显示棋局 */
    public final void reloadTree() {
        // Starts from the root and skips empty nodes along getNextNode. It shows the first
        // non-empty node, or the root itself when no non-empty node follows.
        SgfNode sgfNode = this.game.root;
        this.currentNode = sgfNode;
        do {
            sgfNode = sgfNode.getNextNode();
            if (sgfNode == null) {
                break;
            }
        } while (sgfNode.isEmptyNode());
        showNode(sgfNode == null ? this.currentNode : sgfNode);
    }
}
