/*
 * Builds a side menu from five fixed entries and handles each tap by its position in the list.
 * Entry 0 sets the login animations and calls the application's exit, entries 1, 3 and 4 open the
 * city, server-configuration and about screens, and entry 2 does nothing. onCreateView inflates
 * the layout and then calls initView, so the view field is set before the list is filled.
 */
package com.welteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welteren.adapter.SettingListViewAdapter;
import com.welteren.air.AboutActivity;
import com.welteren.air.ConfigSiteActivity;
import com.welteren.air.R;
import com.welteren.air.SelectCity;
import com.welteren.util.MyApplication;
import com.slidingmenu.lib.app.SlidingActivity;

import java.util.ArrayList;

//菜单的Fragment
public class MemuFragment extends Fragment {
    View view;
    private SettingListViewAdapter adapter;
    private ArrayList<String> list;
    private ListView listview;
    private SlidingActivity activity;

    // 初始activity进行初始化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止Fragment放生销毁
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated again each time onCreateView runs, even when setRetainInstance
        // keeps the fragment object, so initView rebuilds the list and adapter every time.
        view = inflater.inflate(R.layout.setting_fragment, null);
        // 初始化数据
        initView();
        return view;
    }

    // 初始化view
    public void initView() {
        // The order of these entries must match the switch in onItemClick. For example, inserting
        // an entry at index 1 would make a tap on it open SelectCity and push 城市定位 to position 2,
        // which does nothing.
        list = new ArrayList<String>();
        list.add("切换账号");
        list.add("城市定位");
        list.add("版本升级");
        list.add("配置服务器");
        list.add("关于");
        // initView reads the view field, so it only works after onCreateView has assigned it.
        listview = (ListView) view.findViewById(R.id.lv_setting);
        adapter = new SettingListViewAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new myOnItemClickListener());
    }

    class myOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Any position above 4 matches no case and is ignored.
            switch (position) {
                case 0:// 切换账号
                    getActivity().overridePendingTransition(
                            R.anim.login_in, R.anim.login_out);
                    MyApplication.getInstance().exit();
                    break;
                case 1:// 城市定位
                    Intent intent = new Intent(getActivity(),
                            SelectCity.class);
                    startActivity(intent);
                    break;
                case 2:
                    // 版本升级
                    break;
                case 3:
                    // 配置服务器
                    Intent intent1 = new Intent(getActivity(),
                            ConfigSiteActivity.class);
                    startActivity(intent1);
                    break;
                case 4:
                    // 关于
                    Intent intent2 = new Intent(getActivity(),
                            AboutActivity.class);
                    startActivity(intent2);
                    break;
            }
        }

    }
}
