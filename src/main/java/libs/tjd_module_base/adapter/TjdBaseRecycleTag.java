package libs.tjd_module_base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * A row's view holder; its views are bound before the subclass constructor goes on.
 */
public class TjdBaseRecycleTag extends RecyclerView.ViewHolder {
    public TjdBaseRecycleTag(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
