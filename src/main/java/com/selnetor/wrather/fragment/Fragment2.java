/*
 * Runs one HTTP load per created view and shows one chapter's entries in a vertical list, with the
 * chapter index fixed at construction and read inside the response callback. onCreateView sets up
 * reList, then initData clears lunYuList and starts a thread that posts the form. onResponse
 * parses the JSON into LunYuBean items and posts adapter creation to the main looper. A failed
 * call shows a toast, while a non-zero status or a JSON error only logs.
 */
package com.selnetor.wrather.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.wrather.App;
import com.selnetor.wrather.R;
import com.selnetor.wrather.adapter.LunYuAdapter;
import com.selnetor.wrather.bean.LunYuBean;
import com.selnetor.wrather.util.OkhttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the entries of one chapter: the element at index chapter of the response's result array,
 * 1 here. Fragment1 and Fragment10 to Fragment18 are this screen for the chapters at index 0 and
 * 9 to 17.
 */
public class Fragment2 extends FragmentHome {
    /**
     * Zero-based index into the result array; being final, it keeps an instance on the same
     * chapter for its whole life.
     */
    private final int chapter;
    private RecyclerView reList;
    private ArrayList<LunYuBean> lunYuList = new ArrayList<>();

    /**
     * The framework re-creates fragments through a public no-argument constructor, and this one
     * fixes the index at 1.
     */
    public Fragment2() {
        this(1);
    }

    /**
     * Protected, so only subclasses and classes in this package can choose a different index.
     */
    protected Fragment2(int chapter) {
        this.chapter = chapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout,container,false);
        // initView has to come first: the runnable posted after parsing calls setAdapter on
        // reList.
        initView(view);
        initData();
        return view;
    }
    private void initData() {
        // The list is a field that survives view recreation, so clearing it keeps a reload from
        // appending a second copy of the entries.
        lunYuList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("appkey","YOUR_APP_KEY");
                // The Callback methods run off the main thread, so toast and adapter work inside
                // them is posted to the main looper, which also outlasts the fragment.
                OkhttpUtil.sendPostUrl("https://api.jisuapi.com/lunyu/chapter", builder, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(App.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("jso", response.toString());
                        // string() buffers the whole body and can be read only once; an
                        // IOException here leaves onResponse instead of reaching the JSON catch.
                        String str = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // Only 0 counts as success; a missing status throws JSONException into
                            // the catch.
                            int status = jsonObject.getInt("status");
                            if (status != 0) {
                                Log.d("jso", jsonObject.getString("msg"));
                            } else {
                                JSONArray results = jsonObject.optJSONArray("result");
                                // Indexes are zero-based, so chapter 1 is the 2nd chapter; the
                                // result array must hold more than chapter entries.
                                JSONObject result = (JSONObject) results.opt(chapter);
                                String chapterid = result.getString("chapterid");
                                String chaptername = result.getString("chaptername");
                                String parentid = result.getString("parentid");
                                // chapterid and parentid feed only this log, though getString
                                // still throws when either key is missing.
                                Log.d("jso0",chapterid+chaptername+parentid);
                                JSONArray entries = result.optJSONArray("list");
                                // One bean per entry, each tagged with the chapter's name; for
                                // chapter 1 with 5 entries, lunYuList ends with 5 beans sharing
                                // that name.
                                for(int i = 0; i < entries.length() ;i++){
                                    JSONObject entry = (JSONObject) entries.opt(i);
                                    String detailid = entry.getString("detailid");
                                    String name = entry.getString("name");
                                    Log.d("jso",detailid + name);
                                    LunYuBean lunYu = new LunYuBean(detailid,name,chaptername);
                                    lunYuList.add(lunYu);
                                }
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Created after the loop, so the adapter gets the complete
                                        // list at once.
                                        LunYuAdapter lunYuAdapter = new LunYuAdapter(lunYuList,getActivity());
                                        reList.setAdapter(lunYuAdapter);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // The catch ends the load with only a stack trace: no toast, and
                            // reList keeps no adapter.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
    private void initView(View view) {
        reList = view.findViewById(R.id.re_list);
        Log.d("jso", "jso");
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        // Fixes the vertical orientation, which is already LinearLayoutManager's default.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reList.setLayoutManager(layoutManager);
    }
}
