package clicks;

/** What a list click hands its listener: the item clicked. */
public final class ItemClickContext {
    private final Object item;

    public ItemClickContext(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }
}
