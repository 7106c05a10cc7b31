package libs.tjd_module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over the caller's list (kept, not copied: callers change it and notify). Each
 * row inflates loadItemView(), gets its holder from instanceTag and is filled by handDataAndView.
 */
public abstract class TjdBaseRecycleAdapter<T, VH extends TjdBaseRecycleTag> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> dataList;

    public TjdBaseRecycleAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public abstract int loadItemView();

    public abstract VH instanceTag(View view);

    public abstract void handDataAndView(VH holder, T item, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return instanceTag(LayoutInflater.from(context).inflate(loadItemView(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        handDataAndView(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
