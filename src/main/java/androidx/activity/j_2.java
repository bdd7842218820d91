package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class j_2 {
    public boolean a;
    /**
     * Copy-on-write, so iterating the list tolerates concurrent adds and removes.
     */
    public CopyOnWriteArrayList<a_2> b;
    public j1.a_2<Boolean> c;

    public abstract void a();
}
