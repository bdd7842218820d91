package app.go;

import java.util.ArrayList;

public final class HistoryList<E> extends ArrayList<E> {
    /**
     * -1 means no current entry.
     */
    public int cursor = -1;

    // Writes at the position after the cursor, overwriting any entry already stored there
    @Override
    public final boolean add(E v) {
        // With cursor 2 and five entries, add writes index 3 and keeps index 4.
        cursor++;
        if (size() < cursor + 1) {
            super.add(v);
        } else {
            set(cursor, v);
        }
        return true;
    }

    // Only rewinds the cursor; stored entries are overwritten by later additions
    @Override
    public final void clear() {
        // size() and iteration still see the old entries.
        cursor = -1;
    }
}
