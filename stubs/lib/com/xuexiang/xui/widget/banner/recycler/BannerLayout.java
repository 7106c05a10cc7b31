package com.xuexiang.xui.widget.banner.recycler;

/**
 * Stand-in for XUI's recycler BannerLayout (not served here): only its item click listener type is
 * used.
 */
public final class BannerLayout {
    private BannerLayout() {
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
