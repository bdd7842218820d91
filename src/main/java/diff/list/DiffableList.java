package diff.list;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import m8.k_2;

import diff.callback.DiffCallback;
import diff.observer.AdapterObserver;
import diff.observer.ListObserver;

import y8.l_2;
import y8.p_2;

import z8.j_2;

/**
 * Holds the items and forwards each change to the observer as an adapter notification. With no
 * observer attached, items still change but nothing is dispatched.
 */
public final class DiffableList<IT> implements ObservableList<IT> {
    public ArrayList items;
    public AdapterObserver observer;

    @Override
    public final void addAll(ArrayList newItems) {
        j_2.g(newItems, "newItems");
        // The insert position is the size before the add, e.g. 3 old items plus 2 new ones report
        // 2 inserted at index 3.
        int itemCount = items.size();
        items.addAll(newItems);
        dispatchUpdates(new InsertItemsNotifier(itemCount, newItems));
    }

    @Override
    public final void addItems(IT... newItems) {
        int itemCount = items.size();
        items.addAll(g9.e_2.a1(newItems));
        dispatchUpdates(new InsertArrayNotifier(itemCount, newItems));
    }

    @Override
    public final void attach(ListObserver obs) {
        // Only the first observer is kept. A later attach is ignored until detach clears it.
        if (observer != null) {
            return;
        }
        observer = obs;
        // A full refresh brings a new observer up to date with any items already present.
        dispatchUpdates(DataSetChangedNotifier.INSTANCE);
    }

    public final void dispatchUpdates(l_2<? super RecyclerView.e_2<?>, k_2> notifier) {
        AdapterObserver obsLocal = observer;
        if (obsLocal != null) {
            obsLocal.dispatch(notifier);
        }
    }

    @Override
    public final void detach() {
        observer = null;
    }

    public final void updateWithDiff(ArrayList newItems, p_2 areItemsTheSame, p_2 areContentsTheSame) {
        // With no old items or no comparison callbacks there is nothing to diff, so the list is
        // replaced and a full refresh is sent.
        if (items.isEmpty() || areItemsTheSame == null || areContentsTheSame == null) {
            items = n8.l_2.C1(newItems);
            dispatchUpdates(DataSetChangedNotifier.INSTANCE);
            return;
        }
        ArrayList oldItems = items;
        ArrayList fresh = n8.l_2.C1(newItems);
        // items points at the new list before any notification goes out, so the adapter reads the
        // new contents.
        items = fresh;
        DiffCallback callback = new DiffCallback(oldItems, fresh, areItemsTheSame, areContentsTheSame);

        // inlined DiffUtil.calculateDiff(callback)
        int oldSize = callback.oldList.size();
        int newSize = callback.newList.size();
        ArrayList diagonals = new ArrayList();
        ArrayList stack = new ArrayList();
        m_2.e_2 range = new m_2.e_2(0);
        range.a = 0;
        range.b = oldSize;
        range.c = 0;
        range.d = newSize;
        stack.add(range);
        // Diagonal k spans -max to max and is stored at index max+k to stay non-negative. For
        // example, sizes 5 and 3 give max 10 and arrays of length 20.
        int max = Math.abs(oldSize - newSize) + (oldSize + newSize);
        int maxM2 = max * 2;
        int[] forward = new int[maxM2];
        int[] backward = new int[maxM2];
        ArrayList rangePool = new ArrayList();
        // Each range is split around its middle snake into a left part and a right part until no
        // range is left.
        while (!stack.isEmpty()) {
            m_2.e_2 removeLast = (m_2.e_2) stack.remove(stack.size() - 1);
            int oldListStart = removeLast.a;
            int oldListEnd = removeLast.b;
            int newListStart = removeLast.c;
            int newListEnd = removeLast.d;
            int oldSnakeSize = oldListEnd - oldListStart;
            int newSnakeSize = newListEnd - newListStart;
            m_2.f_2 snakeData;
            findSnake: {
                // A range that is empty on either side has no snake. It falls through to null and
                // its range object goes back to the pool.
                if (oldSnakeSize >= 1 && newSnakeSize >= 1) {
                    int deltaSize = oldSnakeSize - newSnakeSize;
                    // Half the combined length, rounded up, e.g. 4 and 3 give 4. The forward and
                    // backward searches must meet within this many rounds.
                    int snakeSize = (oldSnakeSize + newSnakeSize + 1) / 2;
                    int headOffset = max - snakeSize - 1;
                    int backwardsStartIndex = max + snakeSize + 1;
                    // Only the slice this range can touch is reset, so stale values from a larger
                    // earlier range stay outside it.
                    Arrays.fill(forward, headOffset, backwardsStartIndex, 0);
                    // The backward search starts at the range end. Its x values begin at
                    // oldSnakeSize, and its diagonals are shifted by deltaSize.
                    Arrays.fill(backward, headOffset + deltaSize, backwardsStartIndex + deltaSize, oldSnakeSize);
                    // With an odd size difference the two paths can meet only in the forward pass;
                    // with an even one, only in the backward pass.
                    boolean checkDeletion = deltaSize % 2 != 0;
                    dLoop:
                    for (int d = 0; d <= snakeSize; d++) {
                        int lowerLimit = -d;
                        boolean isSnake;
                        // forward pass over every diagonal k, then the backward pass
                        int k = lowerLimit;
                        while (true) {
                            if (k > d) {
                                int kk = lowerLimit;
                                while (true) {
                                    if (kk > d) {
                                        continue dLoop;
                                    }
                                    int nextK = kk + deltaSize;
                                    int snakeEndX;
                                    boolean checkedForDeletionBack;
                                    // At the outer diagonals only one neighbour exists. Otherwise
                                    // the neighbour with the smaller x is taken, because this
                                    // search moves toward the range start.
                                    if (nextK != d + deltaSize) {
                                        if (nextK != lowerLimit + deltaSize) {
                                            int neighbourIndex = max + nextK;
                                            if (backward[neighbourIndex - 1] < backward[neighbourIndex + 1]) {
                                                snakeEndX = backward[max + nextK - 1];
                                                checkedForDeletionBack = false;
                                            } else {
                                                snakeEndX = backward[max + nextK + 1] - 1;
                                                checkedForDeletionBack = true;
                                            }
                                        } else {
                                            snakeEndX = backward[max + nextK + 1] - 1;
                                            checkedForDeletionBack = true;
                                        }
                                    } else {
                                        snakeEndX = backward[max + nextK - 1];
                                        checkedForDeletionBack = false;
                                    }
                                    int snakeEndY = snakeEndX - nextK;
                                    // Walks back while items match, never past the start of either
                                    // range.
                                    while (snakeEndX > 0 && snakeEndY > 0 && callback.b(oldListStart + snakeEndX - 1, newListStart + snakeEndY - 1)) {
                                        snakeEndX--;
                                        snakeEndY--;
                                    }
                                    int endIndex = max + nextK;
                                    backward[endIndex] = snakeEndX;
                                    // The backward path has reached or passed the forward path on
                                    // the same diagonal, so this is the middle snake.
                                    if (!checkDeletion && nextK >= lowerLimit && nextK <= d && forward[endIndex] >= snakeEndX) {
                                        snakeData = new m_2.f_2();
                                        int startX = backward[endIndex];
                                        snakeData.a = startX;
                                        snakeData.b = startX - nextK;
                                        snakeData.c = forward[endIndex] - startX;
                                        snakeData.d = checkedForDeletionBack;
                                        isSnake = true;
                                        break;
                                    }
                                    kk += 2;
                                }
                                break;
                            }
                            boolean checkedForDeletionForward;
                            int snakeStartX;
                            // At k = -d only the upper neighbour exists, and at k = d only the
                            // lower one. A step from k-1 moves x by one and counts as a deletion.
                            if (k != lowerLimit) {
                                if (k != d) {
                                    int neighbourIndex = max + k;
                                    if (forward[neighbourIndex - 1] < forward[neighbourIndex + 1]) {
                                        snakeStartX = forward[max + k + 1];
                                        checkedForDeletionForward = false;
                                    } else {
                                        snakeStartX = forward[max + k - 1] + 1;
                                        checkedForDeletionForward = true;
                                    }
                                } else {
                                    snakeStartX = forward[max + k - 1] + 1;
                                    checkedForDeletionForward = true;
                                }
                            } else {
                                snakeStartX = forward[max + k + 1];
                                checkedForDeletionForward = false;
                            }
                            int snakeStartY = snakeStartX - k;
                            // Bounded by both range ends, so no index beyond the range is
                            // compared.
                            while (snakeStartX < oldSnakeSize && snakeStartY < newSnakeSize && callback.b(oldListStart + snakeStartX, newListStart + snakeStartY)) {
                                snakeStartX++;
                                snakeStartY++;
                            }
                            int startIndex = max + k;
                            forward[startIndex] = snakeStartX;
                            // Overlap is tested only on an odd delta, and only on diagonals the
                            // backward pass reached in its previous round.
                            if (!checkDeletion || k < deltaSize - d + 1 || k > deltaSize + d - 1 || snakeStartX < backward[startIndex]) {
                                k += 2;
                                continue;
                            }
                            snakeData = new m_2.f_2();
                            int startX = backward[startIndex];
                            snakeData.a = startX;
                            snakeData.b = startX - k;
                            snakeData.c = forward[startIndex] - startX;
                            snakeData.d = checkedForDeletionForward;
                            isSnake = false;
                            break;
                        }
                        snakeData.e = isSnake;
                        break findSnake;
                    }
                    // Consistent comparisons always meet within snakeSize rounds, so this is
                    // reached only if they are not.
                    throw new IllegalStateException("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.");
                }
                snakeData = null;
            }
            if (snakeData != null) {
                // Zero-length snakes only split the range. Only diagonals with at least one match
                // are kept.
                if (snakeData.c > 0) {
                    diagonals.add(snakeData);
                }
                // The snake was relative to the range. This in-place shift also updates the entry
                // already added to diagonals.
                snakeData.a += removeLast.a;
                snakeData.b += removeLast.c;
                m_2.e_2 left;
                // Range objects are reused from the pool instead of being allocated for each
                // split.
                if (rangePool.isEmpty()) {
                    left = new m_2.e_2();
                } else {
                    int size = rangePool.size();
                    left = (m_2.e_2) rangePool.remove(size - 1);
                }
                left.a = removeLast.a;
                left.c = removeLast.c;
                // A snake found by the backward pass bounds the left part at its start. Otherwise
                // the single edit before it is excluded: one step in x for a deletion, or one step
                // in y for an insertion.
                if (snakeData.e) {
                    left.b = snakeData.a;
                    left.d = snakeData.b;
                } else {
                    if (snakeData.d) {
                        left.b = snakeData.a - 1;
                        left.d = snakeData.b;
                    } else {
                        left.b = snakeData.a;
                        left.d = snakeData.b - 1;
                    }
                }
                stack.add(left);
                // The popped range is reused as the right part, and its end fields b and d stay
                // unchanged.
                m_2.e_2 right = removeLast;
                if (snakeData.e) {
                    if (snakeData.d) {
                        right.a = snakeData.a + snakeData.c + 1;
                        right.c = snakeData.b + snakeData.c;
                    } else {
                        right.a = snakeData.a + snakeData.c;
                        right.c = snakeData.b + snakeData.c + 1;
                    }
                } else {
                    right.a = snakeData.a + snakeData.c;
                    right.c = snakeData.b + snakeData.c;
                }
                stack.add(right);
            } else {
                rangePool.add(removeLast);
            }
        }
        // Splits are found out of order, so the diagonals are sorted by m_2.a before the result is
        // built.
        Collections.sort(diagonals, m_2.a);
        m_2.c_2 calcResult = new m_2.c_2(callback, diagonals, forward, backward);
        // end of inlined DiffUtil.calculateDiff(callback)

        l_2 notifier = new DiffResultNotifier(calcResult);
        dispatchUpdates(notifier);
    }

    @Override
    public final IT get(int index) {
        return (IT) items.get(index);
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final int size() {
        return items.size();
    }
}
