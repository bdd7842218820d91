package app.recorder.list;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.WeChatPayClick;
import app.ui.adapter.ItemClickBinder;

import y8.l_2;
import y8.q_2;

public interface ItemDelegate<IT, VH extends RecyclerView.ViewHolder> {
    ItemClickBinder create(WeChatPayClick weChatPayClick);

    ItemClickBinder createWithHandlers(l_2 viewSetup, q_2 clickHandler);
}
