package action;

/** Something a button acts on: ActionClickListener's kinds other than 0 and 1 hand the click to it. */
public interface ClickTarget {
    void performAction();
}
