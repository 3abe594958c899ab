/*
 * Shows a two-pane category browser. The "KEY_FRAGMENT_INT" argument picks the JSON resource: 0
 * loads workdata4 and any other value loads workdata3. Its "item" array fills the left list, and
 * the "list" array of the chosen item fills a three-column grid on the right. Tapping a left row
 * swaps the grid data, and tapping a grid cell opens WorkDetailActivity. scrollToItem and the
 * scroll listener share scrollPosition and pendingScroll, so a jump to a row below the visible
 * area finishes in two passes.
 */
package com.bradetro.birds.hays.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.activity.WorkDetailActivity;
import com.bradetro.birds.hays.adapter.ItemClickListener;
import com.bradetro.birds.hays.adapter.RVRightListAdapter;
import com.bradetro.birds.hays.adapter.ReListAdapter;
import com.bradetro.birds.hays.base.BaseFragment;
import com.bradetro.birds.hays.json.RawDataLoader;

/**
 * 同一个Fragment类，可以通过参数展示多个Fragment对象
 */
public class RecyclerViewFragment extends BaseFragment {
    private RecyclerView leftList;
    private RecyclerView rightList;
    private static int sCounter;
    private RVRightListAdapter rightAdapter;
    GridLayoutManager gridLayoutManager;
    public int scrollPosition;//要跳转的到的位置，要跳转的区域不在可见区域之内时暂存滚动位置
    private boolean pendingScroll;//记录将要跳转
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container's context is used for inflation, so this relies on container being
        // non-null.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.rv_layout_double, container, false);
        // The list fields must be bound here because onViewCreated, which runs after this returns,
        // uses them straight away.
        bindViews(view);
        return view;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leftList.setLayoutManager(new LinearLayoutManager(getActivity()));
        final JSONArray items;
        JSONObject data ;
        // getArguments() must have been set before the view is created; WorkFrg passes index 0 for
        // its first tab, which selects workdata4.
        if(getArguments().getInt("KEY_FRAGMENT_INT")==0){
             data = RawDataLoader.getInstance().loadJson(R.raw.workdata4);
            items = data.getJSONArray("item");
        }else{
             data = RawDataLoader.getInstance().loadJson(R.raw.workdata3);
             items= data.getJSONArray("item");
        }
        ReListAdapter adapter = new ReListAdapter();
        adapter.setData(items);
        leftList.setAdapter(adapter);

        rightAdapter = new RVRightListAdapter();
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
       // The listener only acts when a jump is pending and scrolling has settled; it then runs the
       // second pass of scrollToItem.
       rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               super.onScrollStateChanged(recyclerView, newState);
               if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                   pendingScroll = false;
                   scrollToItem(recyclerView, scrollPosition);
               }
           }
       });
        rightList.setLayoutManager(gridLayoutManager);
        rightList.setAdapter(rightAdapter);

        // The grid starts with the first category's "list", so the "item" array needs at least one
        // entry.
        JSONObject jsonObject = items.getJSONObject(0);
        rightAdapter.setData(getContext(), jsonObject.getJSONArray("list"));
        adapter.setOnRVItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onItemClick(String info, int position) {
                // position indexes the same items array the left adapter shows, so rows and
                // categories line up.
                JSONObject jsonObject = items.getJSONObject(position);
                rightAdapter.setData(getContext(), jsonObject.getJSONArray("list"));
            }
        });
        rightAdapter.setOnRVItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onItemClick(String info, int position) {
                Bundle bundle = new Bundle();
                // Reads from the adapter's current data, so after a left tap the lookup uses the
                // newly shown category.
                JSONObject jsonObject = rightAdapter.getData().getJSONObject(position);
                // "pos" is the index within the current grid only, not across categories.
                bundle.putInt("pos",position);
                bundle.putString("title",jsonObject.getString("name"));
                Intent intent = new Intent();
                intent.putExtra("bundle",bundle);
                intent.setClass(getContext(), WorkDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    //跳转到要显示的位置
    private void scrollToItem(final RecyclerView recyclerView, int position) {
        // These are the adapter positions of the first and last attached children, which bound
        // what is currently on screen.
        int firstItemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItemPos) {//如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItemPos) {//跳转位置在第一个可见项之后，最后一个可见项之前，
            // smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItemPos;//要移动的位置必须是一个有效范围
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {//如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // For example, with last visible 10 and target 15, this pass only brings row 15 into
            // view near the bottom. Once scrolling goes idle, the listener calls this method
            // again, and row 15 then falls in the middle branch and is moved to the top.
            recyclerView.smoothScrollToPosition(position);
            scrollPosition = position;
            pendingScroll = true;
        }
    }

    private void bindViews(View view) {
        leftList = view.findViewById(R.id.rv);
        rightList = view.findViewById(R.id.rv_right);
    }

    /**
     * These lifecycle overrides only log the class name with the event, under tag "hh".
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("hh",getClass().getName()+"onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("hh",getClass().getName()+"onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("hh",getClass().getName()+"onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("hh",getClass().getName()+"onPause");
    }
}
