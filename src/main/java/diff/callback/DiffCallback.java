package diff.callback;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * DiffUtil's view of an old and a new item list, compared by the two given functions (each takes
 * the old item and the new item and answers a Boolean).
 */
public final class DiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;
    public final Function2 areItemsTheSame;
    public final Function2 areContentsTheSame;

    public DiffCallback(List oldList, List newList, Function2 areItemsTheSame, Function2 areContentsTheSame) {
        this.oldList = oldList;
        this.newList = newList;
        this.areItemsTheSame = areItemsTheSame;
        this.areContentsTheSame = areContentsTheSame;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return (Boolean) areItemsTheSame.invoke(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return (Boolean) areContentsTheSame.invoke(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
