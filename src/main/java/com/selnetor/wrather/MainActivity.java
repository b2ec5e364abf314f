/*
 * Runs the app's main screen: a drawer menu on the left and one fragment at a time in the
 * R.id.maincontent container. onCreate inflates the layout and calls initView, which wires the
 * toolbar images, fills the drawer list and shows FragmentHome. If the "dialog" value is not true,
 * a one-shot Timer then shows a popup 500 ms later, and that popup's button stores true so later
 * launches skip it. Tapping a drawer row swaps in that row's fragment and copies the row's text
 * into the title. The last row and the back key both go through an exit confirmation. Static
 * helpers keep one progress dialog for the whole process.
 */
package com.selnetor.wrather;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.selnetor.wrather.fragment.Fragment1;
import com.selnetor.wrather.fragment.Fragment10;
import com.selnetor.wrather.fragment.Fragment11;
import com.selnetor.wrather.fragment.Fragment12;
import com.selnetor.wrather.fragment.Fragment13;
import com.selnetor.wrather.fragment.Fragment14;
import com.selnetor.wrather.fragment.Fragment15;
import com.selnetor.wrather.fragment.Fragment16;
import com.selnetor.wrather.fragment.Fragment17;
import com.selnetor.wrather.fragment.Fragment18;
import com.selnetor.wrather.fragment.Fragment19;
import com.selnetor.wrather.fragment.Fragment2;
import com.selnetor.wrather.fragment.Fragment20;
import com.selnetor.wrather.fragment.Fragment3;
import com.selnetor.wrather.fragment.Fragment4;
import com.selnetor.wrather.fragment.Fragment5;
import com.selnetor.wrather.fragment.Fragment6;
import com.selnetor.wrather.fragment.Fragment7;
import com.selnetor.wrather.fragment.Fragment8;
import com.selnetor.wrather.fragment.Fragment9;
import com.selnetor.wrather.fragment.FragmentHome;
import com.selnetor.wrather.fragment.Fragment_Xy;
import com.selnetor.wrather.fragment.Fragment_YS1;
import com.selnetor.wrather.fragment.Fragment_version;
import com.selnetor.wrather.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends FragmentActivity so getSupportFragmentManager is available for the fragment swaps in
 * setHome and in the drawer click handler.
 */
public class MainActivity extends FragmentActivity
{

    /**
     * Opened by the iVSliding click and closed by closeDrawLayout, always on the
     * GravityCompat.START edge.
     */
    private DrawerLayout drawerLayout;
    private ImageView iVSliding, ivHome;

    /**
     * Backs the drawer list, one map per row with keys "action_icon" and "action_name". initView
     * fills it once and it is not changed afterwards.
     */
    private ArrayList<HashMap<String, Object>> actionItems;
    private SimpleAdapter actionAdapter;
    private ListView listView;
    /**
     * Shows the current screen's title. A drawer click sets it to the row's text and setHome sets
     * it back to R.string.app_title.
     */
    private TextView tV_title;

    /**
     * Shared by every caller of showProgressDialog and closeProgressDialog. A null value means no
     * progress dialog is showing.
     */
    public static ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run before the popup logic, so the home fragment and drawer are in place
        // before the dialog can appear over them.
        initView();
        // Util.sp_put("dialog", true) in showDialog is the only shown writer of this key. Until
        // that happens the default false applies and the popup is scheduled on each onCreate.
        Boolean dialog = Util.sp_get("dialog", false);
        if (dialog)
        {
            Log.d("dialog", "" + dialog);
        } else
        {
            // A new Timer is made per onCreate. Its task runs once on the Timer's own background
            // thread, not on the UI thread.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    // The one task has run, so the Timer's thread ends here.
                    timer.cancel();
                    // Views and dialogs must be created on the main thread, so the dialog is
                    // posted back to it from the Timer thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Log.d("Main", "MainA");
                            showDialog();
                        }
                    });
                }
            };
            // Runs the task once, 500 ms after onCreate, so the popup appears after the first
            // layout has been shown.
            timer.schedule(task, 500);
        }
    }

    /**
     * Builds the popup from R.layout.dialog. setCancelable(false) keeps the back key from closing
     * it, so the button is the only shown way out.
     */
    private void showDialog()
    {
        // The parent is null and attachToRoot is false because the AlertDialog supplies the
        // container for the view through setView.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        Button btn_agree = view.findViewById(R.id.btn_agree_high_opion);
        btn_agree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag is saved before dismissing, so even if the activity ends right after
                // the tap, the next onCreate reads true and skips the popup.
                Util.sp_put("dialog", true);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Order matters here. tV_title and drawerLayout must be looked up before setHome runs, because
     * setHome writes the title and calls closeDrawLayout. Calling it earlier would dereference
     * null fields.
     */
    private void initView()
    {

        iVSliding = findViewById(R.id.imageView_Sliding);
        drawerLayout = findViewById(R.id.drawerLayout);
        listView = findViewById(R.id.listView1);
        ivHome = findViewById(R.id.imageView_home);


        tV_title = findViewById(R.id.tv_title);
        tV_title.setText(getString(R.string.app_title));

        setHome();

        iVSliding.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                drawerLayout.openDrawer(GravityCompat.START);
                // Hides any soft keyboard left open by the current fragment so it does not stay
                // over the opened drawer.
                hideInput();
            }
        });

        ivHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Re-creates the home fragment on every tap, even when home is already showing.
                setHome();
            }
        });

        // actionText and actionIcon are parallel arrays of 24 entries each. Index i of both
        // describes drawer row i, and that same index is the case number in the click switch
        // below. Adding or moving a row means changing both arrays and the switch together. The
        // loop runs over actionText.length, so actionIcon must never be shorter.
        String[] actionText = {
                getString(R.string.title1),
                getString(R.string.title2),
                getString(R.string.title3),
                getString(R.string.title4),
                getString(R.string.title5),
                getString(R.string.title6),
                getString(R.string.title7),
                getString(R.string.title8),
                getString(R.string.title9),
                getString(R.string.title10),
                getString(R.string.title11),
                getString(R.string.title12),
                getString(R.string.title13),
                getString(R.string.title14),
                getString(R.string.title15),
                getString(R.string.title16),
                getString(R.string.title17),
                getString(R.string.title18),
                getString(R.string.title19),
                getString(R.string.title20),
                getString(R.string.version),
                getString(R.string.dialogTitle),
                getString(R.string.ys),
                getString(R.string.title21)

        };
        // Rows 0–19 share the pz icon. Rows 20–23 use version, ys, ys and exit in that order.
        int[] actionIcon = {
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.pz,
                R.drawable.version,
                R.drawable.ys,
                R.drawable.ys,
                R.drawable.exit};

        actionItems = new ArrayList<HashMap<String, Object>>();
        // SimpleAdapter pairs the from-keys with the to-ids by position: "action_icon" fills
        // R.id.recharge_method_icon and "action_name" fills R.id.recharge_method_name in each row
        // of left_list_fragment_item.
        actionAdapter = new SimpleAdapter(getApplicationContext(),
                actionItems,
                R.layout.left_list_fragment_item,
                new String[]{"action_icon", "action_name"},
                new int[]{R.id.recharge_method_icon,
                        R.id.recharge_method_name});

        // For example, i = 20 puts the R.string.version text with the R.drawable.version icon into
        // row 20, and tapping that row hits case 20.
        for (int i = 0; i < actionText.length; i++)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("action_icon", actionIcon[i]);
            map.put("action_name", actionText[i]);
            actionItems.add(map);
        }
        // The adapter is attached only after the loop has filled actionItems, so the list shows
        // all 24 rows on its first layout.
        listView.setAdapter(actionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // Positions 0–19 show Fragment1 to Fragment20, positions 20–22 show
                // Fragment_version, Fragment_Xy and Fragment_YS1, and 23 asks to exit. For
                // example, position 5 replaces the content with a new Fragment6 and sets the title
                // to actionText[5], the R.string.title6 text. Any other position matches no case
                // and does nothing.
                switch (position)
                {
                    case 0:
                    {
                        // replace removes whatever fragment is in maincontent and adds a fresh
                        // instance. No back-stack entry is added, and onKeyDown takes over the
                        // back key in any case.
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment1()).
                                commit();
                        // actionText is a local array. The anonymous listener can read it because
                        // it is never reassigned after initialisation, which makes it effectively
                        // final.
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 1:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment2()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 2:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment3()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 3:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment4()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 4:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment5()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 5:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment6()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 6:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment7()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 7:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment8()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 8:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment9()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 9:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment10()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 10:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment11()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 11:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment12()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 12:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment13()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 13:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment14()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 14:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment15()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 15:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment16()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 16:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment17()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 17:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment18()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 18:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment19()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 19:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment20()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 20:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment_version()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 21:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment_Xy()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 22:
                    {
                        MainActivity.this.getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.maincontent, new Fragment_YS1()).
                                commit();
                        tV_title.setText(actionText[position]);
                        closeDrawLayout();
                        break;
                    }
                    case 23:
                    {
                        // Unlike the other cases, this one leaves the title and the drawer as they
                        // are. If the user cancels, the drawer is still open behind the dialog.
                        exitAppDialog();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Called after every fragment switch and from setHome. It is also called on the initView path
     * while the drawer is still shut.
     */
    private void closeDrawLayout()
    {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed by returning true, so it never finishes the activity directly.
        // Only the positive button of exitAppDialog does. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitAppDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation before leaving. The negative button's listener is empty because
     * AlertDialog buttons dismiss the dialog themselves. Only the positive button finishes the
     * activity.
     */
    private void exitAppDialog()
    {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("提示")
                .setMessage("你确定要退出吗")
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Finishes only this activity. Other activities in the task and the static
                        // mDialog are left as they are.
                        MainActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Shared by initView at startup and by the ivHome click. Each call commits a new FragmentHome
     * into maincontent, restores the app_title text and closes the drawer.
     */
    private void setHome()
    {

        MainActivity.this.getSupportFragmentManager().
                beginTransaction().
                replace(R.id.maincontent, new FragmentHome()).
                commit();

        tV_title.setText(R.string.app_title);
        closeDrawLayout();
    }

    /**
     * mDialog is static, so only one progress dialog exists process-wide. While one is showing,
     * further calls do nothing until closeProgressDialog clears the field. The dialog needs the
     * window of an activity, so context is the activity that shows it.
     */
    public static void showProgressDialog(Context context)
    {
        // Only creates a dialog when the field is null. A second call while one is showing returns
        // without doing anything.
        if (null == mDialog)
        {
            mDialog = new ProgressDialog(context);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("正在后台下载 ，耐心等候，请勿退出。。。");

            mDialog.setIndeterminate(false);
            // The back key may cancel the dialog, but setCanceledOnTouchOutside(false) means taps
            // outside its window are ignored.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    /**
     * Dismisses the shared dialog and clears the field so the next showProgressDialog builds a new
     * one. When the field is already null it does nothing.
     */
    public static void closeProgressDialog()
    {
        if (null != mDialog)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Hides the soft keyboard using this window's token. The 0 flags value asks for no special
     * hide behaviour.
     */
    protected void hideInput()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window's decor view has not been created yet, and in
        // that case there is no token to pass, so the call is skipped.
        View v = getWindow().peekDecorView();
        if (null != v)
        {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


}
