/*
 * Lets the user choose which health cards are shown and in what order, using two lists of
 * localized card titles: a drag-sortable shown list in a SwipeRecyclerView and a hidden list in a
 * plain RecyclerView. At startup both lists are rebuilt from two saved index strings read through
 * SharedPreferenceUtil, where each card is a code from 1 to 6 and codes are joined by '#'.
 * Removing a card moves its title to the end of the hidden list, and adding one moves it to the
 * end of the shown list. Dragging swaps shown entries. After each remove, add or drag, the
 * affected lists are re-encoded and written back at once, so there is no separate save step.
 */
package com.evdeno.lefun.newVersion.main.health.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.utils.MainAdapter;
import com.evdeno.lefun.newVersion.utils.MainAdapterAdd;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the child-click listener for both adapters. onChildItemClick tells the two apart by the
 * clicked view's id: iv_card_jian comes from the shown list and iv_card_add from the hidden list.
 */
public class EditCardActivity extends NewTitleActivity implements
        MainAdapter.OnChildItemClickListener , MainAdapterAdd.OnChildItemClickListener{

    @BindView(R.id.hide_recycler_view)
    RecyclerView hide_recycler_view;
    /**
     * Shown cards. This is the only list with long-press drag and the move listener attached, so
     * only shown cards can be reordered.
     */
    @BindView(R.id.show_recycler_view)
    SwipeRecyclerView show_recycler_view;

    /*
     * LayoutManager of RecyclerView.
     */
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Each list gets its own manager because a RecyclerView LayoutManager can be attached to only
     * one RecyclerView at a time.
     */
    protected RecyclerView.LayoutManager mLayoutManager2;

    /**
     * The data source of RecyclerView.
     */
    protected List<String> mDataList;
    /**
     * mDataList holds the shown titles and mDataList2 the hidden titles, both in display order.
     * These list objects are passed to the adapter constructors, and every save rebuilds an index
     * string from their current order.
     */
    protected List<String> mDataList2;

    /**
     * Adapts the data source.
     */
    protected MainAdapter mAdapter;
    protected MainAdapterAdd mAdapter2;
    /**
     * The decoration of RecyclerView item.
     */
    protected RecyclerView.ItemDecoration mItemDecoration;
    protected RecyclerView.ItemDecoration mItemDecoration2;
    private SharedPreferenceUtil sharedPreferenceUtil;
    /**
     * Reusable buffers for the encoded shown and hidden index strings. Each is emptied with delete
     * before it is rebuilt, so a save never carries codes from the previous one.
     */
    private StringBuffer showIndexData=new StringBuffer();
    private StringBuffer hideIndexData=new StringBuffer();
    /**
     * Create the layout manager of RecyclerView.
     *
     * @return {@link RecyclerView.LayoutManager}.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Called once per list, so each RecyclerView gets its own vertical manager.
        return new LinearLayoutManager(this);
    }

    /**
     * Create the decoration of RecyclerView.
     *
     * @return {@link RecyclerView.ItemDecoration}.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Divider colour comes from the bg_color resource, and a fresh decoration is made for each
        // list.
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.bg_color));

    }

    /**
     * Create data list.
     *
     * @return list.
     */
    protected List<String> createDataList() {
        // Builds the shown titles from the saved shown index. With both saved strings empty, the
        // default order is step count, sleep, heart rate, blood pressure and card_des_step, which
        // matches codes 6, 3, 2, 4, 1. Blood oxygen is left out here because createDataList2 puts
        // it in the hidden list in that state.
        List<String> dataList = new ArrayList<>();
        // The first branch is the state where nothing has been saved yet. The else branch runs
        // whenever a shown index exists, whatever the hidden index holds.
        if(TextUtils.isEmpty(sharedPreferenceUtil.getCardIndex())&&TextUtils.isEmpty(sharedPreferenceUtil.getHideCardIndex())){
            dataList.add(this.getString(R.string.strId_StepCount));
            dataList.add(this.getString(R.string.strId_sleep));
            dataList.add(this.getString(R.string.strId_hear_rate));
            dataList.add(this.getString(R.string.strId_bloodpress));
            dataList.add(this.getString(R.string.card_des_step));
        }else if(TextUtils.isEmpty(sharedPreferenceUtil.getCardIndex())&&!TextUtils.isEmpty(sharedPreferenceUtil.getHideCardIndex())){
            // 只有隐藏的卡片，显示列表保持为空
        }else {
            //格式为"1#2#3#4#5#6"，每个数字对应一张卡片
            String cardIndex = sharedPreferenceUtil.getCardIndex();
            // A string containing '#' is split into codes in saved order, and each code is matched
            // to a title: 1 card_des_step, 2 heart rate, 3 sleep, 4 blood pressure, 5 blood
            // oxygen, 6 step count. A token outside 1 to 6 adds nothing, including the empty token
            // that a leading '#' would produce. Example: "6#3#5" yields step count, sleep, blood
            // oxygen.
            if(cardIndex.contains("#")){
                String[] splitData = cardIndex.split("#");
                for(int i=0;i<splitData.length;i++){
                    if(splitData[i].equalsIgnoreCase("1")){
                        dataList.add(getString(R.string.card_des_step));
                    }else if(splitData[i].equalsIgnoreCase("2")){
                        dataList.add(getString(R.string.strId_hear_rate));
                    }else if(splitData[i].equalsIgnoreCase("3")){
                        dataList.add(getString(R.string.strId_sleep));
                    }else if(splitData[i].equalsIgnoreCase("4")){
                        dataList.add(getString(R.string.strId_bloodpress));
                    }else if(splitData[i].equalsIgnoreCase("5")){
                        dataList.add(getString(R.string.strid_bld_oxygen));
                    }else if(splitData[i].equalsIgnoreCase("6")){
                        dataList.add(getString(R.string.strId_StepCount));
                    }
                }
            }else {
                // Single-code case, so a shown list of one card saved as "4" still restores blood
                // pressure.
                if(cardIndex.equalsIgnoreCase("1")){
                    dataList.add(getString(R.string.card_des_step));
                }else if(cardIndex.equalsIgnoreCase("2")){
                    dataList.add(getString(R.string.strId_hear_rate));
                }else if(cardIndex.equalsIgnoreCase("3")){
                    dataList.add(getString(R.string.strId_sleep));
                }else if(cardIndex.equalsIgnoreCase("4")){
                    dataList.add(getString(R.string.strId_bloodpress));
                }else if(cardIndex.equalsIgnoreCase("5")){
                    dataList.add(getString(R.string.strid_bld_oxygen));
                }else if(cardIndex.equalsIgnoreCase("6")){
                    dataList.add(getString(R.string.strId_StepCount));
                }
            }
        }
        // The list holds localized titles, not codes. The click handlers and the move listener map
        // titles back to codes by comparing them with the same resource strings,
        // case-insensitively.
        return dataList;
    }


    /**
     * Builds the hidden titles from the saved hidden index, in saved order. It reads the shown
     * index only to decide whether blood oxygen belongs here when no hidden index is saved.
     */
    protected List<String> createDataList2() {
        List<String> dataList = new ArrayList<>();
        // An empty hide index yields blood oxygen as the only hidden card unless the saved shown
        // index already holds it. That covers the first launch, while the case where the last
        // hidden card was added back saves an empty string and keeps the card in the shown list.
        if(TextUtils.isEmpty(sharedPreferenceUtil.getHideCardIndex())){
            String cardIndex = sharedPreferenceUtil.getCardIndex();
            // Exact token match after splitting. Example: shown "6#5" with an empty hidden index
            // gives an empty hidden list, while shown "6#3" gives [blood oxygen].
            if(TextUtils.isEmpty(cardIndex)||!Arrays.asList(cardIndex.split("#")).contains("5")){
                dataList.add(this.getString(R.string.strid_bld_oxygen));
            }
        }else {
            // Decoded the same way as the shown index, with the same code-to-title mapping.
            // Example: "5#1" gives blood oxygen, then card_des_step.
            String hideCardIndex = sharedPreferenceUtil.getHideCardIndex();
            if(hideCardIndex.contains("#")){
                String[] splitData = hideCardIndex.split("#");
                for(int i=0;i<splitData.length;i++){
                    if(splitData[i].equalsIgnoreCase("1")){
                        dataList.add(getString(R.string.card_des_step));
                    }else if(splitData[i].equalsIgnoreCase("2")){
                        dataList.add(getString(R.string.strId_hear_rate));
                    }else if(splitData[i].equalsIgnoreCase("3")){
                        dataList.add(getString(R.string.strId_sleep));
                    }else if(splitData[i].equalsIgnoreCase("4")){
                        dataList.add(getString(R.string.strId_bloodpress));
                    }else if(splitData[i].equalsIgnoreCase("5")){
                        dataList.add(getString(R.string.strid_bld_oxygen));
                    }else if(splitData[i].equalsIgnoreCase("6")){
                        dataList.add(getString(R.string.strId_StepCount));
                    }
                }
            }else {
                if(hideCardIndex.equalsIgnoreCase("1")){
                    dataList.add(getString(R.string.card_des_step));
                }else if(hideCardIndex.equalsIgnoreCase("2")){
                    dataList.add(getString(R.string.strId_hear_rate));
                }else if(hideCardIndex.equalsIgnoreCase("3")){
                    dataList.add(getString(R.string.strId_sleep));
                }else if(hideCardIndex.equalsIgnoreCase("4")){
                    dataList.add(getString(R.string.strId_bloodpress));
                }else if(hideCardIndex.equalsIgnoreCase("5")){
                    dataList.add(getString(R.string.strid_bld_oxygen));
                }else if(hideCardIndex.equalsIgnoreCase("6")){
                    dataList.add(getString(R.string.strId_StepCount));
                }
            }
        }
        return dataList;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Base setup runs first because titleBar is used on the next line.
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strId_edit_data);
        // Must be created before createDataList and createDataList2 below, since both read the
        // saved index strings through this field. Creating it later would leave them reading a
        // null field.
        sharedPreferenceUtil=new SharedPreferenceUtil(this);
        mLayoutManager = createLayoutManager();
        mLayoutManager2 = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mItemDecoration2 = createItemDecoration();
        // Neither builder reads the other's result, only the saved strings, so their relative
        // order does not change what they return.
        mDataList = createDataList();
        mDataList2 = createDataList2();
        mAdapter = new MainAdapter(this,mDataList);
        mAdapter2= new MainAdapterAdd(this,mDataList2);
        show_recycler_view.setLayoutManager(mLayoutManager);
        show_recycler_view.addItemDecoration(mItemDecoration);
        show_recycler_view.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged(mDataList);
        // The move listener rewrites the saved shown index on every swap, so a drag is persisted
        // step by step while it happens.
        show_recycler_view.setOnItemMoveListener(getItemMoveListener());// 监听拖拽，更新UI。
        show_recycler_view.setLongPressDragEnabled(true); // 长摁拖拽。

        // Both adapters report child clicks to this activity. Plain item clicks only write a log
        // line.
        mAdapter.setOnChildItemClickListener(this);
        mAdapter.setOnItemClickListener(new MainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String name) {
                Log.e("cardedit","当前点击的type为---"+name);
            }
        });


        // The hidden list is a plain RecyclerView, so it gets no drag support or move listener.
        hide_recycler_view.setLayoutManager(mLayoutManager2);
        hide_recycler_view.addItemDecoration(mItemDecoration2);
        hide_recycler_view.setAdapter(mAdapter2);
        mAdapter2.notifyDataSetChanged(mDataList2);
        mAdapter2.setOnChildItemClickListener(this);
        mAdapter2.setOnItemClickListener(new MainAdapterAdd.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String name) {
               Log.e("cardedit","当前点击的type为---"+name);
            }
        });
    }

    /**
     * Moves one card between the lists and persists both. position indexes the list the click came
     * from: mDataList for iv_card_jian, mDataList2 for iv_card_add. The boolean argument is not
     * read; the branch is chosen from the view id alone. In each branch the title is appended to
     * the other list and that list's index is saved. Only then is the title removed from its
     * source list, and the source list's index is saved from what remains.
     */
    @Override
    public void onChildItemClick(View view, List<String> dataList, int position,boolean isadd) {
        switch (view.getId()) {
            case R.id.iv_card_jian:
            {
                Log.e("cardeditclick","当前点击------iv_card_jian---222-----删除的item为---"+mDataList.get(position));
                if(mDataList2!=null){
                    // The title is read before the remove below. After removal, position would
                    // point at the next card or past the end.
                    mDataList2.add(mDataList.get(position));
                    //格式为"1#2#3#4#5#6"，每个数字对应一张卡片
                    hideIndexData.delete(0, hideIndexData.length());
                    for(int i=0;i<mDataList2.size();i++) {
                        Log.e("cardeditclick", "iv_card_jian--当前要隐藏item的顺序为---i---" + i + "------" + mDataList2.get(i));
                        if (i == 0) {
                            if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                                hideIndexData.append("1");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                                hideIndexData.append("2");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                                hideIndexData.append("3");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                                hideIndexData.append("4");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                                hideIndexData.append("5");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                                hideIndexData.append("6");
                            }
                        } else {
                            if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                                hideIndexData.append("#1");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                                hideIndexData.append("#2");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                                hideIndexData.append("#3");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                                hideIndexData.append("#4");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                                hideIndexData.append("#5");
                            } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                                hideIndexData.append("#6");
                            }
                        }
                    }
                    sharedPreferenceUtil.setHideCardIndex(hideIndexData.toString());
                    Log.e("cardeditclick", "iv_card_jian--保存的HideCardIndex------" + hideIndexData.toString());
                    mAdapter2.notifyDataSetChanged(mDataList2);
                }
                // The removal is announced, then the rows from position onward are rebound so the
                // shifted rows get their new positions. The count passed is dataList.size() minus
                // position, using the list handed in by the adapter.
                mDataList.remove(position);
                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyItemRangeChanged(position,dataList.size()-position);

                // Re-encodes the remaining shown cards. Example: shown [step count, sleep, heart
                // rate] with sleep removed at position 1 leaves [step count, heart rate] and saves
                // "6#2". Removing the last shown card saves "", which createDataList later reads
                // as an empty shown list while hidden cards exist.
                showIndexData.delete(0, showIndexData.length());
                for(int i=0;i<mDataList.size();i++) {
                    Log.e("cardeditclick", "iv_card_jian--当前要显示item的顺序为---i---" + i + "------" + mDataList.get(i));
                    if (i == 0) {
                        if (mDataList.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                            showIndexData.append("1");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                            showIndexData.append("2");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                            showIndexData.append("3");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                            showIndexData.append("4");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                            showIndexData.append("5");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                            showIndexData.append("6");
                        }
                    } else {
                        if (mDataList.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                            showIndexData.append("#1");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                            showIndexData.append("#2");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                            showIndexData.append("#3");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                            showIndexData.append("#4");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                            showIndexData.append("#5");
                        } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                            showIndexData.append("#6");
                        }
                    }
                }
                sharedPreferenceUtil.setCardIndex(showIndexData.toString());
                Log.e("cardeditclick","iv_card_jian--保存的CardIndex------"+showIndexData.toString());
            }


                break;
            // Mirror of the removal branch: the hidden title at position is appended to the shown
            // list and the shown index is saved. The title is then dropped from the hidden list
            // and the hidden index is saved.
            case R.id.iv_card_add:
                Log.e("cardeditclick","当前点击------iv_card_add---222------添加的item为---"+mDataList2.get(position));
                if(mDataList!=null){
                    // Added cards always go to the bottom of the shown list, from where the user
                    // can drag them into place.
                    mDataList.add(mDataList2.get(position));
                    showIndexData.delete(0, showIndexData.length());
                    for(int i=0;i<mDataList.size();i++) {
                        Log.e("cardeditclick", "iv_card_add--当前要显示item的顺序为---i---" + i + "------" + mDataList.get(i));
                        if (i == 0) {
                            if (mDataList.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                                showIndexData.append("1");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                                showIndexData.append("2");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                                showIndexData.append("3");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                                showIndexData.append("4");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                                showIndexData.append("5");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                                showIndexData.append("6");
                            }
                        } else {
                            if (mDataList.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                                showIndexData.append("#1");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                                showIndexData.append("#2");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                                showIndexData.append("#3");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                                showIndexData.append("#4");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                                showIndexData.append("#5");
                            } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                                showIndexData.append("#6");
                            }
                        }
                    }
                    sharedPreferenceUtil.setCardIndex(showIndexData.toString());
                    Log.e("cardeditclick", "iv_card_add--保存的CardIndex------" + showIndexData.toString());
                    mAdapter.notifyDataSetChanged(mDataList);
                }
                // Removal comes after the copy into mDataList above, for the same reason as in the
                // removal branch: the title must be read first.
                mDataList2.remove(position);
                mAdapter2.notifyItemRemoved(position);
                mAdapter2.notifyItemRangeChanged(position,dataList.size()-position);

                // If this was the last hidden card, an empty string is saved, and createDataList2
                // treats an empty hidden index as described there.
                hideIndexData.delete(0, hideIndexData.length());
                for(int i=0;i<mDataList2.size();i++) {
                    Log.e("cardeditclick", "iv_card_add--当前要隐藏item的顺序为---i---" + i + "------" + mDataList2.get(i));
                    if (i == 0) {
                        if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                            hideIndexData.append("1");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                            hideIndexData.append("2");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                            hideIndexData.append("3");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                            hideIndexData.append("4");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                            hideIndexData.append("5");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                            hideIndexData.append("6");
                        }
                    } else {
                        if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                            hideIndexData.append("#1");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                            hideIndexData.append("#2");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                            hideIndexData.append("#3");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                            hideIndexData.append("#4");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                            hideIndexData.append("#5");
                        } else if (mDataList2.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                            hideIndexData.append("#6");
                        }
                    }
                }
                sharedPreferenceUtil.setHideCardIndex(hideIndexData.toString());
                Log.e("cardeditclick","iv_card_add--保存的HideCardIndex------"+hideIndexData.toString());

                break;
        }
    }

    /**
     * 监听Item位置交换。
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        // Called by SwipeRecyclerView while a shown card is dragged over another. A move between
        // different view types is rejected with false. Otherwise the two entries are swapped in
        // mDataList, the adapter is told the item moved, and the whole shown order is re-encoded
        // and saved before true is returned.
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder,
                RecyclerView.ViewHolder targetHolder) {
            // 不同的ViewType不能拖拽换位置。
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();

            // A swap keeps every other entry in place. Example: [step count, sleep, heart rate]
            // with position 0 moved to 1 becomes [sleep, step count, heart rate] and saves
            // "3#6#2".
            Collections.swap(mDataList, fromPosition, toPosition);
            Log.e("cardedit","当前 fromPosition ---"+fromPosition+"---toPosition---"+toPosition);
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            showIndexData.delete(0, showIndexData.length());
            for(int i=0;i<mDataList.size();i++) {
                Log.e("cardeditclick", "onItemMove---当前要显示item的顺序为---i---" + i + "------" + mDataList.get(i));
                if (i == 0) {
                    if (mDataList.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                        showIndexData.append("1");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                        showIndexData.append("2");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                        showIndexData.append("3");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                        showIndexData.append("4");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                        showIndexData.append("5");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                        showIndexData.append("6");
                    }
                } else {
                    if (mDataList.get(i).equalsIgnoreCase(getString(R.string.card_des_step))) {
                        showIndexData.append("#1");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_hear_rate))) {
                        showIndexData.append("#2");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_sleep))) {
                        showIndexData.append("#3");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_bloodpress))) {
                        showIndexData.append("#4");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strid_bld_oxygen))) {
                        showIndexData.append("#5");
                    } else if (mDataList.get(i).equalsIgnoreCase(getString(R.string.strId_StepCount))) {
                        showIndexData.append("#6");
                    }
                }
            }
            sharedPreferenceUtil.setCardIndex(showIndexData.toString());
            Log.e("cardeditclick","onItemMove--保存的CardIndex------"+showIndexData.toString());

            // true tells the swipe library the move was applied to the data.
            return true;
        }

        // Handles a swipe dismissal of a shown card. The title is removed from mDataList and the
        // row from the adapter, and a toast shows the zero-based position. Neither saved index
        // string is rewritten here, and the title is not added to the hidden list.
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            int position = srcHolder.getAdapterPosition();
            mDataList.remove(position);
            mAdapter.notifyItemRemoved(position);

            String tips = "现在的第" + position + "条被删除。";
            Toast.makeText(EditCardActivity.this, tips,Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Returns the single listener instance created as a field initializer with the activity, so it
     * already exists when initView attaches it.
     */
    protected OnItemMoveListener getItemMoveListener() {
        return onItemMoveListener;
    }

    @Override
    protected int loadLayoutId() {
        // Layout for this screen. It must contain the two ids bound by the @BindView fields above.
        return R.layout.new_activity_edit_card;
    }
}
