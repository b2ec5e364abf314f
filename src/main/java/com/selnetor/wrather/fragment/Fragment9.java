/*
 * Shows the entries of one chapter in a vertical list. onCreateView sets up the RecyclerView, then
 * initData posts a form to the chapter endpoint through OkhttpUtil from a background thread. The
 * callback parses the JSON reply, takes the chapter at index 8 of result, and turns each of its
 * items into a LunYuBean. The filled list is then handed to a LunYuAdapter on the main thread.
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

public class Fragment9 extends FragmentHome{

    /**
     * Assigned in initView and later read by the main-thread runnable that installs the adapter.
     */
    private RecyclerView reList;
    /**
     * Beans for the chosen chapter: filled on the callback's thread, then handed to the adapter.
     */
    private ArrayList<LunYuBean> lunYuList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_layout, container, false);
        // initView runs first so reList already has its layout manager when the reply's rows reach
        // it.
        initView(view);
        initData();
        return view;
    }


    private void initData() {
        // Emptied before each fetch because onCreateView runs again when the view is recreated;
        // without this a second reply would append after the first and every row would appear
        // twice.
        lunYuList.clear();
        // The request starts off the main thread; each piece of UI work in the callbacks is posted
        // back through a main-looper Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("appkey","YOUR_APPKEY");
                // The form carries only the appkey field; the reply is read as a JSON object with
                // status, msg and result keys.
                OkhttpUtil.sendPostUrl("https://api.jisuapi.com/lunyu/chapter", formBuilder, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        //此处是请求失败或者超时时回调的方法，失败时在此对错误进行处理
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A Toast needs a thread with a Looper, hence the post to the main
                                // looper rather than showing it from this callback.
                                Toast.makeText(App.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //此处获取返回数据，无论成功与否都会跳转到此处处理，需要自行判断


                        Log.d("jso",response.toString());
                        // An OkHttp body can be read only once, so it is kept as a string for
                        // parsing.
                        String con= response.body().string();
                        try {
                            JSONObject jso=new JSONObject(con);


                            // Only status 0 fills the list; any other value just logs msg, leaving
                            // the list empty and no adapter attached.
                            if (jso.getInt("status")==0){
                                JSONArray JsonArray=jso.optJSONArray("result");

                                // Index 8 is zero-based, so this picks the ninth chapter object of
                                // result; the sibling fragments use 4 to 7.
                                JSONObject co=(JSONObject)JsonArray.opt(8);
                                String  chapterid=co.getString("chapterid");
                                String chaptername=co.getString("chaptername");
                                String parentid=co.getString("parentid");


                                // chapterid and parentid are only logged; they are not stored in
                                // the beans.
                                Log.d("jso0",chapterid+chaptername+parentid);

                                JSONArray list=co.optJSONArray("list");
                                // Each item of the chapter's list becomes one row in the same
                                // order, so a list of 3 objects yields 3 beans.
                                for (int j=0;j<list.length();j++){
                                    JSONObject so=(JSONObject)list.opt(j);
                                    String detailid=so.getString("detailid");
                                    String name=so.getString("name");
                                    Log.d("jso",detailid+name);
                                    // Every bean carries the chapter name alongside its own
                                    // detailid and name.
                                    LunYuBean lyb=new LunYuBean(detailid,name,chaptername);

                                    lunYuList.add(lyb);
                                }
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        // RecyclerView may only be changed on the main thread,
                                        // which is why the adapter is built and attached inside
                                        // this posted runnable.
                                        LunYuAdapter lunYuAdapter = new LunYuAdapter(lunYuList, getActivity());
                                        reList.setAdapter(lunYuAdapter);
                                    }
                                });
                            }
                            else {
                                Log.d("jso",jso.getString("msg"));
                            }


                        }  catch (JSONException e) {
                            // Malformed JSON or a missing key stops parsing here; beans added
                            // before the throw stay in lunYuList, but no adapter is attached.
                            e.printStackTrace();
                        }



                    }
                });
            }
        }).start();


    }

    private void initView(View view) {
        reList=view.findViewById(R.id.re_list);


        Log.d("jso","jso");


        // Vertical orientation stacks the rows top to bottom; a RecyclerView with no layout
        // manager lays out nothing.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向布局
        reList.setLayoutManager(linearLayoutManager);

    }
}
